/*
 * Returns an empty string for every message; neither the header nor the payload bytes affect the
 * result.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1106 extends AbstractDataParser<String> {

    private static final String TAG = DataParser0x1106.class.getSimpleName();

    @Override
    public String parse(ProtocolHeader header, byte[] buffer) {
        new BytesIO(buffer);
        return "";
    }
}
