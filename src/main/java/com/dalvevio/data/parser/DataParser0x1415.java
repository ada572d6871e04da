/*
 * Acknowledges this response without reading the header or content; parse always returns true.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * @function 获取设备未读的信息
 */
public class DataParser0x1415 extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader header, byte[] content) {
        return true;
    }
}
