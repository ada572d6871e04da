/*
 * Accepts any datagram with this command, ignoring its payload and always returning true.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x020A extends AbstractDataParser<Boolean> {

    @Override
    public Boolean parse(ProtocolHeader protocolHeader, byte[] buffer) {
        return true;
    }
}
