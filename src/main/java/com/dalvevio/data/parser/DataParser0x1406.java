/*
 * Applies a status-change reply. It reads a short count, then for each entry an int sid, a date
 * and a byte operate result. A stored message with that sid is updated when its operate result
 * differs. The method returns true if at least one message changed, which tells the caller whether
 * a refresh is needed.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.Date;

/**
 * 修改消息状态返回
 */
public class DataParser0x1406 extends AbstractDataParser<Boolean> {

    private static final String TAG = DataParser0x1406.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int num = io.getShort();
        boolean needRefresh = false;
        for (int i = 0; i < num; i++) {
            int sid = io.getInt();
            Date updateTime = io.getDate();
            // The byte is read without & 0xFF, so the value is signed, from -128 to 127.
            int operateResult = io.get();
            OgeUserMessage userMessage = OgeUserMessage.findBySid(sid);
            // Sids with no stored message are skipped and do not affect the result.
            if (userMessage != null) {
                if (userMessage.getOperateResult() != operateResult) {
                    needRefresh = true;
                    userMessage.setOperateResult(operateResult);// status
                    userMessage.setUpdateTime(updateTime);
                    userMessage.update(userMessage.getId());
                }
            }
        }
        return needRefresh;
    }

}
