/*
 * Each test makes an account with one virtual plug or two-way switch in the cloud, logs in, opens
 * the device's screens and acts on them as a user would, then checks both the screen and the
 * virtual device. Refusals are recognised by the latest toast text through the toast helper. The
 * absence of a change is checked after a short wait on a condition that never holds. The cases
 * cover an offline plug, timers per way, overload and alarm limits, way names and the month pages
 * of the switching record.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.icon;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualPlug;

/** The rules the plug and switch screens rest on: an offline plug, timers of ways, limits, way names, record months. */
public class PlugRulesTest extends AppTestBase {

    /**
     * Waits up to three seconds for the latest toast to equal the given string and returns it, or
     * null when it never shows, so callers assert non-null.
     */
    private static String toast(Activity screen, int text) {
        String expected = screen.getString(text);
        return waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null, 3000);
    }

    @Test
    public void anOfflinePlugOpensMarkedOfflineAndIsNotSwitched() {
        Account a = cloud.addAccount("er2@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // The plug is marked offline before log-in, so the home list already shows it offline when
        // it is opened.
        plug.setState(VirtualDevice.STATE_OFFLINE);
        Activity main = logIn("er2@example.com", "secret1");
        Activity control = openDevice(main, plug.did(), VirtualDevice.STATE_OFFLINE);
        String offline = main.getString(R.string.Device_OffLine_Text);
        assertTrue("the list says it is offline", ShadowToast.getTextOfLatestToast().endsWith(offline));
        assertEquals(PlugControlActivity.class, control.getClass());
        assertEquals(View.VISIBLE, control.findViewById(R.id.tv_disconnect_to_device).getVisibility());

        // Commands are counted before the tap, so only those sent after it are searched for
        // 0x0201.
        int sent = cloud.receivedCommands().size();
        click(control, R.id.iv_switch);
        // The condition never holds, so this just lets a second pass for any command to reach the
        // cloud.
        waitFor(() -> false, 1000);
        assertEquals(0, plug.channel(0));
        List<Integer> after = cloud.receivedCommands();
        assertFalse("nothing is sent for an offline plug", after.subList(sent, after.size()).contains(0x0201));
        assertEquals(R.drawable.select_kaiguan_close, icon((ImageView) control.findViewById(R.id.iv_switch)));
    }

    @Test
    public void timersOfATwoWaySwitchNameTheirWayAndCanBeDisabledEditedAndDeleted() {
        Account a = cloud.addAccount("er3@example.com", "secret1");
        VirtualDevice sw = a.device(0x03, 0x02);
        Activity timers = openItem(openDevice(logIn("er3@example.com", "secret1"), sw.did()), R.string.TimerView_Title);
        tapNavRight(timers);
        Activity add = next(timers);
        assertTrue("a switch with timers per way offers its ways", add.findViewById(R.id.rl_switch).isShown());
        // Picks way 2 before saving; the cloud's timer list is then expected to hold one timer for
        // that way.
        click(add, R.id.switch_2);
        tapNavRight(add);
        assertNotNull(waitFor(() -> sw.plug().timers().list().size() == 1, 10000));
        assertEquals("the timer switches way 2", 2, sw.plug().timers().list().get(0).way());
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        // The expected label is the way title with its spaces trimmed and the number 2 appended
        // directly.
        String way2 = timers.getString(R.string.AddTimerView_Switch_Title).trim() + 2;
        assertNotNull("the list names the way", waitFor(() -> viewShowing(list, way2), 5000));

        // The used toggle on the first row disables the timer in the cloud, and its icon is
        // expected to change to the off image.
        list.getChildAt(0).findViewById(R.id.iv_used).performClick();
        assertNotNull("disabled", waitFor(() -> !sw.plug().timers().list().get(0).enabled(), 10000));
        assertNotNull(waitFor(() -> icon((ImageView) list.getChildAt(0).findViewById(R.id.iv_used)) == R.drawable.fish_off, 5000));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity edit = next(timers);
        assertTrue(edit.findViewById(R.id.btn_delete).isShown());
        // The timer already switches way 2, so this tap leaves no way chosen and saving must be
        // refused. Choosing way 1 afterwards makes the save go through and moves the same timer
        // rather than adding one.
        click(edit, R.id.switch_2);
        tapNavRight(edit);
        assertNotNull("a timer for no way is refused", toast(edit, R.string.AddTimerView_Switch_Selecte_None));
        click(edit, R.id.switch_1);
        tapNavRight(edit);
        assertNotNull("the timer moved to way 1", waitFor(() -> sw.plug().timers().list().get(0).way() == 1, 10000));
        assertEquals(1, sw.plug().timers().list().size());

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Activity again = next(timers);
        // Deleting from the edit screen empties the cloud's list and closes that screen.
        click(again, R.id.btn_delete);
        assertNotNull("deleted from the edit screen", waitFor(() -> sw.plug().timers().list().isEmpty(), 10000));
        assertNotNull(waitFor(again::isFinishing, 5000));
    }

    @Test
    public void protectionLimitsAreChecked() {
        Account a = cloud.addAccount("er4@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity control = openDevice(logIn("er4@example.com", "secret1"), plug.did());
        tapNavRight(control);
        Activity protect = openItem(next(control), R.string.OverLoadView_leftTip_Text);
        EditText overload = (EditText) protect.findViewById(R.id.et_overload);
        EditText alarm = (EditText) protect.findViewById(R.id.et_alarm);
        // Starts from the plug's values: 2500 W for overload protection and 2000 W for the alarm.
        assertNotNull(waitFor(() -> "2500".equals(overload.getText().toString())
                && "2000".equals(alarm.getText().toString()), 10000));

        // Three refusals follow in turn: 4000 is above the plug's maximum, 0 is not positive, and
        // an alarm of 2600 is above the 2500 protection. None of them may change the plug.
        overload.setText("4000");
        click(protect, R.id.btn_save2);
        assertNotNull("above the plug's maximum", toast(protect, R.string.Feed_Count_Number));
        // The next refusal shows the same text, so the toast record is cleared first; otherwise
        // the old toast would satisfy the wait at once.
        ShadowToast.reset();
        overload.setText("0");
        click(protect, R.id.btn_save2);
        assertNotNull("not positive", toast(protect, R.string.Feed_Count_Number));
        alarm.setText("2600");
        click(protect, R.id.btn_save1);
        assertNotNull("the alarm above the protection", toast(protect, R.string.AdvancedView_Alarm_Protect_TopTip));
        waitFor(() -> false, 500);
        assertEquals(2500, plug.plug().paramWatts(VirtualPlug.P_OVERLOAD));
        assertEquals(2000, plug.plug().paramWatts(VirtualPlug.P_ALARM));

        // 1500 is under the 2500 protection, so the alarm is saved while the protection stays as
        // it was.
        alarm.setText("1500");
        click(protect, R.id.btn_save1);
        assertNotNull("the alarm is kept", waitFor(() -> plug.plug().paramWatts(VirtualPlug.P_ALARM) == 1500, 10000));
        assertEquals(2500, plug.plug().paramWatts(VirtualPlug.P_OVERLOAD));
    }

    @Test
    public void wayNamesMustBeFilledAndDifferent() {
        Account a = cloud.addAccount("er5@example.com", "secret1");
        VirtualDevice sw = a.device(0x03, 0x02);
        Activity control = openDevice(logIn("er5@example.com", "secret1"), sw.did());
        tapNavRight(control);
        Activity rename = openItem(next(control), R.string.ReviseNameView_SubSwitch_Name_Edit);
        ListView list = (ListView) rename.findViewById(R.id.lv_revise);
        // Both ways must be listed, with the second already named Switch 2, before the second
        // field is edited.
        assertNotNull(waitFor(() -> list.getChildCount() == 2 && viewShowing(list, "Switch 2") != null, 10000));
        EditText second = (EditText) list.getChildAt(1).findViewById(R.id.tv_appliances);

        // A name equal to way 1's and then an empty name are each refused; way 2 keeps its name
        // and the screen stays open.
        second.setText("Switch 1");
        tapNavRight(rename);
        assertNotNull("two ways of one name", toast(rename, R.string.ReuestError_34));
        second.setText("");
        tapNavRight(rename);
        assertNotNull("a way without name", toast(rename, R.string.ReviseNameView_NameNull_Tip));
        waitFor(() -> false, 500);
        assertEquals("Switch 2", sw.plug().wayName(2));
        assertFalse(rename.isFinishing());
    }

    @Test
    public void theRecordShowsAMonthAndAPlugStillOnOnlyOnce() {
        Account a = cloud.addAccount("er6@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        // This is the start of the current month in seconds. The history entry begins three days
        // earlier and lasts 600 s, so it falls wholly in the previous month, with the account's
        // uid as who switched.
        long first = month.getTimeInMillis() / 1000;
        plug.plug().addHistory(0, first - 3 * 86400, first - 3 * 86400 + 600, a.uid());
        Activity control = openDevice(logIn("er6@example.com", "secret1"), plug.did());
        // A press on the plug's button turns it on this month and leaves it on, so this month
        // shows only one opening, made by hand.
        plug.plug().pressButton(0, true);

        Activity record = openItem(control, R.string.ControlRecordView_Title);
        ListView list = (ListView) record.findViewById(R.id.history_list);
        String opened = record.getString(R.string.ControlRecordView_Open_Text);
        String closed = record.getString(R.string.ControlRecordView_Close_Text);
        String byHand = record.getString(R.string.ControlRecordView_HandOperateType_Text);
        View root = record.getWindow().getDecorView();
        assertNotNull("this month: switched on by hand, not yet off", waitFor(() ->
                viewShowing(root, opened) != null && viewShowing(root, byHand) != null, 10000));
        assertNull(viewShowing(root, closed));
        assertNull(viewShowing(root, "er6@example.com"));

        // Steps back one month, where the earlier entry shows with its closing and the account's
        // email, and nothing done by hand.
        click(record, R.id.left_choose);
        assertNotNull("last month: on and off from the app", waitFor(() ->
                viewShowing(root, closed) != null && viewShowing(root, "er6@example.com") != null, 10000));
        assertNull(viewShowing(root, byHand));
    }
}
