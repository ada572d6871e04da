/*
 * Turns the reply to a setting command into a Boolean: byte 1 is the status, and only 0 gives
 * true, so any other value, such as 1, gives false. Bytes after the status are not read.
 */
package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

/**
 * 设置类指令(控制开关、修改设置参数、修改工作参数、修改定时)的应答: 0 表示成功
 */
public class C0x0201_05Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader header, byte[] buffer) {
        BytesIO io = new BytesIO(buffer);
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        // 0 表示成功
        if(suc == 0){
            return true;
        }else{
            return false;
        }
    }
}
