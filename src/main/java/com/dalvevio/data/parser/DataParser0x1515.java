/*
 * Treats the reply as success unconditionally, returning true whatever the header or buffer
 * contain.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * @function  用户删除设备，是否是 同步删除
 */
public class DataParser0x1515 extends AbstractDataParser<Boolean> {


    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        return true;
    }
}
