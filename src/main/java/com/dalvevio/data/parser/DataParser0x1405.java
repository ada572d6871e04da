/*
 * Decodes a message-history reply. It takes the message count from bytes 6 and 7 and hands the
 * buffer to DataParser0x1401.parseMessage, skipping an 8-byte header, so records are stored by sid
 * and only new ones are returned. Buffers shorter than 8 bytes yield an empty list.
 */
package com.dalvevio.data.parser;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：含义 获取信息返回
 */
public class DataParser0x1405 extends AbstractMessageParser {
    /**
     * Records start after this 8-byte header, which is also the minimum buffer length accepted.
     */
    private static int offsetHistory = 8;

    @Override
    public List<OgeUserMessage> parse(ProtocolHeader header, byte[] content) {
        if (content == null || content.length < offsetHistory) {
            return new ArrayList<>();
        }
        // 消息条数，第6、7字节
        int count = ByteUtils.bytesToInt(new byte[]{content[6], content[7]});

        List<OgeUserMessage> OgeUserMessage = DataParser0x1401.parseMessage(
                SeeTimeSmartSDK.getInstance().getUid(), count, content, offsetHistory);

        return OgeUserMessage;
    }

}
