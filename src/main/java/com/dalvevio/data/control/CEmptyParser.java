/*
 * Logs the content, converted by ByteUtils.get16FromBytes, as an error, and still returns true, so
 * the reply is not treated as failed.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;

public class CEmptyParser extends AbstractControlParser<Boolean> {
    private static final String TAG = "CEmptyParser";

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) throws Exception {
        L.e(TAG, "出现无法处理的控制数据==" + ByteUtils.get16FromBytes(content));
        return true;
    }
}
