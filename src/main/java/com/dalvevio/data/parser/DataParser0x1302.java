/*
 * Handles this reply by returning true regardless of header or payload; EVENT_TAG holds the
 * command code as a string.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 应答 0X1302
 */
public class DataParser0x1302 extends AbstractDataParser<Boolean> {
    public static final String EVENT_TAG = "0x1302";
    private static final String TAG = DataParser0x1302.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
