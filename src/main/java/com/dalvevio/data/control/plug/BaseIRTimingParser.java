/*
 * Decodes a reply carrying infrared appliance timings into a list sorted by time of day. parser
 * first reads a type byte and a status byte. A status of 1 is logged and gives an empty list; any
 * other status goes on to read a length (logged only) and a count. fillIRTimings then decodes that
 * many records from the same BytesIO cursor and stamps each with the requesting device's id, after
 * which the list is sorted by execution hour and minute.
 */
package com.dalvevio.data.control.plug;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeIrApplianceTiming;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 红外定时的解析
 *
 */
public class BaseIRTimingParser extends
        AbstractControlParser<List<OgeIrApplianceTiming>> {

    private static final String TAG = "BasePlugTimingParser";
    public static final int COUNT = 49;

    @Override
    public List<OgeIrApplianceTiming> parser(ProtocolHeader header, byte[] content) throws Exception{
        List<OgeIrApplianceTiming> timings = new ArrayList<>();
        BytesIO io = new BytesIO(content);
        OgeCommonDeviceModel device = getCommonDevice(header);
        // The device is looked up before any byte is read, so a missing device fails the whole
        // reply even when the status would be a failure.
        if (device == null) {
            throw new Exception("BasePlugTimingParser request的device为null");
        }
        int type = io.get() & 0xFF;
        int suc = io.get() & 0xFF;
        if (suc == 1) {
            //result 如果不等于0说明获取数据失败
            L.e("DataParser0x0201_" + type + "==控制结果不为0");
        } else {
            short len = io.getShort();
            L.i(TAG, "定时后续字节长度=" + len);
            // The count is read without the 0xFF mask, so a byte above 0x7F gives a negative count
            // and fillIRTimings adds nothing.
            int num = io.get();
            L.e(TAG, "定时的个数===" + num);
            fillIRTimings(timings, io, num, device);
            // Each side is formatted as zero-padded "HH:mm", so string order matches time order,
            // e.g. "09:30" sorts before "18:05"; timings with the same hour and minute compare
            // equal whatever their date.
            Collections.sort(timings, new Comparator<OgeIrApplianceTiming>() {

                @Override
                public int compare(OgeIrApplianceTiming o1,
                                   OgeIrApplianceTiming o2) {
                    String oo1 = mSimpleDateFormat.format(o1.getExecuteTimeDate());
                    String oo2 = mSimpleDateFormat.format(o2.getExecuteTimeDate());
                    return oo1.compareTo(oo2);
                }
            });

        }
        return timings;
    }

    /**
     * This static formatter is shared by every parser instance and is used only by the sort
     * comparator.
     */
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");

    /**
     * Fields are read in wire order from the shared cursor, so reordering any line shifts every
     * later record. Each record is 26 bytes plus the three variable lengths, e.g. 26 bytes when
     * all three lengths are 0.
     */
    public static void fillIRTimings(List<OgeIrApplianceTiming> timings, BytesIO io, int num,
                                     OgeCommonDeviceModel device) {
        for (int i = 0; i < num; i++) {
            OgeIrApplianceTiming timing = new OgeIrApplianceTiming();
            timing.setSerial(io.get() & 0xFF);
            timing.setEnabled(io.get() & 0xFF);
            timing.setPeriod(io.get() & 0xFF);
            timing.setExecuteTime(io.getInt());
            timing.setApplicanceID(io.getInt());
            timing.setApplicanceType((byte)(io.get() & 0xFF));
            // Each variable-length field is preceded by its own short length, which is stored
            // first and then drives the read that follows.
            timing.setActionContentLength(io.getShort());
            timing.setActionContent(io.getString(timing.getActionContentLength()));
            timing.setActionDespLength(io.getShort());
            timing.setActionDesp(io.getString(timing.getActionDespLength()));
            timing.setActionStructLength(io.getShort());
            timing.setActionStruct(io.getBytes(timing.getActionStructLength()));
            timing.setLastModifyDate(io.getBytes(4));
            timing.setLastModifyUser(io.getInt());
            timing.setDeviceId(device.getDeviceID());
            timings.add(timing);
        }

    }

}
