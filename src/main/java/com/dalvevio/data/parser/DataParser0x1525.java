/*
 * Passes the content bytes and this class's TAG to the shared parseSimpleResult helper and returns
 * its Boolean unchanged.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1525 extends AbstractDataParser<Boolean> {
    private static final String TAG = DataParser0x1525.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader responseHeader, byte[] content) {
        return parseSimpleResult(content, TAG);
    }
}
