/*
 * Decodes a voice-restriction reply into a four-element list holding the voice flag, the
 * restriction flag, the start time and the end time at indices 0 to 3. A result byte of 1 yields
 * null. Otherwise the length is skipped and the fields are read at fixed offsets.
 */
package com.dalvevio.data.control.light.voice;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

import java.util.ArrayList;
import java.util.List;

public class BaseForbiddenVoiceParser extends AbstractControlParser<List<Integer>> {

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
            //是否禁止声音
            int openVoice = bytesIO.get() & 0x00FF;
            //是否开始限制时间段
            int startSleep = bytesIO.get() & 0x00FF;
            //开始时间段
            int startTime = bytesIO.getInt();
            // Like the start, the end of the window is read as a signed 4-byte int and stored
            // unchanged.
            int endTime = bytesIO.getInt();
            data.add(openVoice);
            data.add(startSleep);
            data.add(startTime);
            data.add(endTime);
        }
        return data;
    }
}
