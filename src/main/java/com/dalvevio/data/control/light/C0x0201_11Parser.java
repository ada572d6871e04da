/*
 * Reads the command byte and the result byte, and reports success only when the result is 0; the
 * command byte is otherwise unused.
 */
package com.dalvevio.data.control.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

/**
 * 回调
 * 1	byte	命令类型
 * 1	byte	控制结果：0=成功，1=失败
 */
public class C0x0201_11Parser extends AbstractControlParser<Boolean> {
    @Override
    public Boolean parser(ProtocolHeader request, byte[] content) throws Exception {
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;
        int code = bytesIO.get() & 0x00FF;
        return code == 0;
    }
}
