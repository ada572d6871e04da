/*
 * Decodes a cooker's heating control reply into an OgeCookerModel holding the set values and live
 * state. After the type and result bytes and a length, it reads a fixed sequence of fields.
 */
package com.dalvevio.data.control.cooker;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeCookerModel;

public class C0x0201_01Parser extends AbstractControlParser<OgeCookerModel> {

    private static final String TAG = "C0x0201_01Parser";

    @Override
    public OgeCookerModel parser(ProtocolHeader header, byte[] buffer) {
        // The method stays null, and returns null, when the result byte is 1 or the length is
        // zero.
        OgeCookerModel ogeRice = null;
        BytesIO io = new BytesIO(buffer);
        // 读取控制类型
        io.get();
        //加热控制结果：
        byte control_suc = io.get();
        // Only the value 1 counts as failure; any other result byte goes on to parse.
        if (control_suc != 1) {

            short length = io.getShort();
            // Fields are read strictly in protocol order: int serial, byte status, int recipe,
            // then shorts for set temperature, set duration, current temperature and remaining
            // time, then bytes for display type, keep-warm and cook type.
            if (length != 0) {
                ogeRice = new OgeCookerModel();
                ogeRice.setHeatingSerial(io.getInt());
                ogeRice.setHeatingStatus(io.get());
                ogeRice.setHeatingRecipeId(io.getInt());
                ogeRice.setHeatingTemperature(io.getShort());
                ogeRice.setHeatingDurationTime(io.getShort());
                ogeRice.setCurrentTemperature(io.getShort());
                ogeRice.setRemainTime(io.getShort());
                ogeRice.setTemperatureDisplayType(io.get());
                ogeRice.setKeepWarmStatus(io.get());
                ogeRice.setCookType(io.get());
                L.e(TAG,String.format("设置水温:%d 设置时长:%d  当前水温：%d  当前时长:%d  当前温度显示方式:%d",
                        ogeRice.getHeatingTemperature(),
                        ogeRice.getHeatingDurationTime(),
                        ogeRice.getCurrentTemperature(),
                        ogeRice.getRemainTime(),
                        ogeRice.getTemperatureDisplayType()
                )
                );


            }
        }

        return ogeRice;

    }
}
