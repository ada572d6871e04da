/*
 * Drives the plug and switch screens end to end. Each test adds an account and a virtual plug or
 * switch, logs in, opens the device and acts through its views. It then waits until the device's
 * state and the screen agree. openItem and tapNavRight move between screens, icon and colour read
 * what an ImageView shows, and today with pickDay build and pick times for the statistics screen.
 * Tests that put a plug on the local network with cloud.setOnLan always take it off again in
 * finally, so no later test finds it there.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest;
import com.dalvevio.superapp.DeviceModule.my.ProfileJobsTest;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import standin.cloud.Account;
import standin.cloud.DeviceTimers;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualPlug;

public class PlugJobsTest extends AppTestBase {

    /** Taps the entry showing the string (a menu item, a settings row...) once it shows; returns the screen opened. */
    public static Activity openItem(Activity screen, int text) {
        String label = screen.getString(text);
        // Waits up to five seconds for the label, because entries can fill after the screen opens;
        // the label is read once, so the wait and the tap use the same text.
        assertNotNull(label + " shows", waitFor(() -> viewShowing(screen.getWindow().getDecorView(), label), 5000));
        tapText(screen.getWindow().getDecorView(), label);
        // next returns the screen the tap started.
        return next(screen);
    }

    /** Taps the navigation bar's right button (add, save, settings). */
    public static void tapNavRight(Activity screen) {
        // The button is looked up inside nav_bar, which pins down which navigationbar_right_rl is
        // tapped.
        screen.findViewById(R.id.nav_bar).findViewById(R.id.navigationbar_right_rl).performClick();
        // Running the main looper's queued tasks lets any screen start or request posted by the
        // click happen before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int icon(ImageView v) {
        // The shadow records the resource a drawable was loaded from, so the comparison is between
        // resources, not pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The colour an image's shape shows. */
    static int colour(ImageView v) {
        // The cast throws unless the drawable is a GradientDrawable, which shows the wrong view
        // was read.
        return ((GradientDrawable) v.getDrawable()).getColor().getDefaultColor();
    }

    /** Today at the given hour, in seconds. */
    static long today(int hour) {
        Calendar c = Calendar.getInstance();
        // The fields below the hour are cleared so the result falls exactly on the hour in local
        // time. Example: today(0) is the last midnight, and today(0) + 2 * 3600 is 02:00 today.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Taps the calendar's day (as a user picks a date). */
    public static void pickDay(View root, Date date) {
        // The day is matched as a CalendarDay built from date.
        View v = findDay(root, CalendarDay.from(date));
        assertNotNull("the calendar shows " + date, v);
        v.performClick();
        // Idling lets the calendar's reaction to the pick run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar's (package-private) DayView of that day. */
    private static View findDay(View v, CalendarDay day) {
        // The DayView class is not public, so it is matched by simple name and its date is read by
        // reflection. Disabled days are skipped, since a user cannot pick them.
        if (v.getClass().getSimpleName().equals("DayView") && v.isEnabled()) {
            try {
                java.lang.reflect.Method getDate = v.getClass().getDeclaredMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(v))) {
                    return v;
                }
            } catch (ReflectiveOperationException e) {
                // A missing or failing getDate fails the test instead of skipping the view.
                throw new AssertionError(e);
            }
        }
        // The tree is searched depth-first and the first matching day wins; null means the
        // calendar does not show that day.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchAPlugOnAndOff() {
        Account a = cloud.addAccount("e1@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity control = openDevice(logIn("e1@example.com", "secret1"), plug.did());
        assertEquals(PlugControlActivity.class, control.getClass());
        ImageView power = (ImageView) control.findViewById(R.id.iv_switch);
        // A new plug starts off.
        assertEquals(R.drawable.select_kaiguan_close, icon(power));
        View word = findText(control.getWindow().getDecorView(), control.getString(R.string.Infrared_remote_switch));
        assertTrue("the power button shows its word", word != null && word.isShown());
        // The off colour is kept so the on state can be shown to look different.
        int off = colour(power);

        power.performClick();
        // Both channel 0 on the device and the icon must change.
        assertNotNull("the plug went on", waitFor(() -> plug.channel(0) == 1
                && icon(power) == R.drawable.select_kaiguan_open, 10000));
        assertNotEquals("on looks other than off", off, colour(power));
        // ll_power is shown once the plug is on.
        assertTrue(control.findViewById(R.id.ll_power).isShown());

        power.performClick();
        assertNotNull("the plug went off", waitFor(() -> plug.channel(0) == 0
                && icon(power) == R.drawable.select_kaiguan_close, 10000));
    }

    @Test
    public void aPlugSwitchedAtTheDeviceShowsOnItsOpenScreen() {
        Account a = cloud.addAccount("sv1@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity control = openDevice(logIn("sv1@example.com", "secret1"), plug.did());
        ImageView power = (ImageView) control.findViewById(R.id.iv_switch);
        assertEquals(R.drawable.select_kaiguan_close, icon(power));

        // The button is pressed at the device, and the screen gets no tap; it must learn the
        // change from the device side, hence the 15-second wait.
        plug.plug().pressButton(0, true);
        assertNotNull("the open screen shows the plug on", waitFor(() -> icon(power) == R.drawable.select_kaiguan_open, 15000));
    }

    /** On a phone's screen height: the switch's ways come below its power button and readings. */
    @Test
    @Config(qualifiers = "h640dp")
    public void switchOneWayOfATwoWaySwitch() {
        Account a = cloud.addAccount("e2@example.com", "secret1");
        VirtualDevice sw = a.device(0x03, 0x02);
        Activity control = openDevice(logIn("e2@example.com", "secret1"), sw.did());
        assertEquals(PlugControlMultiActivity.class, control.getClass());
        // Each way is one child of rv_switch: child 0 is way 1 and child 1 is way 2, while channel
        // 0 stands for the whole switch.
        RecyclerView ways = (RecyclerView) control.findViewById(R.id.rv_switch);
        assertNotNull(waitFor(() -> ways.getChildCount() == 2, 5000));

        // Tapping child 1 switches way 2 only.
        ways.getChildAt(1).findViewById(R.id.rl_menu).performClick();
        assertNotNull("way 2 went on", waitFor(() -> sw.channel(2) == 1, 10000));
        assertEquals(0, sw.channel(1));
        assertEquals("the whole switch counts as on", 1, sw.channel(0));
        assertNotNull("the screen shows way 2 on, way 1 off", waitFor(() ->
                icon((ImageView) ways.getChildAt(1).findViewById(R.id.iv_menu_icon)) == R.drawable.select_kaiguan_open
                        && icon((ImageView) ways.getChildAt(0).findViewById(R.id.iv_menu_icon))
                        == R.drawable.select_kaiguan_close, 5000));
    }

    @Test
    public void addAndDeleteATimer() {
        Account a = cloud.addAccount("e3@example.com", "secret1");
        VirtualPlug plug = a.device(0x01, 0x01).plug();
        Activity timers = openItem(openDevice(logIn("e3@example.com", "secret1"), a.device(0x01, 0x01).did()),
                R.string.TimerView_Title);
        assertEquals(PlugTimingListActivity.class, timers.getClass());

        tapNavRight(timers);
        Activity add = next(timers);
        assertEquals(PlugAddTimingActivity.class, add.getClass());
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).setValue(7);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).setValue(30);
        // After tv_close is tapped, the stored timer's state is 0.
        click(add, R.id.tv_close);
        tapNavRight(add);
        assertNotNull("the timer is on the plug", waitFor(() -> plug.timers().list().size() == 1 && add.isFinishing(),
                10000));
        DeviceTimers.Timer t = plug.timers().list().get(0);
        Calendar at = Calendar.getInstance();
        // executeTime is in seconds and Calendar reads it in local time, so the 07:30 picked gives
        // hour 7 and minute 30.
        at.setTimeInMillis(t.executeTime() * 1000L);
        // One list compares all four values, so a failure shows them side by side.
        assertEquals(Arrays.asList(7, 30, 0, true), Arrays.asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
                t.state(), t.enabled()));
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertNotNull("the list shows it", waitFor(() -> viewShowing(list, "07:30"), 5000));

        View row = list.getChildAt(0);
        // The long-click listener is called directly with row 0, as the ListView would call it on
        // a long press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, list.getItemIdAtPosition(0));
        // Idling shows the sheet before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping the Infrared_setting_bottom text on the sheet deletes the timer.
        tapText(sheet.getWindow().getDecorView(), timers.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the timer is gone", waitFor(() -> plug.timers().list().isEmpty(), 10000));
        // An empty list also shows tv_no_dingshi.
        assertNotNull("the list is empty", waitFor(() -> list.getCount() == 0
                && timers.findViewById(R.id.tv_no_dingshi).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void turnOffATimerOfTheVirtualPlug() {
        cloud.addAccount("e10@example.com", "secret1");
        Activity virtual = ProfileJobsTest.openItem(logIn("e10@example.com", "secret1"), 3);
        RecyclerView devices = (RecyclerView) virtual.findViewById(R.id.list);
        // Scrolling brings the second entry among the laid-out rows, so its text can be found and
        // tapped.
        devices.scrollToPosition(1);
        String name = virtual.getString(R.string.FeedBackView_TypeSwither_Text);
        assertNotNull("the virtual plug shows", waitFor(() -> viewShowing(devices, name), 5000));
        tapText(devices, name);
        Activity control = follow(virtual);
        tapText(control.getWindow().getDecorView(), control.getString(R.string.TimerView_Title));
        Activity timers = follow(control);
        assertEquals(PlugTimingListActivity.class, timers.getClass());
        tapNavRight(timers);
        Activity add = follow(timers);
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).setValue(8);
        tapNavRight(add);
        back(add);
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertNotNull("the list shows it", waitFor(() -> viewShowing(list, "08:") != null, 5000));
        ImageView used = (ImageView) list.getChildAt(0).findViewById(R.id.iv_used);
        // A new timer starts enabled, which shows as fish_on.
        assertEquals(R.drawable.fish_on, icon(used));

        used.performClick();
        // The row is looked up again after the tap, since the list may rebuild its rows.
        assertNotNull("the timer shows off", waitFor(() ->
                icon((ImageView) list.getChildAt(0).findViewById(R.id.iv_used)) == R.drawable.fish_off, 5000));
    }

    @Test
    public void aPlugOnTheWifiGetsATimerAndIsRenamed() throws Exception {
        Account a = cloud.addAccount("e9@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // The plug stays on the local network only inside try; finally takes it off even when an
        // assertion fails.
        cloud.setOnLan(plug, true);
        try {
            Activity control = openDevice(logIn("e9@example.com", "secret1"), plug.did(), 3);
            Activity timers = openItem(control, R.string.TimerView_Title);
            tapNavRight(timers);
            Activity add = next(timers);
            ((NumberPickerView) add.findViewById(R.id.picker_hour)).setValue(6);
            tapNavRight(add);
            assertNotNull("the timer is on the plug", waitFor(() -> plug.plug().timers().list().size() == 1, 10000));
            ListView list = (ListView) timers.findViewById(R.id.lv_timing);
            assertNotNull("the list shows it", waitFor(() -> viewShowing(list, "06:"), 5000));

            tapNavRight(control);
            Activity settings = next(control);
            // DeviceSettingsJobsTest.row finds the settings row titled with the device-name label,
            // and its container takes the tap.
            DeviceSettingsJobsTest.row(settings, R.id.rv, settings.getString(R.string.ConfigSuccess_DeviceName_Text))
                    .findViewById(R.id.rl_item_container).performClick();
            // The rename dialog is the latest dialog shown.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_name)).setText("Hall plug");
            dialog.findViewById(R.id.tv_ok).performClick();
            // The plug's name changes in the cloud once the dialog is confirmed.
            assertNotNull("the plug is renamed", waitFor(() -> "Hall plug".equals(plug.name()), 10000));
        } finally {
            cloud.setOnLan(plug, false);
        }
    }

    @Test
    public void aPlugOnTheWifiStillAnswersAfterItDroppedTheConnection() throws Exception {
        Account a = cloud.addAccount("e11@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        cloud.setOnLan(plug, true);
        try {
            Activity control = openDevice(logIn("e11@example.com", "secret1"), plug.did(), 3);
            ImageView power = (ImageView) control.findViewById(R.id.iv_switch);
            power.performClick();
            assertNotNull("the plug went on", waitFor(() -> plug.channel(0) == 1
                    && icon(power) == R.drawable.select_kaiguan_open, 10000));

            // the plug drops the app's connection and is back on the Wi-Fi at once
            cloud.setOnLan(plug, false);
            cloud.setOnLan(plug, true);
            // the user taps once the app is connected again (a tap before it sees the drop goes to the dead connection)
            assertNotNull("the app connects to the plug again", waitFor(() -> cloud.lanLinked(plug), 10000));
            power.performClick();
            assertNotNull("the plug went off", waitFor(() -> plug.channel(0) == 0
                    && icon(power) == R.drawable.select_kaiguan_close, 10000));
        } finally {
            cloud.setOnLan(plug, false);
        }
    }

    @Test
    public void readTheSwitchRecord() {
        Account a = cloud.addAccount("e4@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity control = openDevice(logIn("e4@example.com", "secret1"), plug.did());
        ImageView power = (ImageView) control.findViewById(R.id.iv_switch);
        power.performClick();
        assertNotNull(waitFor(() -> plug.channel(0) == 1 && icon(power) == R.drawable.select_kaiguan_open, 10000));
        power.performClick();
        assertNotNull(waitFor(() -> plug.channel(0) == 0, 10000));
        // Switching on and then off leaves a single record, which the record screen shows as both
        // an open and a close entry.
        assertEquals(1, plug.plug().records().all().size());

        Activity record = openItem(control, R.string.ControlRecordView_Title);
        assertEquals(DeviceControlRecordActivity.class, record.getClass());
        ListView list = (ListView) record.findViewById(R.id.history_list);
        View root = record.getWindow().getDecorView();
        assertNotNull("the record shows the switching on and off", waitFor(() ->
                viewShowing(root, record.getString(R.string.ControlRecordView_Open_Text)) != null
                        && viewShowing(root, record.getString(R.string.ControlRecordView_Close_Text)) != null, 10000));
        // The account's address shows who switched the plug.
        assertNotNull("by whom", viewShowing(list, "e4@example.com"));
    }

    @Test
    public void readThePowerStatisticsOfADay() {
        Account a = cloud.addAccount("e5@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        plug.plug().setLoad(1000);
        // With load 1000, the first span runs from 20:00 to 23:00 yesterday (3 hours) and the
        // second from 00:00 to 02:00 today (2 hours).
        plug.plug().addHistory(0, today(0) - 4 * 3600, today(0) - 3600, a.uid());
        plug.plug().addHistory(0, today(0), today(0) + 2 * 3600, a.uid());
        Activity stats = openItem(openDevice(logIn("e5@example.com", "secret1"), plug.did()), R.string.ElectView_Title);
        assertEquals(PowerConsumerQueryActivity.class, stats.getClass());
        TextView energy = (TextView) stats.findViewById(R.id.tv_power_consumer);
        TextView minutes = (TextView) stats.findViewById(R.id.tv_time);
        // Over the default range: 3 + 2 = 5 hours gives 5.00 at load 1000 and 5 * 60 = 300
        // minutes.
        assertNotNull("the last seven days: 5 kWh", waitFor(() -> "5.00".equals(energy.getText().toString()), 10000));
        assertEquals("300", minutes.getText().toString());

        click(stats, R.id.tv_start);
        // Picking today as the start leaves only the 2-hour span: 2.00 and 120 minutes.
        pickDay(stats.findViewById(R.id.calendarView), new Date());
        assertNotNull("today alone: 2 kWh in 120 minutes", waitFor(() -> "2.00".equals(energy.getText().toString())
                && "120".equals(minutes.getText().toString()), 10000));
    }

    @Test
    public void setOverloadProtection() {
        Account a = cloud.addAccount("e6@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity control = openDevice(logIn("e6@example.com", "secret1"), plug.did());
        tapNavRight(control);
        Activity settings = next(control);
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        Activity protect = openItem(settings, R.string.OverLoadView_leftTip_Text);
        assertEquals(PlugProtectedActivity.class, protect.getClass());
        EditText overload = (EditText) protect.findViewById(R.id.et_overload);
        // 2500 is the limit the plug reports before any change.
        assertNotNull("the plug's limit shows", waitFor(() -> "2500".equals(overload.getText().toString()), 10000));

        overload.setText("1800");
        click(protect, R.id.btn_save2);
        assertNotNull("the plug keeps the new limit", waitFor(() ->
                plug.plug().paramWatts(VirtualPlug.P_OVERLOAD) == 1800, 10000));
        assertNotNull(waitFor(protect::isFinishing, 5000));
    }

    @Test
    public void renameAWay() {
        Account a = cloud.addAccount("e7@example.com", "secret1");
        VirtualDevice sw = a.device(0x03, 0x02);
        Activity control = openDevice(logIn("e7@example.com", "secret1"), sw.did());
        tapNavRight(control);
        // The rename row sits on the settings screen reached through the navigation bar.
        Activity rename = openItem(next(control), R.string.ReviseNameView_SubSwitch_Name_Edit);
        assertEquals(PlugReviseNameActivity.class, rename.getClass());
        ListView list = (ListView) rename.findViewById(R.id.lv_revise);
        // The ways start with the names Switch 1 and Switch 2.
        assertNotNull("the ways' names show", waitFor(() -> list.getChildCount() == 2
                && viewShowing(list, "Switch 2") != null, 10000));

        ((EditText) list.getChildAt(1).findViewById(R.id.tv_appliances)).setText("Desk lamp");
        // Only child 1's field, way 2, is edited; way 1 must keep its name after saving.
        tapNavRight(rename);
        assertNotNull("way 2 is renamed", waitFor(() -> "Desk lamp".equals(sw.plug().wayName(2)), 10000));
        assertEquals("Switch 1", sw.plug().wayName(1));
    }

    @Test
    public void listARepeatersClients() {
        Account a = cloud.addAccount("e8@example.com", "secret1");
        VirtualDevice repeater = a.addDevice(0x01, 0x01, 1, "Repeater");
        // The repeater gets two clients, each with a six-byte hardware address, a four-byte IPv4
        // address and a name.
        repeater.plug().setRepeater("Repeater_AP", "", "HomeWifi", "", Arrays.asList(
                new VirtualPlug.Client(new byte[]{0x0a, 1, 2, 3, 4, 5}, new byte[]{(byte) 192, (byte) 168, 4, 2}, "phone"),
                new VirtualPlug.Client(new byte[]{0x0a, 1, 2, 3, 4, 6}, new byte[]{(byte) 192, (byte) 168, 4, 3}, "tv")));
        Activity control = openDevice(logIn("e8@example.com", "secret1"), repeater.did());
        assertEquals(PlugRepeaterControlActivity.class, control.getClass());
        // tv_title_2 switches to the tab that holds the clients row.
        click(control, R.id.tv_title_2);
        Activity clients = openItem(control, R.string.Relay_Switch_Row2_title);
        assertEquals(RepeatClientsActivity.class, clients.getClass());
        View root = clients.getWindow().getDecorView();
        // Clients show their IPv4 address in dotted form.
        assertNotNull("both clients show", waitFor(() -> viewShowing(root, "192.168.4.2") != null
                && viewShowing(root, "192.168.4.3") != null, 10000));
        // Hardware addresses show as colon-separated two-digit lowercase hex.
        assertNotNull(viewShowing(root, "0a:01:02:03:04:06"));
    }
}
