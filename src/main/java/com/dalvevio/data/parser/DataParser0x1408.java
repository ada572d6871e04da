/*
 * Acknowledges a command reply by ignoring the payload and returning true.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/** 
 * 描述：含义 指令返回
 */
public class DataParser0x1408 extends AbstractDataParser<Boolean> {
        @Override
        public Boolean parse(ProtocolHeader header, byte[] buffer) {
            return true;
        }
}
