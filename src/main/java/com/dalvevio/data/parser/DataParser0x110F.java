/*
 * Acknowledges a version-check reply by returning true without reading the header or payload.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 检测版本信息 0x110f
 */
public class DataParser0x110F extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
