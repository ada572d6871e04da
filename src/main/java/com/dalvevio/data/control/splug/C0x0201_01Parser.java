/*
 * Reads the reply to setting a single timer switch, returning true when the result byte is 0 and,
 * only then, posting the on/off value and delay time on EventBus under the tag 0x0201_01.
 */
package com.dalvevio.data.control.splug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 设置单个定时开关
 */
public class C0x0201_01Parser extends AbstractControlParser<Boolean> {

    @Override
    public Boolean parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        short length = io.getShort();
        int on_off = io.getShort();
        int delay_time = io.getInt();
        HashMap<String, Object> map = new HashMap<>();
        map.put("on_off", on_off);
        map.put("delay_time", delay_time);
        // On failure nothing is posted and the caller just gets false.
        if (result == 0) {
            EventBus.getDefault().post(map, "0x0201_01");
        }
        return result == 0;
    }
}
