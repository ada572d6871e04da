/*
 * Yields a Boolean for its reply by delegating the raw buffer and its class-name tag to the
 * inherited helper.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1505 extends AbstractDataParser<Boolean> {
    private static final String TAG = DataParser0x1505.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        return parseSimpleResult(buffer, TAG);
    }

}
