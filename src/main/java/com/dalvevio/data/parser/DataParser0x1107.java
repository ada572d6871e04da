/*
 * Takes the first 32 bytes of the payload as a fixed-length code and returns them as raw bytes.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1107 extends AbstractDataParser<byte[]> {

    private static final String TAG = DataParser0x1107.class.getSimpleName();

    @Override
    public byte[] parse(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        // Any bytes after the first 32 are left unread.
        byte[] code = io.getBytes(32);
        return code;
    }
}
