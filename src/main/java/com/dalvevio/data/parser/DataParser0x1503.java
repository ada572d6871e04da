/*
 * Produces a Boolean reply result through the inherited simple-result helper.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.constant.ProtocolHeader;

/**
 * @function 删除情景中一条任务的返回数据解析类
 */
public class DataParser0x1503 extends AbstractDataParser<Boolean> {
    private static final String TAG = DataParser0x1503.class.getSimpleName();

    @Override
    public Boolean parse(ProtocolHeader header, byte[] buffer) {
        // The header is unused; the class-name tag goes with the buffer to the helper.
        return parseSimpleResult(buffer, TAG);
    }
}
