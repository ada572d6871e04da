package com.dalvevio.data.report.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.data.report.AbstractReportParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a light scene report into a list of OgeLightScene built from back-to-back 32-byte records
 * after an 8-byte header.
 */
public class ReportParser0x0402_43 extends AbstractReportParser<List<OgeLightScene>> {
    public final static String TAG = "ReportParser0x0402_42";

    @Override
    public List<OgeLightScene> parser(ProtocolHeader header, byte[] content, OgeCommonDeviceModel device) throws Exception {
        BytesIO io = new BytesIO(content);
        io.get();//length
        io.getInt();//did
        io.getShort();//pid
        // For example, four scenes occupy bytes 8 through 135, since 8 + 4*32 = 136.
        int num = io.get();
        L.i(TAG, "定时上报 num=" + num);
        List<OgeLightScene> result = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            OgeLightScene scene = new OgeLightScene();
            byte[] contentSub = io.getBytes(32);
            scene.fillScene(contentSub, device);
            result.add(scene);
        }
        return result;
    }
}
