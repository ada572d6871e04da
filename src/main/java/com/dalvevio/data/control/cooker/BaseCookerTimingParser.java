/*
 * Parses a cooker's timing-list control reply into timing objects sorted by time of day. parser
 * first resolves the device from the header, then reads the type and result bytes. On success it
 * reads the length and the count, and fillPlugTimings turns each fixed-size record into an
 * OgeCookerTiming. The list is then sorted by execute time.
 */
package com.dalvevio.data.control.cooker;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerTiming;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaseCookerTimingParser extends AbstractControlParser<List<OgeCookerTiming>> {

    private static final String TAG = "BasePlugTimingParser";
    /**
     * This shared formatter only turns execute times into zero-padded HH:mm text for the sort
     * comparator.
     */
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");


    /**
     * Bytes per timing record, each handed whole to fillTiming. With three timings, 165 bytes
     * after the count byte are consumed.
     */
    public static final int COUNT = 55;

    @Override
    public List<OgeCookerTiming> parser(ProtocolHeader header, byte[] buffer) throws Exception {
        List<OgeCookerTiming> timings = new ArrayList<>();
        BytesIO io = new BytesIO(buffer);
        OgeCommonDeviceModel device = getCommonDevice(header);
        // The records are filled with this device, so a header with no resolvable device is
        // rejected by throwing.
        if (device == null) {
            throw new Exception("BasePlugTimingParser request的device为null");
        }
        int type = io.get() & 0xFF;
        int sucTag = io.get() & 0xFF;
        // A result of 0x01 means failure; the method then returns the empty list, not null.
        if (sucTag == 0x01) {
            L.e("DataParser0x0201_" + type + "==控制结果不为0");
        } else {
            // The length is only logged; the count byte alone decides how many records are read.
            short length = io.getShort();
            L.i(TAG, "定时后续字节长度=" + length);
            int num = io.get();
            L.e(TAG, "定时的个数===" + num);
            if (num != 0) {
                fillPlugTimings(timings, io, num, device);

                // The comparator compares HH:mm strings, and zero-padded 24-hour text sorts in
                // time order: "09:30" comes before "18:05". The date part is ignored.
                Collections.sort(timings, new Comparator<OgeCookerTiming>() {
                    @Override
                    public int compare(OgeCookerTiming o1, OgeCookerTiming o2) {
                        String oo1 = mSimpleDateFormat.format(o1.getExecuteTimeDate());
                        String oo2 = mSimpleDateFormat.format(o2.getExecuteTimeDate());
                        return oo1.compareTo(oo2);
                    }
                });
            }
        }

        return timings;
    }


    /**
     * 填充定时数据
     */
    public static void fillPlugTimings(List<OgeCookerTiming> timings, BytesIO io, int num, OgeCommonDeviceModel device) {
        OgeCookerTiming plugTiming;
        for (int i = 0; i < num; i++) {
            plugTiming = new OgeCookerTiming();
            plugTiming.fillTiming(io.getBytes(COUNT), device);
            timings.add(plugTiming);
        }
    }
}
