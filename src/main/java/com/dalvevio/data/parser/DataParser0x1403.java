/*
 * Handles the server's reply to a message flag update. It finds the original request by the header
 * serial, reads the type, sid array and flag array kept in the request's HashMap tag, and applies
 * them to local messages. Type 3 writes each message's flag as its operate result with the current
 * time, and type 4 deletes the messages. It then cancels notification id 10 and returns true
 * whatever the outcome.
 */
package com.dalvevio.data.parser;

import android.app.NotificationManager;
import android.content.Context;

import com.dalvevio.MyApplication;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：含义 消息标志位更新
 */
public class DataParser0x1403 extends AbstractDataParser<Boolean> {
    public static final String TAG = DataParser0x1403.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        L.e(TAG, "更新操作结果返回-----");
        // Nothing in the reply buffer is used; all details come from the request registered under
        // the same serial.
        Request request = DataManager.getRequest(header.getSerial());
        updateUserMessageResponse(request);
        // cancel notify msg
        try {
            NotificationManager nm = (NotificationManager) MyApplication
                    .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Failures while cancelling are printed and ignored, so parse still returns true.
            nm.cancel(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * The tag is expected to hold "type" as an Integer and "sids" as an int[], plus "flags" as an
     * int[] unless the type is 4.
     */
    private void updateUserMessageResponse(Request request) {
        if(request!=null&&request.getTag()!=null&&request.getTag() instanceof HashMap) {
            Map<String,Object> map = (HashMap)request.getTag();
            // 消息类型
            int type = (Integer) map.get("type");
            int[] sids = (int[])map.get("sids");
            // For type 4 the flags stay zero-filled because deletes carry no flag, so the
            // map-building loop below needs no branch.
            int[] flags = new int[sids.length];
            // 删除操作不带标志位
            if(type!=4) {
                flags = (int[])map.get("flags");
            }

            // Maps each sid to its flag so every loaded row gets the flag sent for its own sid,
            // whatever order findBySids returns. For example, sids {7, 9} with flags {4, 5} gives
            // 7→4 and 9→5.
            Map<Integer,Integer> operateResultMap = new HashMap();
            for(int i=0;i<sids.length;i++) {
                operateResultMap.put(sids[i],flags[i]);
            }
            if (sids == null || sids.length == 0) {
                return;
            }
            List<OgeUserMessage> localMessage = OgeUserMessage
                    .findBySids(sids);
            if (localMessage.size() == 0) {
                L.e(TAG, "updateUserMessageResponse 消息不存在-----sid=");
            } else {
                for (int i = 0; i < localMessage.size(); i++) {
                    OgeUserMessage message = localMessage.get(i);
                    // Types other than 3 and 4 leave the messages unchanged.
                    switch (type) {

                        case 3:
                           // The update by id goes through a separate object holding just the new
                           // update time and operate result, and the loaded message is left
                           // untouched.
                           OgeUserMessage temp=new OgeUserMessage();
                            temp.setUpdateTime(new Date());
                            temp.setOperateResult(operateResultMap.get(message.getSid()));
                            temp.update(message.getId());
                            break;

                        case 4:
                            OgeUserMessage.delete(OgeUserMessage.class,
                                    message.getId());
                            break;
                    }

                }

            }
        }
    }
}
