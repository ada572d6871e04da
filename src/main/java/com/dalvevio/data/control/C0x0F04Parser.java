/*
 * Treats every reply as success and returns true without reading the header or content.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.constant.ProtocolHeader;

//修改设备参数
public class C0x0F04Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) {
        return true;
    }
}
