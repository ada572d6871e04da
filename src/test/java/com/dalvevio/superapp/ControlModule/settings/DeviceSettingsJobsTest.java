/*
 * Drives the app's device settings screens end to end from log-in against a virtual cloud, then
 * checks each result on screen and in the virtual device's stored values. openSettings and
 * openPlugSettings carry a test from log-in through the home list and the control screen to
 * DeviceSettingActivity. They return the three screens so a test can reach back to the home list
 * or the control screen. row finds a settings entry by its visible text, laying the recycler list
 * out on every poll, and openItem taps such an entry and returns the screen it starts. Each test
 * makes its own account with a distinct address, so no two tests share account data.
 */
package com.dalvevio.superapp.ControlModule.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.light.clock.ClockTimezoneSettingActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest;
import com.dalvevio.superapp.ControlModule.switchSingle.RepeatRouterSettingActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.RepeatSSIDSettingActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.cloud.Account;
import standin.cloud.UserGroups;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualPlug;

/** The common device settings, each reached from the start: log in, tap a device in the home list, its settings. */
public class DeviceSettingsJobsTest extends AppTestBase {

    /**
     * Parameter keys under which the virtual device keeps the values that the power-on and
     * time-zone tests read back.
     */
    private static final int PARAM_POWER_ON_STATE = 0x0A03;
    private static final int PARAM_TIME_ZONE = 0x0504;

    /** Logs in, taps the account's plug in the home list and opens its settings; returns [home, settings, control]. */
    public static Activity[] openPlugSettings(String user, VirtualDevice plug) {
        // Plugs reach their settings through the navigation bar's right button; lights pass a
        // different id to openSettings.
        return openSettings(user, plug, R.id.navigationbar_right_rl);
    }

    /**
     * Logs in (password secret1), taps the device in the home list, then the control screen's settings button;
     * returns [home, settings, control screen].
     */
    public static Activity[] openSettings(String user, VirtualDevice device, int settingsButton) {
        Activity main = logIn(user, "secret1");
        Activity control = openDevice(main, device.did());
        // shown is used instead of findViewById because the control screen can hold more than one
        // view with this id, and the test needs the one that is on screen.
        shown(control.getWindow().getDecorView(), settingsButton).performClick();
        Activity settings = next(control);
        // Fails here, not later in a lookup, when the button opened some other screen.
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        // Callers index into this order, as with screens[0] and screens[1] in the rename test.
        return new Activity[]{main, settings, control};
    }

    /** The first shown view with the id under root (a screen may hold several, one per mode). */
    private static View shown(View root, int id) {
        // The search is depth-first, pre-order: a matching view is returned before its children
        // are searched. A view with the id that is not shown, either hidden itself or under a
        // hidden parent, is passed over, but its children are still searched.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // The instanceof check in the loop condition makes the loop run zero times for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        // Null when no shown view under root has the id; openSettings would then throw on
        // performClick.
        return null;
    }

    /** The name the home list shows for the device, as its row is drawn. */
    private static String nameInList(Activity main, int did) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        // homeListPosition yields the group and child positions of the device's row; the online
        // state is passed along with the id.
        int[] pos = homeListPosition(list, did, VirtualDevice.STATE_CLOUD_ONLINE);
        // Passing no view to reuse makes the adapter build a fresh row, so the name is the one the
        // adapter would draw now, not a stale row on screen.
        View row = list.getExpandableListAdapter().getChildView(pos[0], pos[1], false, null, list);
        return ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString();
    }

    /** The row of a recycler list that shows the text (in any of its text views), laid out first. */
    public static View row(Activity screen, int listId, String text) {
        RecyclerView rv = (RecyclerView) screen.findViewById(listId);
        View found = waitFor(() -> {
            // Measuring 1080 wide exactly and up to 20000 tall, then laying out, makes the
            // RecyclerView bind its rows as children; without a layout pass it has none to search.
            // This runs inside the poll because rows that arrive later only appear after another
            // layout.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            // Only laid-out children are searched, so a row placed beyond the 20000-pixel height
            // bound would not be found.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (hasText(rv.getChildAt(i), text)) {
                    return rv.getChildAt(i);
                }
            }
            return null;
        }, 10000);
        // waitFor gives null after 10000 ms without a match, and this assertion turns that into a
        // failure that names the text.
        assertNotNull("a row showing '" + text + "'", found);
        return found;
    }

    private static boolean hasText(View v, String text) {
        // Matching is exact and on the whole text, and EditText and Button count too, being
        // TextView subclasses. Only ViewGroups are descended.
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the settings item with that title and returns the screen it opens. */
    private static Activity openItem(Activity settings, int titleRes) {
        // The click goes to the row's rl_item_container, which the test treats as the tap target;
        // next then returns the screen that tap started.
        row(settings, R.id.rv, settings.getString(titleRes)).findViewById(R.id.rl_item_container).performClick();
        return next(settings);
    }

    @Test
    public void renameTheDeviceAndSeeTheNewNameInTheList() {
        Account a = cloud.addAccount("d1@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity[] screens = openPlugSettings("d1@example.com", plug);
        row(screens[1], R.id.rv, screens[1].getString(R.string.ConfigSuccess_DeviceName_Text))
                .findViewById(R.id.rl_item_container).performClick();
        // The rename dialog is taken as the most recently shown dialog, so it must be fetched
        // right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Desk lamp");
        dialog.findViewById(R.id.tv_ok).performClick();

        // The device record must change first; the supplier yields the name only once it equals
        // the new one.
        assertEquals("Desk lamp", waitFor(() -> "Desk lamp".equals(plug.name()) ? plug.name() : null, 10000));
        // The settings screen's own row must show the new name as well; row fails after 10 s
        // otherwise.
        row(screens[1], R.id.rv, "Desk lamp");
        // Finishing settings returns to the home list, whose row nameInList redraws on every poll
        // until the new name shows.
        screens[1].finish();
        assertEquals("Desk lamp", waitFor(() -> {
            String shown = nameInList(screens[0], plug.did());
            return "Desk lamp".equals(shown) ? shown : null;
        }, 10000));
    }

    @Test
    public void moveTheDeviceToAnotherGroup() {
        Account a = cloud.addAccount("d2@example.com", "secret1");
        UserGroups.Group kitchen = a.groups().add("Kitchen");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity settings = openPlugSettings("d2@example.com", plug)[1];
        row(settings, R.id.rv, settings.getString(R.string.GroupView_Title)).findViewById(R.id.rl_item_container).performClick();
        // The test has no direct handle on the room list, so it polls for the started intent and
        // then starts that activity itself.
        Intent request = waitFor(() -> shadowOf(settings).getNextStartedActivity(), 10000);
        Activity rooms = start(request);
        assertEquals(DeviceRoomListActivity.class, rooms.getClass());
        // the cloud's list is in (only it adds the default group): the rows stand where the screen's list has them
        row(rooms, R.id.rv, rooms.getString(R.string.AdvancedView_device_group_default));
        row(rooms, R.id.rv, "Kitchen").performClick();

        // Tapping a group row closes the room list; only then is the device's group checked.
        assertTrue(waitFor(rooms::isFinishing, 10000));
        assertEquals(kitchen.id(), plug.group());
        // Delivers the room list's result to the settings screen by hand, since Robolectric does
        // not pass results between activities. The settings row must then show the new group's
        // name.
        shadowOf(settings).receiveResult(request, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        row(settings, R.id.rv, "Kitchen");
    }

    @Test
    public void listTheDeviceUsersAndRemoveOne() {
        Account a = cloud.addAccount("d3@example.com", "secret1");
        Account guest = cloud.addAccount("d3-guest@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        plug.addSharedUser(guest.uid());
        Activity users = openItem(openPlugSettings("d3@example.com", plug)[1], R.string.AdvancedView_user_list);
        assertEquals(DeviceUserListActivity.class, users.getClass());
        ListView list = (ListView) users.findViewById(R.id.list_view_user_list);
        // Two rows: the owner and the guest shared above.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 10000));

        // Row 0 is the account's own user and row 1 the guest, as the name check confirms.
        View guestRow = list.getAdapter().getView(1, null, list);
        assertEquals("d3-guest@example.com", ((TextView) guestRow.findViewById(R.id.tv_user_name)).getText().toString());
        // The owner's row hides its remove button, so no remove tap is offered for the owner.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_tick).getVisibility());
        guestRow.findViewById(R.id.btn_tick).performClick();

        // After the tap the list drops to one row, and the device keeps no shared user.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 10000));
        assertTrue(plug.sharedUsers().isEmpty());
    }

    @Test
    public void setThePowerOnState() {
        Account a = cloud.addAccount("d4@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity power = openItem(openPlugSettings("d4@example.com", plug)[1], R.string.AdvancedView_RePower_Switch_Set);
        assertEquals(DevicePowerStateActivity.class, power.getClass());
        CheckBox memory = (CheckBox) power.findViewById(R.id.cb_repower_3);
        // The third option is checked once the device's stored state has been read.
        assertTrue("the device's state (last state) is shown", waitFor(memory::isChecked, 10000));
        // Choosing the first option and saving with the navigation bar's right button must store
        // the single byte 1, as the final assertion expects.
        click(power, R.id.rl_repower_content1);
        click(power, R.id.navigationbar_right_rl);

        assertTrue(waitFor(power::isFinishing, 10000));
        assertArrayEquals(new byte[]{1}, plug.param(PARAM_POWER_ON_STATE));
    }

    @Test
    public void setTheTimeZone() {
        Account a = cloud.addAccount("d5@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity zones = openItem(openPlugSettings("d5@example.com", plug)[1], R.string.Light_Setting_TimeZone_Set);
        assertEquals(ClockTimezoneSettingActivity.class, zones.getClass());
        TextView current = (TextView) zones.findViewById(R.id.tv_current_timezone);
        // The test waits for the current zone to end in GMT00:00, so the screen has finished
        // reading the device before the search.
        assertNotNull(waitFor(() -> current.getText().toString().endsWith("GMT00:00") ? current : null, 10000));
        // The search narrows the zone list to exactly one entry; the item click on position 0
        // needs no view.
        type(zones, R.id.tv_search, "Tokyo");
        ListView list = (ListView) zones.findViewById(R.id.lv_time_zones);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertTrue(waitFor(zones::isFinishing, 10000));
        // Choosing a zone closes the screen and stores under PARAM_TIME_ZONE the two bytes the
        // test expects for Tokyo.
        assertArrayEquals(new byte[]{9, 0}, plug.param(PARAM_TIME_ZONE));
    }

    @Test
    public void showTheRepeatersHotspotAndRenameIt() {
        Account a = cloud.addAccount("d10@example.com", "secret1");
        VirtualDevice repeater = a.addDevice(0x01, 0x01, 1, "Repeater");
        // The first two values are the hotspot name and password the screen must show; the
        // router's name and password (empty here) follow.
        repeater.plug().setRepeater("Repeater_AP", "ap-pass-1", "HomeWifi", "", Collections.emptyList());
        Activity control = openDevice(logIn("d10@example.com", "secret1"), repeater.did());
        // tv_title_2 is tapped before the repeater rows are looked up on the control screen.
        click(control, R.id.tv_title_2);
        Activity hotspot = PlugJobsTest.openItem(control, R.string.Relay_Switch_Row1_title);
        assertEquals(RepeatSSIDSettingActivity.class, hotspot.getClass());
        assertNotNull("the repeater's hotspot shows", waitFor(() -> "Repeater_AP".equals(text(hotspot, R.id.et_wifi_name)), 10000));
        assertEquals("ap-pass-1", text(hotspot, R.id.et_pwd));

        type(hotspot, R.id.et_wifi_name, "Garden_AP");
        click(hotspot, R.id.btn_confirm);
        // Confirming needs a second tap, in the dialog the confirm button shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(waitFor(hotspot::isFinishing, 10000));
        assertEquals("Garden_AP", new String(repeater.param(VirtualPlug.P_AP_SSID), StandardCharsets.UTF_8));
        // The password field was left alone, so only the name changes on the device.
        assertEquals("ap-pass-1", new String(repeater.param(VirtualPlug.P_AP_PASSWORD), StandardCharsets.UTF_8));
    }

    @Test
    public void aRepeaterOnTheWifiShowsItsRouterAndJoinsANewOne() throws Exception {
        Account a = cloud.addAccount("d11@example.com", "secret1");
        VirtualDevice repeater = a.addDevice(0x01, 0x01, 1, "Repeater");
        repeater.plug().setRepeater("Repeater_AP", "ap-pass-1", "HomeWifi", "router-pw-1", Collections.emptyList());
        // Puts the repeater on the local network for this test only; the finally block takes it
        // off again even when an assertion fails.
        cloud.setOnLan(repeater, true);
        try {
            Activity control = openDevice(logIn("d11@example.com", "secret1"), repeater.did(), 3);
            click(control, R.id.tv_title_2);
            // the list's row (the screen's status line names the router too)
            View rows = control.findViewById(R.id.rv_repeater);
            String label = control.getString(R.string.Relay_Switch_Row3_title);
            // Waits up to 5 s for the label to show within the list before tapping it.
            assertNotNull(waitFor(() -> viewShowing(rows, label), 5000));
            tapText(rows, label);
            Activity router = next(control);
            assertEquals(RepeatRouterSettingActivity.class, router.getClass());
            // Both fields must show the router's stored values, so the screen has read the device
            // before the test types over them.
            assertNotNull("the router shows", waitFor(() -> "HomeWifi".equals(text(router, R.id.et_wifi_name))
                    && "router-pw-1".equals(text(router, R.id.et_wifi_pwd)), 10000));

            type(router, R.id.et_wifi_name, "Office");
            type(router, R.id.et_wifi_pwd, "router-pw-2");
            click(router, R.id.next_btn);
            assertTrue(waitFor(router::isFinishing, 10000));
            // Both the router name and its password must reach the device once next_btn has closed
            // the screen.
            assertEquals("Office", new String(repeater.param(VirtualPlug.P_ROUTER_SSID), StandardCharsets.UTF_8));
            assertEquals("router-pw-2", new String(repeater.param(VirtualPlug.P_ROUTER_PASSWORD), StandardCharsets.UTF_8));
        } finally {
            cloud.setOnLan(repeater, false);
        }
    }
}
