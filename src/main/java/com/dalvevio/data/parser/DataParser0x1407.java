/*
 * Decodes message-type attributes. An unsigned byte count is followed by that many pairs, each a
 * short message type and an unsigned byte status, collected into a SparseIntArray keyed by type. A
 * later pair with the same type overwrites an earlier one, and a count of 0 returns an empty
 * array.
 */
package com.dalvevio.data.parser;

import android.util.SparseIntArray;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.constants.MessageType;

/**
 * 描述：含义 服务器返回消息属性
 */
public class DataParser0x1407 extends AbstractDataParser<SparseIntArray> {
    private static final String TAG = DataParser0x1407.class.getSimpleName();

    @Override
    public SparseIntArray parse(ProtocolHeader header, byte[] buffer) {
        MessageType[] messageType = MessageType.values();
        for (int i = 0; i < messageType.length; i++) {
            int type = messageType[i].getMsgType();

        }
        BytesIO io = new BytesIO(buffer);
        // The count is one unsigned byte, so at most 255 pairs are read.
        int num = io.get()&0xFF;
        SparseIntArray datas = new SparseIntArray();
        if (num == 0) {
            return datas;
        } else {
            for (int i = 0; i < num; i++) {
                int msgType = io.getShort();
                int msgStatus = io.get() & 0xFF;
                datas.put(msgType, msgStatus);
            }
        }
        return datas;
    }

}
