/*
 * Ignores the header and the buffer and always reports success as true.
 */
package com.dalvevio.data.control.feeder;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

public class C0x0201_02Parser extends AbstractControlParser<Boolean> {


    @Override
    public Boolean parser(ProtocolHeader header, byte[] buffer){
        return true;
    }
}
