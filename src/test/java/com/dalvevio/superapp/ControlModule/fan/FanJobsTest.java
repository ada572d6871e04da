/*
 * Checks the fan's control screen and its settings items against a virtual fan in a virtual cloud
 * account. The tests cover switching on and changing speed, adding and deleting a timer, reading
 * the on/off record and reading power statistics. Each test taps the screen, then polls the
 * virtual fan and the views with waitFor until both agree, since changes travel through the cloud
 * asynchronously. Helpers shared with the plug tests open a settings item by its title, press the
 * navigation bar's right button and pick a calendar day.
 */
package com.dalvevio.superapp.ControlModule.fan;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.pickDay;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import standin.cloud.Account;
import standin.cloud.DeviceTimers;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualFan;

public class FanJobsTest extends AppTestBase {

    /**
     * Returns the start of today in local time as whole seconds since the epoch, the unit the
     * fan's history and timers use.
     */
    static long todayMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 turns milliseconds into seconds. Timer times are multiplied back by
        // 1000 when read in addTimerAndDeleteAFanTimer.
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void turnTheFanOnAndChangeItsSpeed() {
        Account a = cloud.addAccount("g1@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FAN, 0x01);
        VirtualFan fan = device.fan();
        Activity control = openDevice(logIn("g1@example.com", "secret1"), device.did());
        assertEquals(FanControlActivity.class, control.getClass());
        ImageView power = (ImageView) control.findViewById(R.id.iv_switch);

        power.performClick();
        // The wait needs both the fan on and the switch drawable changed to the open picture, so
        // the screen is known to have followed the device.
        assertNotNull("the fan went on", waitFor(() -> fan.on()
                && shadowOf(power.getDrawable()).getCreatedFromResId() == R.drawable.select_tata_group_open, 10000));

        click(control, R.id.gear_3);
        assertNotNull("it runs at speed 3", waitFor(() -> fan.speed() == 3
                && control.findViewById(R.id.gear_3).isSelected(), 10000));
        assertTrue(fan.on());
        // Choosing speed 3 must leave the other speed buttons unselected.
        assertTrue(!control.findViewById(R.id.gear_1).isSelected());
    }

    @Test
    public void addAndDeleteAFanTimer() {
        Account a = cloud.addAccount("g2@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FAN, 0x01);
        Activity timers = openItem(openDevice(logIn("g2@example.com", "secret1"), device.did()), R.string.TimerView_Title);
        assertEquals(FanTimingListActivity.class, timers.getClass());

        tapNavRight(timers);
        Activity add = next(timers);
        assertEquals(FanAddTimingActivity.class, add.getClass());
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).setValue(21);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).setValue(5);
        click(add, R.id.tv_gear4);
        tapNavRight(add);
        // The timer is read from the virtual fan, which shows the save reached the cloud and not
        // just the screen.
        assertNotNull("the timer is on the fan", waitFor(() -> device.fan().timers().list().size() == 1, 10000));
        DeviceTimers.Timer t = device.fan().timers().list().get(0);
        Calendar at = Calendar.getInstance();
        // executeTime is in seconds. Converting it through a local Calendar checks the hour and
        // minute that were picked.
        at.setTimeInMillis(t.executeTime() * 1000L);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The tapped gear 4 becomes the timer's way, and the timer's state 1 means it switches the
        // fan on.
        assertEquals("speed 4", 4, t.way());
        assertEquals("switches on", 1, t.state());
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertNotNull("the list shows it", waitFor(() -> viewShowing(list, "21:05"), 5000));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // Idling the main looper lets the long-press dialog show before its delete label is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The delete action is found by its label text in the dialog's window.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timers.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the timer is gone", waitFor(() -> device.fan().timers().list().isEmpty(), 10000));
        // Both the list count and the empty message must update after the delete.
        assertNotNull("the list is empty", waitFor(() -> list.getCount() == 0
                && timers.findViewById(R.id.tv_no_dingshi).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void readTheFanRecord() {
        Account a = cloud.addAccount("g3@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FAN, 0x01);
        Activity control = openDevice(logIn("g3@example.com", "secret1"), device.did());
        click(control, R.id.gear_2);
        assertNotNull(waitFor(() -> device.fan().on() && device.fan().speed() == 2
                && control.findViewById(R.id.gear_2).isSelected(), 10000));
        click(control, R.id.iv_switch);
        assertNotNull(waitFor(() -> !device.fan().on(), 10000));
        // Switching on and then off makes a single on period, so one record.
        assertEquals(1, device.fan().records().all().size());

        Activity record = openItem(control, R.string.ControlRecordView_Title);
        assertEquals(FanControlRecordActivity.class, record.getClass());
        View root = record.getWindow().getDecorView();
        String speed = record.getString(R.string.Fan_speed_level_2);
        // The record rows join the action and the speed label with two spaces, which these strings
        // must match exactly.
        String opened = record.getString(R.string.ControlRecordView_Open_Text) + "  " + speed;
        String closed = record.getString(R.string.ControlRecordView_Close_Text) + "  " + speed;
        assertNotNull("the record shows the fan on and off at speed 2", waitFor(() ->
                viewShowing(root, opened) != null && viewShowing(root, closed) != null, 10000));
        // The record names the account that made the change, here shown by its login name.
        assertNotNull("by whom", viewShowing(root, "g3@example.com"));
    }

    @Test
    public void readTheFanPowerStatistics() {
        Account a = cloud.addAccount("g4@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FAN, 0x01);
        long midnight = todayMidnight();
        // Two periods of 10 hours each: one from 12 to 2 hours before midnight, which is
        // yesterday, and one from midnight to 10 in the morning today.
        device.fan().addHistory(midnight - 12 * 3600, midnight - 2 * 3600, 5, a.uid());
        device.fan().addHistory(midnight, midnight + 10 * 3600, 5, a.uid());
        Activity stats = openItem(openDevice(logIn("g4@example.com", "secret1"), device.did()), R.string.ElectView_Title);
        assertEquals(FanPowerConsumerQueryActivity.class, stats.getClass());
        TextView energy = (TextView) stats.findViewById(R.id.tv_power_consumer);
        TextView minutes = (TextView) stats.findViewById(R.id.tv_time);
        // The default range of the last seven days takes in both periods: 20 hours, shown as 1200
        // minutes and 1.00 kWh.
        assertNotNull("the last seven days: 1 kWh", waitFor(() -> "1.00".equals(energy.getText().toString()), 10000));
        assertEquals("1200", minutes.getText().toString());

        click(stats, R.id.tv_start);
        // Choosing today as the start day leaves only today's period: 10 hours, 600 minutes and
        // 0.50 kWh.
        pickDay(stats.findViewById(R.id.calendarView), new Date());
        assertNotNull("today alone: 0.5 kWh in 600 minutes", waitFor(() -> "0.50".equals(energy.getText().toString())
                && "600".equals(minutes.getText().toString()), 10000));
    }
}
