/*
 * Accepts a checksum reply unconditionally; parse never touches the data, so it always yields
 * true.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 检验校验码应答 0x1203
 */
public class DataParser0x1203 extends AbstractDataParser<Boolean> {
    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
