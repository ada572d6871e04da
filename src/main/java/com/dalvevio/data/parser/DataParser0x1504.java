/*
 * Reduces the reply to a Boolean via the inherited simple-result helper, passing its class-name
 * tag.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 *  @function 修改情景中一条任务(相关的灯泡状态的设置)的返回数据解析类
 */
public class DataParser0x1504 extends AbstractDataParser<Boolean> {
    private static final String TAG = DataParser0x1504.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        // Only the buffer is handed on; the header plays no part.
        return parseSimpleResult(buffer, TAG);
    }
}
