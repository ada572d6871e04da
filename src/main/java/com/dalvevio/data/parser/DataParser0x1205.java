/*
 * Acknowledges a disconnect reply; parse ignores its inputs and always returns true.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 断开连接应答 0x1205
 */
public class DataParser0x1205 extends AbstractDataParser<Boolean> {
    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
