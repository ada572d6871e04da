/*
 * Decodes a feeding-device configuration payload into an OgeFeedFishModel. The payload holds a
 * parameter count, then a table of two-byte parameter codes, then a table of two-byte value
 * lengths, then the values back to back in code order. The values are first gathered into a map
 * keyed by code. A switch then copies each recognized code's bytes into the matching model setter.
 * convertToList turns each two-byte table into a list of integers.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取设备配置信息之喂食设备专用
 *
 */
public class DataParser0x0E02 extends AbstractDataParser {
    private static final String TAG = "DataParser0x0E02";

    @Override
    public OgeCommonDeviceModel parse(ProtocolHeader header, byte[] content) {
        OgeFeedFishModel fishDevice = new OgeFeedFishModel();
        BytesIO io = new BytesIO(content);
        // The count sizes both tables that follow. For example, a count of 3 reads 6 bytes of
        // codes and then 6 bytes of lengths.
        int paramsNum = io.getShort();
        List<Integer> paramsCodes = this.convertToList(io.getBytes(paramsNum * 2));
        List<Integer> paramsLens = this.convertToList(io.getBytes(paramsNum * 2));
        Map<Integer, byte[]> result = new HashMap<>();
        for (int i = 0; i < paramsCodes.size(); i++) {
            // Values are read in sequence, so the length at index i must belong to the code at
            // index i. A repeated code keeps only its last value, because put replaces the earlier
            // entry.
            result.put(paramsCodes.get(i), io.getBytes(paramsLens.get(i)));
        }
        // HashMap iteration order is unspecified, but each case writes its own fields, so the
        // order does not change the result.
        for (Map.Entry<Integer, byte[]> entry : result.entrySet()) {
            switch (entry.getKey()) {
                case 0x0105:
                    // Single-byte fields are masked with 0xFF so they read as unsigned; a byte of
                    // 0xC8 becomes 200 rather than -56.
                    fishDevice.setDeviceMainType(entry.getValue()[0] & 0xFF);
                    fishDevice.setDeviceSubType(entry.getValue()[1] & 0xFF);
                    break;
                case 0x0C01:
                    // Only a first byte of exactly 1 sets true; 0 or any other value gives false.
                    fishDevice.setDryEnable(((entry.getValue()[0] & 0xFF) == 1));
                    break;
                case 0x0C02:
                    // Multi-byte numeric fields are converted from the whole value array by
                    // ByteUtils helpers.
                    fishDevice.setDryStartTime(ByteUtils.bytesToInt(entry.getValue()));
                    break;
                case 0x0C03:
                    fishDevice.setDryDurationTime(ByteUtils.bytesToInt(entry.getValue()));
                    break;
                case 0x0C04:
                    fishDevice.setMaxFeedCountDay(entry.getValue()[0] & 0xFF);
                    L.i(TAG, "MaxFeedCountDay=" + fishDevice.getMaxFeedCountDay());
                    break;
                case 0x0C05:
                    fishDevice.setFeedDurationTime(ByteUtils.byteToShort(entry.getValue()));
                    break;
                case 0x0C06:
                    fishDevice.setFeedGear(entry.getValue()[0] & 0xFF);
                    break;
                case 0x0C07:
                    // The value is read as four consecutive two-byte numbers, assigned to the four
                    // gear times in fixed order.
                    BytesIO timeIo = new BytesIO(entry.getValue());
                    fishDevice.setFirstFeedGearTime(timeIo.getShort());
                    fishDevice.setSecondFeedGearTime(timeIo.getShort());
                    fishDevice.setThirdFeedGearTime(timeIo.getShort());
                    fishDevice.setFourthFeedGearTime(timeIo.getShort());
                    break;
                case 0x0C08:
                    fishDevice.setPhotoEnable((entry.getValue()[0] & 0xFF) == 1);
                    break;
                case 0x0C09:
                    fishDevice.setFeedRecordMaxCache(entry.getValue()[0] & 0xFF);
                    break;
                case 0x0C0A:
                    fishDevice.setTutkId(ByteUtils.bytesToString(entry.getValue()));
                    break;
                case 0x0C0B:
                    fishDevice.setTutkUserName(ByteUtils.bytesToString(entry.getValue()));
                    break;
                case 0x0C0C:
                    fishDevice.setTutkPassword(ByteUtils.bytesToString(entry.getValue()));
                    break;
                case 0x0C0D:
                    fishDevice.setFrameRate(entry.getValue()[0] & 0xFF);
                    break;
                case 0x0C0E:
                    fishDevice.setFrameWidth(ByteUtils.byteToShort(entry.getValue()));
                    break;
                case 0x0C0F:
                    fishDevice.setFrameHeight(ByteUtils.byteToShort(entry.getValue()));
                    break;
                case 0x0C10:
                    fishDevice.setFrameBitRate(ByteUtils.bytesToInt(entry.getValue()));
                    break;
                case 0x0901:
                    fishDevice.setSafetyRank((entry.getValue()[0] & 0xFF));
                    break;
                // Codes not listed here are dropped without error.
                default:
                    break;
            }
        }
        // Fields whose codes were absent from the payload keep whatever the model holds after
        // construction.
        return fishDevice;
    }

    /**
     * Reads two bytes per entry. An odd trailing byte is skipped because length / 2 rounds down,
     * so 5 bytes yield 2 integers.
     */
    public static List<Integer> convertToList(byte[] source) {
        BytesIO io = new BytesIO(source);
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < source.length / 2; i++) {
            result.add((int) io.getShort());
        }
        return result;
    }
}
