/*
 * Turns a control reply into a success flag: the type byte is read and ignored, and the result is
 * true only when the status byte is 0.
 */
package com.dalvevio.data.control.plug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

public class C0x0201_01Parser extends AbstractControlParser<Boolean> {

    public C0x0201_01Parser() {
    }

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        return suc == 0;

    }

}
