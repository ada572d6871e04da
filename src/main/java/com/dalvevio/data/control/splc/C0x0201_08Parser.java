/*
 * Decodes a function-key reply into short-press and long-press task lists. After a control byte, a
 * result byte, a two-byte keyword and a one-byte count, a successful reply carries that many
 * short-press tasks followed by the same number of long-press tasks. On any other result both
 * lists stay empty but are still set on the returned model.
 */
package com.dalvevio.data.control.splc;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;
import com.dalvevio.data.model.OgeFunctionKeyModel;
import com.dalvevio.data.model.OgeFunctionKeyTaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取功能键
 */
public class C0x0201_08Parser extends AbstractControlParser<OgeFunctionKeyModel> {


    /**
     * Action-type codes that fillFunctionKeys matches to decide how the three payload bytes of a
     * task are read.
     */
    public static final int T_R_0xC1 = 0xC1;   //193 插座开关


    public static final int T_R_0xC2 = 0xC2;   //194 灯颜色亮度


    public static final int T_R_0xC3 = 0xC3;   //195 灯亮度


    public static final int T_R_0xC4 = 0xC4;   //196 灯色温


    public static final int T_R_0xC5 = 0xC5;   //197 灯场景


    public static final int T_R_0xC6 = 0xC6;   //198 幻彩灯场景

    @Override
    public OgeFunctionKeyModel parser(ProtocolHeader header, byte[] content) {
        OgeFunctionKeyModel model = new OgeFunctionKeyModel();
        BytesIO io = new BytesIO(content);
        int control = io.get() & 0xff;
        int result = io.get() & 0xff;
        short keyword = io.getShort();
        // One count serves both lists, so a count of 2 means 2 short-press and 2 long-press tasks,
        // 32 bytes in all.
        int size = io.get() & 0xff;
        List<OgeFunctionKeyTaskModel> ogeShorFunctionKeyTaskModels = new ArrayList<>();
        List<OgeFunctionKeyTaskModel> ogeLongFunctionKeyTaskModels = new ArrayList<>();
        if (result == 0) {
            fillFunctionKeys(size, io, ogeShorFunctionKeyTaskModels);
            fillFunctionKeys(size, io, ogeLongFunctionKeyTaskModels);
        }
        model.setOgeShortFunctionKeyTaskModels(ogeShorFunctionKeyTaskModels);
        model.setOgeLongFunctionKeyTaskModels(ogeLongFunctionKeyTaskModels);
        return model;
    }

    /**
     * Reads size tasks of eight bytes each: action type, line number, a two-byte delay in minutes,
     * device type and three payload bytes. The payload is consumed before the switch, so the next
     * task stays aligned even when no case matches, and such a task is added with only the common
     * fields set.
     */
    public void fillFunctionKeys(int size, BytesIO io, List<OgeFunctionKeyTaskModel> taskModelList) {
        for (int i = 0; i < size; i++) {
            OgeFunctionKeyTaskModel model = new OgeFunctionKeyTaskModel();
            int actonType = io.get() & 0xff;
            model.setActType(actonType);
            model.setLineNo(io.get());
            model.setDelayMinutes(io.getShort());
            int deviceType = io.get() & 0xff;
            byte[] bytes = io.getBytes(3);
            switch (actonType) {
                case T_R_0xC1:
                    // For every listed type the first payload byte is the address; the later bytes
                    // carry the type-specific value.
                    model.setAddress(bytes[0] & 0xff);
                    model.setSwitchStatus(bytes[1] & 0xff);
                    break;
                case T_R_0xC2:
                    model.setAddress(bytes[0] & 0xff);
                    model.setBright(bytes[1] & 0xff);
                    model.setTemperature(bytes[2] & 0xff);
                    break;
                case T_R_0xC3:
                    model.setAddress(bytes[0] & 0xff);
                    model.setBright(bytes[1] & 0xff);
                    break;
                case T_R_0xC4:
                    model.setAddress(bytes[0] & 0xff);
                    model.setTemperature(bytes[1] & 0xff);
                    break;
                case T_R_0xC5:
                    model.setAddress(bytes[0] & 0xff);
                    model.setScenesNuber(bytes[1] & 0xff);
                    break;
                case T_R_0xC6:
                    model.setAddress(bytes[0] & 0xff);
                    model.setScenesNuber(bytes[1] & 0xff);
                    break;
            }
            taskModelList.add(model);
        }
    }
}
