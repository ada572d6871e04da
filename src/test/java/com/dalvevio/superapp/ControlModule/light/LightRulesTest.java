/*
 * Checks two light rules through the app's screens. A clock light's settings screen must read and
 * write the light's clock and time zone. A light's timer list must switch a timer off from its row
 * and refuse a ninth timer. Both tests log in to a fresh account and move between screens with
 * LightJobsTest's row and result helpers.
 */
package com.dalvevio.superapp.ControlModule.light;

import static com.dalvevio.superapp.ControlModule.light.LightJobsTest.openRow;
import static com.dalvevio.superapp.ControlModule.light.LightJobsTest.returnResult;
import static com.dalvevio.superapp.ControlModule.light.LightJobsTest.settingsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.light.clock.ClockSettingActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualLight;

/**
 * Extends AppTestBase directly, unlike the feeder tests, so no window-visibility callbacks are
 * registered.
 */
public class LightRulesTest extends AppTestBase {

    /** The clock light answers 0x0B/0x0C with its clock (other lights with their auto switch-off). */
    @Test
    public void aClockLightShowsAndSetsItsOwnClock() {
        Account a = cloud.addAccount("f8@example.com", "secret1");
        // addDevice creates the light with the CLOCK type and a name, so this light answers with
        // its clock.
        VirtualDevice clock = a.addDevice(VirtualDevice.LIGHT, VirtualLight.CLOCK, 1, "Clock light");
        Activity control = openDevice(logIn("f8@example.com", "secret1"), clock.did());
        // openRow opens the control screen's settings and taps the row with the alarm-time text.
        Activity screen = openRow(settingsOf(control), R.string.Light_Setting_Alarm_Time_Set);
        assertEquals(ClockSettingActivity.class, screen.getClass());
        // what the light's clock reports: its time, and time zone 0 (London)
        TextView city = (TextView) screen.findViewById(R.id.tv_time_zone_city);
        TextView time = (TextView) screen.findViewById(R.id.tv_clock_time);
        // Length 5 fits an HH:mm time, as "09:30" has five characters; the exact time is not fixed
        // because the light's clock keeps running.
        assertNotNull(waitFor(() -> "London".equals(city.getText().toString()) && time.getText().length() == 5, 10000));
        // another zone
        click(screen, R.id.ll_clock_show);
        Activity zones = next(screen);
        ((EditText) zones.findViewById(R.id.tv_search)).setText("Paris");
        ((ListView) zones.findViewById(R.id.lv_time_zones)).performItemClick(null, 0, 0);
        // returnResult hands the zone screen's result back to the clock screen, which then sets
        // the city.
        returnResult(zones, screen);
        assertEquals("Paris", city.getText().toString());
        // and another time
        ((NumberPickerView) screen.findViewById(R.id.picker_hour)).setValue(9);
        ((NumberPickerView) screen.findViewById(R.id.picker_minute)).setValue(30);
        // The right navigation button saves.
        click(screen, R.id.navigationbar_right_rl);
        String saved = screen.getString(R.string.Save_Success);
        assertNotNull(waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 10000));
        VirtualLight light = clock.light();
        // The light stores the zone values the app sent for Paris; both are 1 here.
        assertEquals(1, light.zoneCity());
        assertEquals(1, light.zoneHour());
        // clockTime is in seconds; formatted in the default time zone, it must read back the 9:30
        // picked.
        assertEquals("09:30", new SimpleDateFormat("HH:mm").format(new Date(light.clockTime() * 1000L)));
    }

    /** A timer is switched off from its row (0x06 on its serial); a light keeps eight, the menu offers no ninth. */
    @Test
    public void timersSwitchOffAndStopAtEight() {
        Account a = cloud.addAccount("f9@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.LIGHT, 0x02);
        // Only hour and minute are set, and seconds keep the current value, so the timers start at
        // 08:00 plus a few seconds.
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        for (int i = 0; i < 8; i++) {
            // i * 600 seconds puts the timers ten minutes apart: Timer 0 at 08:00, Timer 7 at
            // 09:10.
            device.light().addTimer("Timer " + i, 3, true, (int) (eight.getTimeInMillis() / 1000) + i * 600);
        }
        Activity control = openDevice(logIn("f9@example.com", "secret1"), device.did());
        click(control, R.id.rb_timing);
        RecyclerView list = (RecyclerView) control.findViewById(R.id.order_recycler_view);
        View row = waitFor(() -> viewShowing(list, "Timer 0"), 10000);
        assertNotNull(row);
        // Climbs from the label to its row container, so the switch found next belongs to Timer
        // 0's row.
        while (row.getId() != R.id.rl_timeline_container) {
            row = (View) row.getParent();
        }
        ImageView used = (ImageView) row.findViewById(R.id.btn_timeline_used);
        used.performClick();
        // Comparing ConstantState tells whether the button now shows the off drawable; two
        // drawable objects from one resource are not equal themselves.
        assertNotNull(waitFor(() -> device.light().timers().get(0).enabled == 0
                && used.getDrawable().getConstantState() == control.getDrawable(R.drawable.btn_order_time_off).getConstantState(), 10000));
        // The next timer stays on; only the tapped row changed.
        assertEquals(1, device.light().timers().get(1).enabled);
        // the ninth
        click(control, R.id.rl_right_menu_order);
        // The menu is a popup window, and Robolectric's application shadow keeps the latest one.
        ListView items = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        // Position 3 is clicked; with eight timers it must give the limit toast instead of a new
        // screen.
        items.performItemClick(null, 3, 3);
        // The tip is formatted with the limit, 8.
        assertEquals(String.format(control.getString(R.string.TimerView_TimeCountMax_Tip), 8), ShadowToast.getTextOfLatestToast());
        // Drains every activity the control screen started; none may be the timer-setting screen,
        // and an intent with no component is compared as null.
        for (Intent started; (started = shadowOf(control).getNextStartedActivity()) != null; ) {
            assertNotEquals(LightTimingSetActivity.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        // The light still holds no more than eight timers.
        assertFalse(device.light().timers().size() > 8);
    }
}
