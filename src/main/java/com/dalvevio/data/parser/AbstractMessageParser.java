/*
 * Extracts the payload of a received datagram for parsers whose result is a list of
 * OgeUserMessage. getDatagramContent reads the total length from the buffer and copies out the
 * bytes that remain once ProtocolConstants.bufferMinLength fixed bytes are excluded.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.model.OgeUserMessage;

import java.util.List;

/**
 * 消息 解析器
 *
 * <p>
 * 这个文件用来解析 消息
 */
public abstract class AbstractMessageParser extends AbstractDataParser<List<OgeUserMessage>> {

    private static final String TAG = AbstractMessageParser.class.getSimpleName();
    public static boolean SHOW_LOG = true;

    @Override
    public byte[] getDatagramContent(byte[] bufferTmp) {
        // bytes 2 and 3 hold the total datagram length
        int length = ByteUtils.bytesToInt(new byte[]{bufferTmp[2], bufferTmp[3]});
        // For a length field L the payload has L − bufferMinLength bytes starting at index
        // bufferMinLength − 4, so it ends at index L − 4; L below bufferMinLength, or bufferTmp
        // shorter than L − 4 bytes, makes the allocation or the copy throw.
        byte[] buffer = new byte[length - ProtocolConstants.bufferMinLength];
        System.arraycopy(bufferTmp,
                (ProtocolConstants.bufferMinLength - 4), buffer, 0, buffer.length);
        return buffer;
    }
}
