/*
 * Decodes a device's current-time reply into a map keyed by the public constants. A result byte of
 * 1 yields null. Otherwise it reads a length, a 4-byte time, two signed timezone bytes and an
 * unsigned zone id. The time and the id are stored as Integer, but the two timezone parts are
 * stored as Byte, so callers must cast each value to match.
 */
package com.dalvevio.data.control.light.clock;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.control.AbstractControlParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求当前时间的回调
 */
public class BaseClockTimeParser extends AbstractControlParser<Map<String, Object>> {


    private static final String TAG = "BaseFeederTimingParser";
    public static final String CURRENT_TIME = "current_time";
    public static final String TIMEZONE_H = "timezoneH";
    public static final String TIMEZONE_M = "timezoneM";
    public static final String TIME_ZONE_ID = "timeZoneId";

    @Override
    public Map<String, Object> parser(ProtocolHeader request, byte[] content) {
        Map<String, Object> map = new HashMap<>();
        BytesIO bytesIO = new BytesIO(content);
        int cmdType = bytesIO.get() & 0x00FF;
        int status = bytesIO.get() & 0x00FF;
        if (status == 1) {
            L.e("DataParser0x0201_" + cmdType + "==控制结果不为0");
            map = null;
        } else {
            // The length is read only to advance the stream; the fields after it are read at fixed
            // positions whatever its value.
            int currentTime_length = bytesIO.getShort();//时间包长度
            int currentTime = bytesIO.getInt();//时间
            byte timezoneH = bytesIO.get();//时区
            byte timezoneM = bytesIO.get();
            int timeZoneId = bytesIO.get() & 0x00FF;//时区id
            map.put(CURRENT_TIME, currentTime);
            map.put(TIMEZONE_H, timezoneH);
            map.put(TIMEZONE_M, timezoneM);
            map.put(TIME_ZONE_ID, timeZoneId);

        }
        return map;
    }
}
