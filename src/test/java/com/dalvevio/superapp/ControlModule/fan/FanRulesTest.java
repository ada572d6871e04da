/*
 * Checks the fan screen's speed rules against a virtual fan. Tapping a speed while the fan is off
 * starts it at that speed. Switching off clears the selected speed on screen, but the fan keeps
 * the speed and comes back on with it. Each on period becomes one record.
 */
package com.dalvevio.superapp.ControlModule.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualFan;

/** The fan screen's rules: a speed tap starts a stopped fan; off and on again keeps the speed. */
public class FanRulesTest extends AppTestBase {

    /**
     * True when only the button for the given gear is selected, with gears numbered 1 to 5. A gear
     * of 0 matches no button, so it means every speed button is unselected.
     */
    private static boolean onlySelected(Activity control, int gear) {
        int[] ids = {R.id.gear_1, R.id.gear_2, R.id.gear_3, R.id.gear_4, R.id.gear_5};
        for (int i = 0; i < ids.length; i++) {
            if (control.findViewById(ids[i]).isSelected() != (i + 1 == gear)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aSpeedTapStartsAStoppedFanAndOffAndOnKeepsTheSpeed() {
        Account a = cloud.addAccount("gr1@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FAN, 0x01);
        VirtualFan fan = device.fan();
        Activity control = openDevice(logIn("gr1@example.com", "secret1"), device.did());
        assertFalse(fan.on());

        // The fan starts off, so this single speed tap must both switch it on and set speed 4.
        click(control, R.id.gear_4);
        assertNotNull("on at speed 4", waitFor(() -> fan.on() && fan.speed() == 4 && onlySelected(control, 4), 10000));

        click(control, R.id.iv_switch);
        assertNotNull("off: no speed shows", waitFor(() -> !fan.on() && onlySelected(control, 0), 10000));
        // The screen shows no speed while off, yet the device still holds speed 4.
        assertEquals(4, fan.speed());

        click(control, R.id.iv_switch);
        assertNotNull("on again at speed 4", waitFor(() -> fan.on() && onlySelected(control, 4), 10000));
        assertEquals(4, fan.speed());
        // The two periods on give two records, and the second one, at index 1, was also at speed
        // 4.
        assertEquals("two periods on at speed 4", 2, fan.records().all().size());
        assertEquals(4, fan.records().all().get(1).speed());
    }
}
