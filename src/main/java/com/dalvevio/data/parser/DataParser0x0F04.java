/*
 * Ignores the header and payload and always returns true for every message.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x0F04 extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        return true;
    }

}
