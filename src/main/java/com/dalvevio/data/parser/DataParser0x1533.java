/*
 * Reads two consecutive ints, a result code and then a new code-set ID, logs both and returns them
 * as a two-element array.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;

public class DataParser0x1533 extends AbstractDataParser<Integer[]> {
    private static final String TAG = "DataParser0x1532";

    @Override
    public Integer[] parse(ProtocolHeader responseHeader, byte[] content) {
        BytesIO io = new BytesIO(content);
        int result = io.getInt();
        int newCodeSetID = io.getInt();
        L.e(TAG, "DataParser0x1533 result=" + result + " codeSetId=" + newCodeSetID);
        // Index 0 holds the result and index 1 holds the code-set ID, in read order.
        return new Integer[]{result, newCodeSetID};
    }

}
