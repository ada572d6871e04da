/*
 * Returns the first 32 bytes of the content and ignores the header and any bytes after them.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class C0x00A6Parser extends AbstractControlParser<byte[]> {

    @Override
    public byte[] parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        return io.getBytes(32);
    }
}
