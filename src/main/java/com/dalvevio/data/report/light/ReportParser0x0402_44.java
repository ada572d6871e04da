/*
 * Reads a light report's on/off flag and time value into a two-element list.
 */
package com.dalvevio.data.report.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

public class ReportParser0x0402_44 extends AbstractReportParser<List<Integer>> {
    public final static String TAG = "ReportParser0x0402_42";

    @Override
    public List<Integer> parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel commonDevice) throws Exception {
        List<Integer> result=new ArrayList<>();
        BytesIO io = new BytesIO(content);
        io.get();//length
        io.getInt();//did
        io.getShort();//pid
        // The byte is masked to stay unsigned (0 to 255); index 0 of the result holds it.
        int open = io.get()& 0xff;
        // Time is read as a signed four-byte value and sits at index 1.
        int time = io.getInt();
        result.add(open);
        result.add(time);
        return result;
    }
}
