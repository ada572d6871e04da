/*
 * Reads a two-byte length prefix, then returns exactly that many following bytes as the image
 * data.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1108 extends AbstractDataParser<byte[]> {

    @Override
    public byte[] parse(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int len = io.getShort();
        // A prefix of 0x0010 yields 16 bytes; anything after them is ignored.
        byte[] image = io.getBytes(len);
        return image;
    }

}
