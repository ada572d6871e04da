/*
 * Reads the reply to setting the auto-mode value, returning true when the result byte is 0 and
 * only then posting the result and auto time on EventBus under tag 0x0201_04.
 */
package com.dalvevio.data.control.splug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 设置自动模式功率
 */
public class C0x0201_04Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        short length = io.getShort();
        // The four-byte value is read as a signed int and widened, so a negative value stays
        // negative in the long.
        long auto_time = io.getInt();
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("auto_time", auto_time);
        if (result == 0) {
            EventBus.getDefault().post(map, "0x0201_04");
        }
        return result == 0;
    }
}
