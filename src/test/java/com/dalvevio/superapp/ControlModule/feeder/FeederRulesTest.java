/*
 * Checks the rules the feeder jobs rest on. It covers the toast and count for each answer to a
 * feed request, the range check on the daily maximum, and a custom gear whose seconds change gear
 * 4 alone. Each test builds its own account and feeder through FeederScreens, so counts and gear
 * times start from the virtual feeder's defaults.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualFeeder;

/** The rules the feeder's jobs rest on: what the feeder answers to a feeding, the checks of the settings. */
public class FeederRulesTest extends FeederScreens {

    /** Each answer of the feeder to "feed now" has its message, and the count shown is the feeder's. */
    @Test
    public void theFeederSaysWhyItDoesNotFeed() {
        Account a = cloud.addAccount("i11@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        Activity control = openFeeder("i11@example.com", device);
        TextView times = (TextView) control.findViewById(R.id.tv_feed_times);

        click(control, R.id.iv_feed);
        String success = control.getString(R.string.Show_msg_op_success);
        // The first tap feeds; waiting for its toast makes sure the feeder is now mid-feeding.
        assertNotNull(waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()), 10000));

        // A tap while the feeder is still feeding gets the busy answer and makes no new feeding.
        click(control, R.id.iv_feed);
        String busy = control.getString(R.string.Feed_Feeding_Now);
        assertNotNull("still feeding", waitFor(() -> busy.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, feeder.fedToday());

        // Sets today's count straight on the feeder to its maximum, 5 by default, without any
        // feeding.
        feeder.setFedToday(feeder.maxPerDay());
        click(control, R.id.iv_feed);
        String over = control.getString(R.string.Feed_Time_Over_Total);
        String five = control.getString(R.string.Feed_Current_Times, 5);
        // The label shows 5 although the app fed only once, so the count comes from the feeder's
        // answer, not from a counter on the screen.
        assertNotNull("today's maximum is reached; the screen shows the feeder's count", waitFor(() ->
                over.equals(ShadowToast.getTextOfLatestToast()) && five.equals(times.getText().toString()), 10000));
        // Neither refused tap recorded a feeding.
        assertEquals("fed once", 1, feeder.feedings().size());
    }

    /** The daily maximum must be a number from 1 to 255; anything else is refused on the screen. */
    @Test
    public void theFeedTimesMustBeANumberFrom1To255() {
        Account a = cloud.addAccount("i12@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        Activity times = openSetting(openFeeder("i12@example.com", device), R.string.Feed_Count_Setting);
        // A value above 255, zero, and text that is not a number; each row pairs the input with
        // the toast it must give.
        String[][] cases = {
                {"256", times.getString(R.string.Feed_Count_Number_Maximum)},
                {"0", times.getString(R.string.Feed_Count_Number_Zero)},
                {"many", times.getString(R.string.Feed_Count_Number)},
        };
        for (String[] c : cases) {
            type(times, R.id.et_device_name, c[0]);
            tapNavRight(times);
            // The input is the assert message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // The condition is never true, so this only lets half a second pass, giving any write the
        // checks let through time to reach the device.
        waitFor(() -> false, 500);
        // The parameter would be non-null if any refused value had been sent.
        assertNull("nothing written", device.param(VirtualFeeder.P_MAX_PER_DAY));
        assertFalse(times.isFinishing());

        // 255, the top of the range, is accepted and written.
        type(times, R.id.et_device_name, "255");
        tapNavRight(times);
        assertNotNull(waitFor(() -> device.feeder().maxPerDay() == 255, 10000));
    }

    /** The custom gear feeds for the seconds chosen; the other gears keep their times. */
    @Test
    public void theCustomGearFeedsForTheChosenSeconds() {
        Account a = cloud.addAccount("i13@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        Activity gears = openSetting(openFeeder("i13@example.com", device), R.string.Feed_Fisher_Setting_Gear);
        ListView list = (ListView) gears.findViewById(R.id.list_gear);
        // The custom row's text is formatted with its current seconds, 30 by default, so the row
        // is found by that text.
        tapRow(list, gears.getString(R.string.Feeding_Gear_Custom, 30));

        // Tapping the row opens a dialog with a seconds picker, read here from the latest dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPickerView seconds = (NumberPickerView) dialog.findViewById(R.id.picker_second);
        assertEquals("the custom time so far", 30, seconds.getValue());
        seconds.setValue(45);
        dialog.findViewById(R.id.positiveButton).performClick();
        // Gear 4 is the custom gear; confirming writes it and closes the gear screen.
        assertNotNull("the feeder feeds at the custom gear", waitFor(() -> feeder.gear() == 4
                && gears.isFinishing(), 10000));
        assertEquals(45, feeder.gearSeconds(4));
        // Gears 1 to 3 keep 10, 15 and 20 seconds.
        assertEquals(10, feeder.gearSeconds(1));
        assertEquals(15, feeder.gearSeconds(2));
        assertEquals(20, feeder.gearSeconds(3));
    }
}
