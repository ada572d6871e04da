package com.dalvevio.data.control.waterHeating;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

public class C0x0201_01Parser extends AbstractControlParser<Boolean> {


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
