/*
 * Builds little-endian answer frames for the 0x0201 directives by hand and checks what the cooker
 * parsers read from them. Each frame is a command byte, a status byte and a short that equals the
 * number of bytes after it. A success answer gives a filled model or timer list, and a two-byte
 * refusal gives null or an empty list. The timer test registers a request under SERIAL first, and
 * @After removes it.
 */
package com.dalvevio.data.control.cooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The cooker's answers to the 0x0201 directives, as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class CookerAnswersTest {

    /**
     * header() puts this serial in every parsed header, and the timer request is registered under
     * it.
     */
    private static final short SERIAL = 4321;

    /**
     * Unregisters the request after each test so that a later test cannot find it by the same
     * serial.
     */
    @After
    public void forgetRequest() {
        DataManager.removeRequest(SERIAL);
    }

    @Test
    public void aProgramAnswerGivesTheCookersNewStateARefusalGivesNone() throws Exception {
        // The buffer is 25 bytes. After the 4-byte command/status/length head, 21 bytes follow,
        // which is the value of the length short. The body fills 20 of them, and the last byte
        // stays zero.
        ByteBuffer b = le(25);
        b.put((byte) 0x01).put((byte) 0).putShort((short) 21);
        b.putInt(7).put((byte) OgeCookerModel.HeatingStatus.HEATING).putInt(101);
        b.putShort((short) 560).putShort((short) 120).putShort((short) 250).putShort((short) 118);
        b.put((byte) OgeCookerModel.TemperatureDisplayType.FAHRENHEIT).put((byte) 1).put((byte) 3);
        OgeCookerModel state = new C0x0201_01Parser().parser(header(), b.array());
        assertEquals(7, state.getHeatingSerial());
        assertEquals(OgeCookerModel.HeatingStatus.HEATING, state.getHeatingStatus());
        assertEquals(101, state.getHeatingRecipeId());
        assertEquals(560, state.getHeatingTemperature());
        assertEquals(120, state.getHeatingDurationTime());
        assertEquals(250, state.getCurrentTemperature());
        assertEquals(118, state.getRemainTime());
        assertEquals(OgeCookerModel.TemperatureDisplayType.FAHRENHEIT, state.getTemperatureDisplayType());
        assertEquals(1, state.getKeepWarmStatus());
        assertEquals(3, state.getCookType());

        // A status byte of 1 in place of 0 is read as a refusal, and the parser returns null.
        assertNull(new C0x0201_01Parser().parser(header(), new byte[]{0x01, 1}));
    }

    @Test
    public void timersComeSortedByTimeOfDayARefusalGivesNone() throws Exception {
        // The parser copies this cooker's device ID, 200001, into each timer, as the assertion on
        // getDeviceId checks.
        OgeCookerModel cooker = new OgeCookerModel();
        cooker.setDeviceID(200001);
        Request request = new RequestBuilder().requestBody(new byte[44]).build();
        request.setDevice(cooker);
        DataManager.addRequest(SERIAL, request);

        // Each timer() call writes 55 bytes, so the buffer holds two timer records after the
        // 5-byte head. The fifth head byte is the count, 2.
        ByteBuffer b = le(5 + 2 * BaseCookerTimingParser.COUNT);
        b.put((byte) 0x02).put((byte) 0).putShort((short) (1 + 2 * BaseCookerTimingParser.COUNT)).put((byte) 2);
        timer(b, 1, "Dinner", at(19, 0), 201, 500);
        // Breakfast is written second but comes back first, because 07:30 is before 19:00.
        timer(b, 2, "Breakfast", at(7, 30), 301, 630);
        List<OgeCookerTiming> timers = new C0x0201_02Parser().parser(header(), b.array());
        assertEquals(2, timers.size());
        OgeCookerTiming first = timers.get(0);
        assertEquals("07:30", new SimpleDateFormat("HH:mm").format(first.getExecuteTimeDate()));
        assertEquals(2, first.getSerial());
        assertEquals("Breakfast", first.getTimingName());
        assertTrue(first.getEnabled());
        assertEquals(301, first.getHeatingRecipeId());
        assertEquals(1, first.getCookerType());
        assertEquals(630, first.getHeatingTemperature());
        // The 45 comes from the fixed putShort in timer(). The cooker type 1 and the enabled flag
        // come from the two marker bytes.
        assertEquals(45, first.getHeatingDurationTime());
        assertEquals(10001, first.getLastModifyUser());
        assertEquals(200001, first.getDeviceId());
        assertEquals("Dinner", timers.get(1).getTimingName());

        // A refusal to directive 0x05 gives an empty list, not null.
        assertTrue(new C0x0201_05Parser().parser(header(), new byte[]{0x05, 1}).isEmpty());
    }

    private static void timer(ByteBuffer b, int serial, String name, int executeTime, int recipe, int temperature) {
        b.put((byte) serial);
        byte[] field = new byte[32];
        byte[] raw = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, field, 0, raw.length);
        b.put(field);
        // Byte order: enabled flag, recipe ID, cooker type, execute time, temperature, duration,
        // execute time again, last modifying user.
        b.put((byte) 1).putInt(recipe).put((byte) 1).putInt(executeTime);
        b.putShort((short) temperature).putShort((short) 45);
        b.putInt(executeTime).putInt(10001);
    }

    /** Today at hour:minute, in seconds since 1970. */
    private static int at(int hour, int minute) {
        // Keeps today's date and clears only the seconds. The leftover milliseconds are dropped by
        // the division by 1000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return (int) (c.getTimeInMillis() / 1000);
    }

    private static ProtocolHeader header() {
        ProtocolHeader header = new ProtocolHeader();
        header.setBusinessCode((short) 0x0201);
        header.setSerial(SERIAL);
        return header;
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }
}
