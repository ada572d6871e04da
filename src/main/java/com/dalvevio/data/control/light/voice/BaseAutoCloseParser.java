/*
 * Decodes an auto-close setting reply into a two-element list, with the open flag at index 0 and
 * the close time at index 1. A result byte of 1 yields null, and the length field is read only to
 * advance the stream.
 */
package com.dalvevio.data.control.light.voice;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

import java.util.ArrayList;
import java.util.List;

public class BaseAutoCloseParser extends AbstractControlParser<List<Integer>> {

    @Override
    public List<Integer> parser(ProtocolHeader request, byte[] content) {
        List<Integer> data = new ArrayList<>();
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;
        int code = bytesIO.get() & 0x00FF;
        if (code == 1) {
            L.e("DataParser0x0201_" + cmdType + "==控制结果不为0");
            data = null;
        } else {
            int length = bytesIO.getShort();
            //是否打开
            int open = bytesIO.get() & 0x00FF;
            //自动关闭时间
            int time = bytesIO.getInt();
            data.add(open);
            data.add(time);
        }
        return data;
    }
}
