/*
 * Decodes an acknowledgement, ignoring the command byte and returning true only for a result byte
 * of 0; no bytes after these two are read.
 */
package com.dalvevio.data.control.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

public class C0x0201_08Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader request, byte[] content) {
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;
        int status = bytesIO.get() & 0x00FF;
        boolean success = status == 0;
        return success;
    }
}
