/*
 * Returns true for every reply, reading neither the header nor any payload byte.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 应答 0X1202
 */
public class DataParser0x1202 extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
