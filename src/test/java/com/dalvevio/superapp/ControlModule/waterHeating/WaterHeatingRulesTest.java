/*
 * Drives the water heater's control screens against a cloud heater whose pump mode is set
 * beforehand, and checks three settings end to end. The run-mode screen sends its choice to the
 * heater and closes. The control screen's right nav button then opens the advanced list, and both
 * the antifreeze and pump screens are opened from that same list in turn. Each change on the
 * heater's side is polled with waitFor for up to 10 s.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static com.dalvevio.superapp.ControlModule.waterHeating.WaterHeatingJobsTest.openHeater;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualWaterHeater;

/** The heater's run mode, antifreeze and pump settings, each answered by the heater in its own form. */
public class WaterHeatingRulesTest extends AppTestBase {

    @Test
    public void runModeAntifreezeAndPumpSettings() {
        Account a = cloud.addAccount("p2@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.WATER_HEATER, 0x01);
        VirtualWaterHeater heater = device.heater();
        // Set before log-in so that the pump screen already has it when it loads; the last
        // assertions expect this value to show as manual.
        heater.setPumpMode(2);
        logIn("p2@example.com", "secret1");
        Activity control = openHeater(device.did());

        click(control, R.id.iv_running_model);
        Activity mode = next(control);
        assertEquals(HeatingRunModelActivity.class, mode.getClass());
        click(mode, R.id.tv_water_temperature);
        tapNavRight(mode);
        // Passes only once the heater's run mode reads 2 and the mode screen is finishing, so both
        // the sent value and the screen closing are covered.
        assertNotNull("the heater runs by its water temperature", waitFor(() -> heater.runMode() == 2
                && mode.isFinishing(), 10000));

        // The mode screen has closed, so the control screen is on top again, and its right nav
        // button opens the advanced list used by both remaining settings.
        tapNavRight(control);
        Activity senior = next(control);
        Activity freeze = openItem(senior, R.string.Heating_Freez_Setting);
        assertEquals(AntifreezSettingActivity.class, freeze.getClass());
        TextView room = (TextView) freeze.findViewById(R.id.tv_room_temperature);
        // Matched by a pattern because the words before each number come from string resources;
        // only the 16 and 22 ℃ bounds are fixed.
        assertNotNull("it shows the heater's antifreeze by room temperature, 16 to 22 degrees",
                waitFor(() -> room.getText().toString().matches(".* 16℃ ~ .* 22℃"), 10000));
        click(freeze, R.id.tv_freez_water);
        String water = ((TextView) freeze.findViewById(R.id.tv_water_temperature)).getText().toString();
        assertEquals("by water temperature: its antifreeze range", freeze.getString(R.string.Setting_Power_On_Water_Temperature)
                + " 5℃ ~ " + freeze.getString(R.string.Setting_Power_Off_Water_Temperature) + " 10℃", water);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        click(freeze, R.id.tv_keep_warm);
        tapNavRight(freeze);
        assertNotNull("antifreeze is on, by water temperature", waitFor(() -> heater.antifreeze()[0] == 1
                && freeze.isFinishing(), 10000));
        // The whole array is compared, so a change to any of the four stored values fails here,
        // not only the on flag awaited above.
        assertArrayEquals(new int[]{1, 1, 50, 100}, heater.antifreeze());

        Activity pump = openItem(senior, R.string.Heating_Pump_Setting);
        assertEquals(HeatingPumpSettingActivity.class, pump.getClass());
        // Manual must be selected, and the two assertions below check that the other two pump
        // options are not.
        assertNotNull("it shows the heater's pump mode: manual", waitFor(() ->
                pump.findViewById(R.id.manual_operation).isSelected(), 10000));
        assertFalse(pump.findViewById(R.id.self_motion).isSelected());
        assertFalse(pump.findViewById(R.id.normally_open).isSelected());
    }
}
