/*
 * Turns a device timing reply into a list of timer entries sorted by time of day. The device comes
 * from the protocol header, and without one the parse throws before reading anything. Once the
 * control and result bytes are read, any result other than 1 leads to a length, an entry count and
 * that many fixed-size records, each passed with the device to OgeSPlugTiming.fillTiming.
 */
package com.dalvevio.data.control.splug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSPlugTiming;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaseSPlugTimingParser extends AbstractControlParser<List<OgeSPlugTiming>> {
    private static final String TAG = "BaseSPlugTimingParser";

    /**
     * Bytes per record; three entries take 48 bytes after the count.
     */
    public static final int COUNT = 16;

    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");

    @Override
    public List<OgeSPlugTiming> parser(ProtocolHeader header, byte[] content) throws Exception {
        List<OgeSPlugTiming> timings = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        OgeCommonDeviceModel device = getCommonDevice(header);
        if (device == null) {
            throw new Exception("BasePlugTimingParser request的device为null");
        }
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        if (result == 1) {
            L.e("DataParser0x0201_" + control + "==控制结果不为0");
        } else {
            short length = io.getShort();
            L.i(TAG, "定时后续字节长度=" + length);
            // Only this count, not the logged length, controls how many records are consumed.
            int num = io.get();
            L.e(TAG, "定时的个数===" + num);
            fillPlugTimings(timings, io, num, device);
            // Orders entries by the HH:mm text of their execute time; zero-padded hours make text
            // order match clock order, so 06:45 precedes 21:10, and the date part plays no role.
            Collections.sort(timings, new Comparator<OgeSPlugTiming>() {
                @Override
                public int compare(OgeSPlugTiming o1, OgeSPlugTiming o2) {
                    String oo1 = mSimpleDateFormat.format(o1.getExecuteTimeDate());
                    String oo2 = mSimpleDateFormat.format(o2.getExecuteTimeDate());
                    return oo1.compareTo(oo2);
                }
            });
        }
        return timings;
    }

    /**
     * Reads num records of COUNT bytes in order; a num of 0 or less adds nothing.
     */
    public static void fillPlugTimings(List<OgeSPlugTiming> timings, BytesIO io, int num, OgeCommonDeviceModel device) {
        for (int i = 0; i < num; i++) {
            OgeSPlugTiming timing = new OgeSPlugTiming();
            timing.fillTiming(io.getBytes(COUNT), device);
            timings.add(timing);
        }
    }
}
