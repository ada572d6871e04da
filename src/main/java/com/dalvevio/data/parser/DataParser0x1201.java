/*
 * Treats this reply as success: parse returns true and ignores both header and data.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 应答 0X1201
 */
public class DataParser0x1201 extends AbstractDataParser<Boolean> {
    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
