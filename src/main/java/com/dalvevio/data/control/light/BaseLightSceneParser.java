/*
 * Decodes a device reply that lists light scenes into OgeLightScene objects, each tagged with the
 * requesting device's id. The reply starts with a command byte and a result byte. A result of 1
 * gives null. Otherwise a length, a scene count and fixed-size scene records follow, and null is
 * also returned when the length does not fit the count.
 */
package com.dalvevio.data.control.light;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightScene;

import java.util.ArrayList;
import java.util.List;

public class BaseLightSceneParser extends AbstractControlParser<List<OgeLightScene>> {

    private static final String TAG = "BaseLightSceneParser";


    @Override
    public List<OgeLightScene> parser(ProtocolHeader request, byte[] content) throws Exception {
        List<OgeLightScene> data = new ArrayList<>();
        BytesIO bytesIO = new BytesIO(content);
        OgeCommonDeviceModel deviceModel = getCommonDevice(request);
        if (deviceModel == null) {
            throw new Exception("BaseLightTimingParser request的device为null");
        }
        // Masking with 0x00FF reads the byte as 0..255, so a raw 0xFF gives 255 rather than -1;
        // only a result of 1 is treated as failure here.
        int cmdType = bytesIO.get() & 0x00FF;
        int code = bytesIO.get() & 0x00FF;
        if (code == 1) {
            L.e("DataParser0x0201_" + cmdType + "==控制结果不为0");
            data = null;
        } else {
            int sceneLength = bytesIO.getShort();
            int sceneCount = bytesIO.get() & 0x00FF;
            // The declared length covers the count byte plus every record, so for 3 scenes it must
            // equal 3 * light_scene_length + 1; a mismatch drops the whole list.
            if (sceneLength != ProtocolConstants.light_scene_length * sceneCount + 1) {
                L.e(TAG, "Callback0x0A--异常 长度不符----------");
                data = null;
            } else {
                for (int i = 0; i < sceneCount; i++) {
                    // Each record reads in order a serial byte, a 16-long name, 10 bytes for
                    // setRGBWT, a style byte and a 4-byte last-modify value.
                    OgeLightScene scene = new OgeLightScene();
                    scene.setSerial(bytesIO.get());
                    scene.setName(bytesIO.getString(16));
                    scene.setRGBWT(bytesIO.getBytes(10));
                    scene.setStyle(bytesIO.get());
                    scene.setLastModify(bytesIO.getInt());
                    scene.setDid(deviceModel.getDeviceID());
                    data.add(scene);
                }
            }
        }
        return data;
    }
}
