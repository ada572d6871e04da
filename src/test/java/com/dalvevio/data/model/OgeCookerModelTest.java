package com.dalvevio.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvevio.data.model.OgeCookerModel.HeatingStatus;
import com.dalvevio.data.model.OgeCookerModel.TemperatureDisplayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class OgeCookerModelTest {

    /** The 32-byte work status of the device list (0x1333/0x1314) gives the running program; no unit set = Celsius. */
    @Test
    public void theWorkStatusGivesTheProgramAndAnUnsetUnitIsCelsius() {
        // The buffer is 32 bytes, little-endian, and only the first 17 are written (1 + 1 + 4 +
        // 4×2 + 3); the other 15 stay zero.
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // The first byte, 90, is not asserted here; the second is the status.
        b.put((byte) 90).put((byte) HeatingStatus.SUSPEND).putInt(201);
        b.putShort((short) 500).putShort((short) 30).putShort((short) 480).putShort((short) 12);
        b.put((byte) 0).put((byte) 1).put((byte) 3);
        OgeCookerModel cooker = new OgeCookerModel();
        cooker.parseWorkStatus(b.array());
        assertEquals(HeatingStatus.SUSPEND, cooker.getHeatingStatus());
        assertEquals(201, cooker.getHeatingRecipeId());
        assertEquals(500, cooker.getHeatingTemperature());
        assertEquals(30, cooker.getHeatingDurationTime());
        assertEquals(480, cooker.getCurrentTemperature());
        assertEquals(12, cooker.getRemainTime());
        assertEquals(TemperatureDisplayType.CELSIUS, cooker.getTemperatureDisplayType());
        assertEquals(1, cooker.getKeepWarmStatus());
        assertEquals(3, cooker.getCookType());
        // Parsing a SUSPEND status leaves the switch off.
        assertFalse(cooker.isSwitchState());
    }

    /**
     * The switch of the home list: off pauses heating and ends keeping warm, on resumes a pause; a cooker that is off
     * has no program to start, so it stays off.
     */
    @Test
    public void theHomeListSwitchPausesEndsKeepingWarmAndResumes() {
        assertEquals(HeatingStatus.SUSPEND, switched(HeatingStatus.HEATING, false));
        assertEquals(HeatingStatus.OFF, switched(HeatingStatus.KEEP_WARM, false));
        assertEquals(HeatingStatus.KEEP_HEATING, switched(HeatingStatus.SUSPEND, true));
        // There is no paused program to resume, so switching on changes nothing.
        assertEquals(HeatingStatus.OFF, switched(HeatingStatus.OFF, true));
        // Switching on a cooker that is already heating leaves its status as it is.
        assertEquals(HeatingStatus.HEATING, switched(HeatingStatus.HEATING, true));
    }

    /**
     * Each case gets a fresh model, so no status carries over from an earlier case; the status is
     * set before the switch.
     */
    private static int switched(int status, boolean on) {
        OgeCookerModel cooker = new OgeCookerModel();
        cooker.setHeatingStatus(status);
        cooker.setSwitchState(on);
        return cooker.getHeatingStatus();
    }
}
