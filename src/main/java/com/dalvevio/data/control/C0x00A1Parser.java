/*
 * Pulls a length-prefixed public key out of a control reply.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

public class C0x00A1Parser extends AbstractControlParser<byte[]> {

    @Override
    public byte[] parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        // Skips the first 54 bytes, so the length short sits at offset 54 and the key starts at
        // 56.
        io.getBytes(54);
        int publicKeyLen = io.getShort();
        //获取公钥
        final byte[] publicKey = io.getBytes(publicKeyLen);
        return publicKey;
    }

}
