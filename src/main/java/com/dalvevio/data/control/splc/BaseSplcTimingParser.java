/*
 * Turns a device timing reply into a list of timer entries ordered by time of day. The device is
 * looked up from the protocol header first, and a null device aborts with an exception before any
 * bytes are read. After the control and result bytes, any result other than 1 leads to a length,
 * an entry count and that many fixed-size records, each filled through OgeSplcTiming.fillTiming
 * with the device.
 */
package com.dalvevio.data.control.splc;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSplcTiming;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaseSplcTimingParser extends AbstractControlParser<List<OgeSplcTiming>> {
    /**
     * Bytes per record; three entries take 147 bytes after the count.
     */
    public static final int COUNT = 49;
    private static final String TAG = "BasePlugTimingParser";
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");

    @Override
    public List<OgeSplcTiming> parser(ProtocolHeader header, byte[] content) throws Exception {
        List<OgeSplcTiming> timings = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        OgeCommonDeviceModel device = getCommonDevice(header);
        if (device == null) {
            throw new Exception("BaseFanTimingParser request的device为null");
        }
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        if (result == 1) {
            L.e("DataParser0x0201_" + control + "==控制结果不为0");
        } else {
            short length = io.getShort();
            L.i(TAG, "定时后续字节长度=" + length);
            // The length read above is only logged; this count alone decides how many records are
            // read.
            int num = io.get();
            L.e(TAG, "定时的个数===" + num);
            fillPlugTimings(timings, io, num, device);
            // Sorts on the HH:mm text of each execute time; zero-padded hours keep string order
            // equal to clock order, so 07:30 comes before 18:05, and the date part is ignored.
            Collections.sort(timings, new Comparator<OgeSplcTiming>() {
                @Override
                public int compare(OgeSplcTiming o1, OgeSplcTiming o2) {
                    String oo1 = mSimpleDateFormat.format(o1.getExecuteTimeDate());
                    String oo2 = mSimpleDateFormat.format(o2.getExecuteTimeDate());
                    return oo1.compareTo(oo2);
                }
            });
        }
        return timings;
    }

    public static void fillPlugTimings(List<OgeSplcTiming> timings, BytesIO io, int num, OgeCommonDeviceModel device) {
        for (int i = 0; i < num; i++) {
            OgeSplcTiming timing = new OgeSplcTiming();
            timing.fillTiming(io.getBytes(COUNT), device);
            timings.add(timing);
        }
    }
}
