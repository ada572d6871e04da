/*
 * Reads one int result code from the start of the content, logs it under this class's TAG and
 * returns it.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1532 extends AbstractDataParser<Integer> {
    private static final String TAG = DataParser0x1532.class.getSimpleName();

    @Override
    public Integer parse(ProtocolHeader responseHeader, byte[] content) {
        BytesIO io = new BytesIO(content);
        int result = io.getInt();
        L.e(TAG, TAG + " result=" + result);
        return result;
    }

}
