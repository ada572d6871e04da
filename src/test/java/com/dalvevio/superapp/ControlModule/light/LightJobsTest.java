/*
 * Drives the light screens end to end against the cloud's virtual accounts and devices. Each test
 * adds an account, logs in, opens the light and acts through its real views. It then waits until
 * the virtual light's state and the screen agree, asserting each wait returned non-null so a stuck
 * step fails rather than passing silently. touch, rgbwt and shows drive views and read device
 * values. newTimer, settingsOf and openRow walk from the control screen to deeper screens through
 * next, and returnResult carries results back between screens.
 */
package com.dalvevio.superapp.ControlModule.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.light.hd.PigColorActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualLight;

/**
 * Every test creates its own account under a distinct address, so no test reads another's devices,
 * timers or scenes.
 */
public class LightJobsTest extends AppTestBase {

    /** Touches the view at the fractions fx, fy of its size and lifts the finger there, once it is laid out. */
    static void touch(View v, float fx, float fy) {
        // Waits up to five seconds for a non-zero size: before layout, width and height are 0, and
        // every fraction would land on the top-left corner.
        assertNotNull(waitFor(() -> v.getWidth() > 0 && v.getHeight() > 0, 5000));
        // Example: a view 200 pixels wide touched at fx 0.97 gets x = 194.
        float x = v.getWidth() * fx;
        float y = v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up event is stamped 100 ms later at the same
        // point, so the pair reads as a short tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The light's RGBWT value i (0 R, 1 G, 2 B, 3 W, 4 T), 0..2048, as the stand-in keeps it. */
    static int rgbwt(VirtualDevice light, int i) {
        // The array holds two bytes per channel, low byte first.
        byte[] v = light.rgbwt();
        // Each byte is masked to 0..255 before combining, because Java bytes are signed. Example:
        // for W (i 3), v[6] = 0x00 and v[7] = 0x04 give 0 | 4 << 8 = 1024.
        return (v[2 * i] & 0xFF) | (v[2 * i + 1] & 0xFF) << 8;
    }

    /** True if the view's background is the drawable resource res. */
    static boolean shows(View v, int res) {
        // Drawables loaded from the same resource share one ConstantState, so comparing identities
        // tells which resource the background came from. A missing background yields false instead
        // of an exception.
        return v.getBackground() != null
                && v.getBackground().getConstantState() == v.getContext().getDrawable(res).getConstantState();
    }

    @Test
    public void turnALightOnAndOff() {
        Account a = cloud.addAccount("f1@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        // openDevice takes the screen logIn returns and the light's device id, and returns the
        // screen the device opens.
        Activity control = openDevice(logIn("f1@example.com", "secret1"), light.did());
        assertEquals(LightControlActivity.class, control.getClass());
        View power = control.findViewById(R.id.rl_normal_palette).findViewById(R.id.iv_in_lingt);
        power.performClick();
        // Both the virtual light and the button must change. While the light is on, the button
        // shows btn_off; while it is off, it shows btn_on.
        assertNotNull(waitFor(() -> light.lightOn() && shows(power, R.drawable.btn_off), 10000));
        power.performClick();
        assertNotNull(waitFor(() -> !light.lightOn() && shows(power, R.drawable.btn_on), 10000));
    }

    @Test
    public void aLightGoingOfflineShowsOfflineOnItsOpenScreen() {
        Account a = cloud.addAccount("sv2@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity control = openDevice(logIn("sv2@example.com", "secret1"), light.did());
        TextView offline = (TextView) control.findViewById(R.id.tv_disconnect_to_device);
        // The label starts hidden, so the later wait proves the screen reacted to the change.
        assertFalse(offline.isShown());

        // Only the device side changes, with no tap on the screen, so the screen must learn of it
        // by itself; hence the longer 15-second wait.
        light.setState(VirtualDevice.STATE_OFFLINE);
        assertNotNull("the open screen shows the light offline", waitFor(offline::isShown, 15000));
        assertEquals(control.getString(R.string.SwitchOffLine_Tip), offline.getText().toString());
    }

    @Test
    public void setBrightnessAndAColour() {
        Account a = cloud.addAccount("f2@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity control = openDevice(logIn("f2@example.com", "secret1"), light.did());
        View palette = control.findViewById(R.id.rl_normal_palette);
        SeekBar brightness = (SeekBar) palette.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        touch(brightness, 0.5f, 0.5f);
        // The expected W value follows from the progress the touch left. Example: progress 50
        // gives (50 + 1) * 2048 / 100 = 104448 / 100 = 1044 by integer division.
        int w = (brightness.getProgress() + 1) * 2048 / 100;
        assertNotNull(waitFor(() -> rgbwt(light, 3) == w, 10000));
        // A delta of 2 lets the touch at mid width land slightly off 50.
        assertEquals(50, brightness.getProgress(), 2);
        // the colour wheel: red lies on its right edge, at mid height
        touch(palette.findViewById(R.id.color_picker_colorful), 0.97f, 0.5f);
        // Red is checked with margins on the 0..2048 scale: R above 1900, G and B each below 300.
        assertNotNull(waitFor(() -> rgbwt(light, 0) > 1900 && rgbwt(light, 1) < 300 && rgbwt(light, 2) < 300, 10000));
        // The swatch's background is a GradientDrawable, and its default colour is what the user
        // sees.
        int shown = ((GradientDrawable) palette.findViewById(R.id.iv_color_fill).getBackground()).getColor().getDefaultColor();
        assertEquals(0xFF, Color.red(shown), 10);
        // After brightness and colour are set, the light is still on.
        assertTrue(light.lightOn());
    }

    @Test
    public void pickAColourFromThePicture() {
        Account a = cloud.addAccount("f10@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity control = openDevice(logIn("f10@example.com", "secret1"), light.did());
        // The rb_hudong tab must be selected before ll_game_1 can be tapped to open the picture
        // screen.
        click(control, R.id.rb_hudong);
        click(control, R.id.ll_game_1);
        Activity picture = next(control);
        assertEquals(PigColorActivity.class, picture.getClass());
        // the picture is a colour spectrum, its hue running across: a third of the way along its top lies green
        touch(picture.findViewById(R.id.iv_picture), 120.5f / 360, 0.02f);
        // Green is checked with the same margins as red: G above 1900, R and B each below 300.
        assertNotNull(waitFor(() -> rgbwt(light, 1) > 1900 && rgbwt(light, 0) < 300 && rgbwt(light, 2) < 300, 10000));
        assertTrue(light.lightOn());
    }

    /** Opens the timer tab of the control screen, picks the menu item at position (0 event, 1 sleep, 2 get up). */
    static Activity newTimer(Activity control, int position) {
        click(control, R.id.rb_timing);
        // The timer tab has to be selected first; its menu button is rl_right_menu_order.
        click(control, R.id.rl_right_menu_order);
        // The menu is a PopupWindow, taken from the application's shadow as the one shown last.
        PopupWindow menu = shadowOf((Application) app()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.title_list);
        // With a null view, performItemClick still runs the list's item listener, passing position
        // as both position and id.
        items.performItemClick(null, position, position);
        return next(control);
    }

    /** Hands the result of the finished screen from back to the screen to that started it. */
    static void returnResult(Activity from, Activity to) {
        // Only a screen that has finished carries its final result code and intent.
        assertTrue(from.isFinishing());
        // The shadow matches the result to its request by the intent that started from, so from
        // must have been opened from to.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void addAndDeleteALightTimer() {
        Account a = cloud.addAccount("f3@example.com", "secret1");
        VirtualLight light = a.device(VirtualDevice.LIGHT, 0x02).light();
        // a.device is called twice with the same arguments; the test relies on both calls reaching
        // the same light, since the timer is read back through light.
        Activity control = openDevice(logIn("f3@example.com", "secret1"), a.device(VirtualDevice.LIGHT, 0x02).did());
        Activity set = newTimer(control, 1);
        assertEquals(LightTimingSetActivity.class, set.getClass());
        // bell and snooze are for clock lights only
        assertEquals(View.GONE, set.findViewById(R.id.rl_order_ring).getVisibility());
        // The right button of the navigation bar saves the sleep timer with its defaults.
        click(set, R.id.navigationbar_right_rl);
        // Waits until the cloud holds exactly one timer and the set screen has closed itself.
        assertNotNull(waitFor(() -> light.timers().size() == 1 && set.isFinishing(), 10000));
        VirtualLight.Timer timer = light.timers().get(0);
        String label = set.getString(R.string.Light_Timer_Label_Sleep);
        assertEquals(label, timer.name);
        // The sleep item, position 1, is stored as type 2 with switchOn false.
        assertEquals(2, timer.type);
        assertFalse(timer.switchOn);
        RecyclerView list = (RecyclerView) control.findViewById(R.id.order_recycler_view);
        // viewShowing returns the view that shows the label, or null, so the wait ends once the
        // list has bound the row.
        View row = waitFor(() -> viewShowing(list, label), 10000);
        assertNotNull(row);
        // a long press offers to delete the timer
        while (row.getId() != R.id.rl_timeline_container) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        PopupWindow sheet = shadowOf((Application) app()).getLatestPopupWindow();
        // btn_pop_2 is the sheet's delete button.
        sheet.getContentView().findViewById(R.id.btn_pop_2).performClick();
        // Both the cloud and the list must drop the timer.
        assertNotNull(waitFor(() -> light.timers().isEmpty() && viewShowing(list, label) == null, 10000));
    }

    @Test
    public void setAClockAlarm() {
        Account a = cloud.addAccount("f4@example.com", "secret1");
        // The light is added as the CLOCK kind; the bell and snooze rows used below are hidden for
        // other lights, as the previous test checks.
        VirtualDevice clock = a.addDevice(VirtualDevice.LIGHT, VirtualLight.CLOCK, 1, "Clock light");
        Activity control = openDevice(logIn("f4@example.com", "secret1"), clock.did());
        // Position 2 is the get-up item.
        Activity set = newTimer(control, 2);
        // the bell: the third ring
        click(set, R.id.rl_order_ring);
        Activity rings = next(set);
        ((ListView) rings.findViewById(R.id.lv_rings)).performItemClick(null, 2, 2);
        // Confirming finishes the ring screen with its result. The pick at position 2, the third
        // ring, is later stored as ringType 3.
        click(rings, R.id.navigationbar_right_rl);
        // The set screen learns the pick only once the result is handed over.
        returnResult(rings, set);
        String ring = set.getResources().getStringArray(R.array.rings_name)[2];
        // The ring row must now show the third name of rings_name.
        assertNotNull(viewShowing(set.findViewById(R.id.rl_order_ring), ring));
        // snooze: on, three times, every ten minutes
        click(set, R.id.rl_order_snooze);
        Activity snooze = next(set);
        click(snooze, R.id.iv_on_used);
        click(snooze, R.id.rb_snooze_3);
        click(snooze, R.id.rb_snooze_interval_10);
        click(snooze, R.id.navigationbar_right_rl);
        // The snooze screen's choices reach the set screen the same way as the ring.
        returnResult(snooze, set);
        click(set, R.id.navigationbar_right_rl);
        assertNotNull(waitFor(() -> clock.light().timers().size() == 1 && set.isFinishing(), 10000));
        VirtualLight.Timer alarm = clock.light().timers().get(0);
        assertEquals(set.getString(R.string.Light_Timer_Label_Get_Up), alarm.name);
        assertTrue(alarm.switchOn);
        // The ring is stored one-based (position 2 becomes 3), snooze on is stored as 1, with
        // three repeats every 10 minutes.
        assertEquals(3, alarm.ringType);
        assertEquals(1, alarm.alarmRemindSwitch);
        assertEquals(3, alarm.alarmRemindTimes);
        assertEquals(10, alarm.alarmInterval);
        RecyclerView list = (RecyclerView) control.findViewById(R.id.order_recycler_view);
        // The alarm must show in the control screen's list under its stored name.
        assertNotNull(waitFor(() -> viewShowing(list, alarm.name), 10000));
    }

    /** The light's settings screen, from the menu of the control screen. */
    static Activity settingsOf(Activity control) {
        control.findViewById(R.id.rl_normal_palette).findViewById(R.id.rl_right_menu).performClick();
        // next returns the settings screen that the menu tap started.
        return next(control);
    }

    /** Taps the row of the settings screen that shows the title res; returns the screen it opens. */
    static Activity openRow(Activity settings, int res) {
        String title = settings.getString(res);
        View root = settings.getWindow().getDecorView();
        // Rows may fill after the screen opens, so the wait comes before the tap.
        assertNotNull(waitFor(() -> viewShowing(root, title), 5000));
        tapText(root, title);
        // The returned screen is whatever that row started.
        return next(settings);
    }

    @Test
    public void saveAndApplyALightScene() {
        Account a = cloud.addAccount("f5@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        Activity control = openDevice(logIn("f5@example.com", "secret1"), light.did());
        Activity settings = settingsOf(control);
        Activity scenes = openRow(settings, R.string.Light_Setting_T2C_Set);
        ListView list = (ListView) scenes.findViewById(R.id.lv_scene);
        // Waits until the list holds four entries before editing the first.
        assertNotNull(waitFor(() -> list.getAdapter().getCount() == 4, 10000));
        // Position 0 is the first slot, and the scene saved from it gets serial 1.
        list.performItemClick(null, 0, 0);
        Activity edit = next(scenes);
        View panel = edit.findViewById(R.id.ll_normal_panel);
        // the light shows the scene while it is set up: breathing
        panel.findViewById(R.id.style_3).performClick();
        // The wait reads the light's status, so the style reaches the device before anything is
        // saved.
        assertNotNull(waitFor(() -> light.status()[11] == 3, 10000));
        // saved under a name
        panel.findViewById(R.id.rl_right_menu).performClick();
        // The name dialog is the latest AlertDialog shown.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Reading");
        rename.findViewById(R.id.tv_ok).performClick();
        // Saving stores one scene and closes the edit screen.
        assertNotNull(waitFor(() -> light.light().scenes().size() == 1 && edit.isFinishing(), 10000));
        VirtualLight.Scene scene = light.light().scenes().get(0);
        assertEquals("Reading", scene.name);
        assertEquals(3, scene.style);
        assertEquals(1, scene.serial);
        // the scene list shows it when opened again
        Activity again = openRow(settings, R.string.Light_Setting_T2C_Set);
        assertNotNull(waitFor(() -> viewShowing(again.findViewById(R.id.lv_scene), "Reading"), 10000));
    }

    @Test
    public void setVoiceControl() {
        Account a = cloud.addAccount("f6@example.com", "secret1");
        VirtualDevice voice = a.addDevice(VirtualDevice.LIGHT, VirtualLight.VOICE, 1, "Voice light");
        Activity control = openDevice(logIn("f6@example.com", "secret1"), voice.did());
        Activity screen = openRow(settingsOf(control), R.string.Light_Setting_Voice_Set);
        // This row of a VOICE light opens LightVoiceControlActivity.
        assertEquals(LightVoiceControlActivity.class, screen.getClass());
        CheckBox prompts = (CheckBox) screen.findViewById(R.id.cb_voice_control_fun);
        TextView offHours = (TextView) screen.findViewById(R.id.tv_shut_down);
        // the screen shows what the light reports: prompts on, no auto switch-off. It asks on opening and again once
        // its service is bound; the user changes nothing till both answers are in (a late one resets the screen)
        assertNotNull(waitFor(() -> prompts.isChecked() && "0".equals(offHours.getText().toString())
                && DataManager.getSerialCollection().values().stream().noneMatch(r -> r.getDevice() instanceof OgeCommonDeviceModel
                && ((OgeCommonDeviceModel) r.getDevice()).getDeviceID() == voice.did()), 10000));
        // quiet hours 22:30 to 07:00
        click(screen, R.id.cb_voice_sleep_fun);
        // With quiet hours switched on, each time row opens a time pop-up that pickTime fills.
        click(screen, R.id.tv_voice_sleep_start_time);
        pickTime(22, 30);
        click(screen, R.id.tv_voice_sleep_end_time);
        pickTime(7, 0);
        TextView start = (TextView) screen.findViewById(R.id.tv_voice_sleep_start_time);
        // The start row shows the picked time in HH:mm form.
        assertNotNull(waitFor(() -> "22:30".equals(start.getText().toString()), 5000));
        // switch off by itself after two hours
        click(screen, R.id.cb_shut_down_fun);
        click(screen, R.id.tv_shut_down);
        // The hour picker is the latest PopupWindow, opened by the tap on tv_shut_down.
        View hours = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) hours.findViewById(R.id.number_picker)).setValue(2);
        hours.findViewById(R.id.tv_confirm).performClick();
        // Nothing reaches the light until the right button of the navigation bar saves.
        click(screen, R.id.navigationbar_right_rl);
        VirtualLight light = voice.light();
        assertNotNull(waitFor(() -> light.voiceSleepOn() && light.autoOff(), 10000));
        assertTrue(light.voiceOn());
        // Two hours picked are stored as 2 * 3600 = 7200 seconds.
        assertEquals(2 * 3600, light.autoOffTime());
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // Start and end are stored in seconds. Multiplying by 1000L gives milliseconds without int
        // overflow, and the formatter reads them in the JVM's default time zone.
        assertEquals("22:30", hhmm.format(new Date(light.voiceSleepStart() * 1000L)));
        assertEquals("07:00", hhmm.format(new Date(light.voiceSleepEnd() * 1000L)));
    }

    /** Picks hour and minute in the time pop-up that is showing, and confirms. */
    static void pickTime(int hour, int minute) {
        // Only the latest pop-up is read, so pickTime must come right after the tap that opened
        // it.
        View pop = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) pop.findViewById(R.id.picker_hour)).setValue(hour);
        ((NumberPickerView) pop.findViewById(R.id.picker_minute)).setValue(minute);
        pop.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void pairARemote() {
        Account a = cloud.addAccount("f7@example.com", "secret1");
        VirtualDevice light = a.addDevice(VirtualDevice.LIGHT, VirtualLight.REMOTE, 1, "Remote light");
        Activity control = openDevice(logIn("f7@example.com", "secret1"), light.did());
        View pair = control.findViewById(R.id.rl_normal_palette).findViewById(R.id.ll_pair);
        // The pairing entry is visible for this REMOTE light.
        assertEquals(View.VISIBLE, pair.getVisibility());
        pair.performClick();
        Activity screen = next(control);
        click(screen, R.id.btn_start_config);
        String done = screen.getString(R.string.Show_msg_op_success);
        // Success shows only as a toast, so the wait reads the text of the latest one.
        assertNotNull(waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Exactly one pairing notice means that starting the configuration reached the light once.
        assertEquals(1, light.light().pairingNotices());
    }
}
