/*
 * Ignores both the header and the content and returns true for every reply.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1535 extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader responseHeader, byte[] content) {
        return true;
    }

}
