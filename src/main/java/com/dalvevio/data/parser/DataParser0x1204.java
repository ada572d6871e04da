/*
 * Handles the app-in-foreground notice: parse returns true without reading the header or payload.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * App进入前端通知 0x1204
 */
public class DataParser0x1204 extends AbstractDataParser<Boolean> {
    /**
     * Public string matching the command code named in the class comment.
     */
    public static final String EVENT_TAG = "0x1204";
    private static final String TAG = DataParser0x1204.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        return true;
    }
}
