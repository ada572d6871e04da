/*
 * Accepts every datagram without reading its payload and returns true; it also exposes a public
 * event tag and a private log tag.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x0401 extends AbstractDataParser<Boolean> {

    private static final String TAG = DataParser0x0401.class.getSimpleName();
    public static final String EVENT_TAG = "0x0401";

    @Override
    public Boolean parse(ProtocolHeader protocolHeader, byte[] buffer) {
        return true;
    }
}
