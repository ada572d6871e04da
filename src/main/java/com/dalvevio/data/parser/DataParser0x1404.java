/*
 * Handles the server's reply to a message request. It looks up the original request through the
 * header serial and applies its stored type, sid and flag parameters to local messages. Unlike
 * DataParser0x1403, it also handles type 1, updates the loaded message objects directly, and
 * leaves notifications alone. It returns true whether or not anything changed.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 描述：含义 服务器返回消息
 */
public class DataParser0x1404 extends AbstractDataParser<Boolean> {
    public static final String TAG = DataParser0x1404.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        Request dataMessage = DataManager.getRequest(header
                .getSerial());
        updateUserMessageResponse(dataMessage);
        return true;
    }

    private void updateUserMessageResponse(Request dataMessage) {
        // If the request is missing or its tag is not a HashMap, nothing is changed.
        if (dataMessage == null||dataMessage.getTag()==null||!(dataMessage.getTag() instanceof HashMap)) {
            return;
        }
        Map<String,Object> map = (HashMap)dataMessage.getTag();
        // 消息类型
        int type = (Integer) map.get("type");
        int[] sids = (int[])map.get("sids");
        // The flags start zero-filled for type 4 deletes, which carry no flag array.
        int[] flags = new int[sids.length];
        // Maps each sid to the flag sent for it, so updates match by sid rather than by list
        // position.
        Map<Integer,Integer> operateResultMap = new HashMap();
        // 删除操作不带标志位
        if(type!=4) {
            flags = (int[])map.get("flags");
        }

        for(int i=0;i<sids.length;i++) {
            operateResultMap.put(sids[i],flags[i]);
        }

        if (sids.length == 0) {
            return;
        }
        List<OgeUserMessage> localMessage = OgeUserMessage
                .findBySids(sids);
        if (localMessage.size() != 0) {
            for (int i = 0; i < localMessage.size(); i++) {
                OgeUserMessage message = localMessage.get(i);
                switch (type) {
                    case 1:
                        // Type 1 rewrites the row with its current loaded values, without changing
                        // any field first.
                        message.update(message.getId());
                        break;
                    case 3:
                        // Type 3 sets the flag sent for this sid as the operate result and stamps
                        // it with the current time.
                        message.setUpdateTime(new Date());
                        message.setOperateResult(operateResultMap.get(message.getSid()));
                        message.update(message.getId());
                        break;
                    case 4:
                        // 删除数据
                        OgeUserMessage.delete(OgeUserMessage.class,message.getId());
                        break;
                }

            }

        }
    }
}
