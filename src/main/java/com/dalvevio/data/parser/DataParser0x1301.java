/*
 * Handles the bind-device reply by returning true regardless of header or payload; EVENT_TAG holds
 * the command code as a string.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * 绑定设备应答 0X1301
 */
public class DataParser0x1301 extends AbstractDataParser<Boolean> {
    public static final String EVENT_TAG = "0x1301";
    private static final String TAG = DataParser0x1301.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
