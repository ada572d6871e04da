/*
 * Tests the home screen against the cloud object through the real activities. Each test adds an
 * account and devices, logs in and reads the expandable device list as a user would: every group
 * is expanded and each position is scrolled into view. waitForDevices and waitForStates poll
 * lines() and row() until the list matches the account, and their failure messages include the
 * app's device models. clickText, texts and findRecycler find views by the text they show. The
 * tests cover states and switch icons, toggling from the list, the group filter, an offline
 * device's rename and delete, and the Find tab's web view.
 */
package com.dalvevio.superapp.DeviceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.Account;
import standin.cloud.UserGroups;
import standin.cloud.VirtualDevice;

/**
 * The home screen's jobs, each from the start (log-in) against the cloud stand-in: the device list with its states,
 * switching from the list, the group filter, an offline device's rename and delete, the Find tab.
 */
public class HomeJobsTest extends AppTestBase {

    /** Opens every group of the home list, as a user taps its header. */
    static ExpandableListView openGroups(Activity main) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!list.isGroupExpanded(g)) {
                // A header's flat position counts the headers and children above it, so it is
                // recomputed for each group. For example, once group 0 with 2 devices is open,
                // group 1's header moves from flat 1 to flat 3.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // setSelection brings the header on screen and the idle lays it out, so flat minus
                // the first visible position indexes its child view. performItemClick on a header
                // expands that group.
                list.setSelection(flat);
                shadowOf(Looper.getMainLooper()).idle();
                list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, g);
            }
        }
        // A final idle lets the last expansion lay out before callers count rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The list's rows (device rows and group headers) as a user sees them scrolling through: the text of each. */
    static List<String> lines(Activity main, int textId) {
        ExpandableListView list = openGroups(main);
        List<String> lines = new ArrayList<>();
        // With all groups open, getCount includes both headers and children. A null view or a row
        // without textId is skipped, so the same walk reads device names or group names depending
        // on the id passed.
        for (int pos = 0; pos < list.getCount(); pos++) {
            View v = scrollTo(list, pos);
            TextView t = v == null ? null : (TextView) v.findViewById(textId);
            if (t != null) {
                lines.add(t.getText().toString());
            }
        }
        return lines;
    }

    /** The row of this device, scrolled into view (null if the list has none). */
    static View row(Activity main, String device) {
        ExpandableListView list = openGroups(main);
        for (int pos = 0; pos < list.getCount(); pos++) {
            View v = scrollTo(list, pos);
            TextView t = v == null ? null : (TextView) v.findViewById(R.id.tv_device_name);
            // Returns the first row whose name equals the device's, so when two devices share a
            // name only the first is found.
            if (t != null && device.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Waits until the list shows exactly these device names (in any order). */
    static void waitForDevices(Activity main, List<String> names) {
        // Comparing sizes and sets makes order irrelevant but still catches repeats: shown [Plug,
        // Plug] against expected [Plug, Light] has the same size, but the set {Plug} differs from
        // {Plug, Light}.
        java.util.Set<String> expected = new java.util.HashSet<>(names);
        Object ok = waitFor(() -> {
            List<String> shown = lines(main, R.id.tv_device_name);
            return shown.size() == names.size() && new java.util.HashSet<>(shown).equals(expected);
        }, 15000);
        // The message repeats the last device rows, the group headers and the app's models, for
        // diagnosis.
        assertNotNull("the list never showed " + expected + ", last: " + lines(main, R.id.tv_device_name)
                + " groups " + lines(main, R.id.tv_group_name) + " app: " + sdkDevices(), ok);
    }

    static void waitForDevices(Activity main, String... names) {
        waitForDevices(main, Arrays.asList(names));
    }

    /** Waits until every device row shows the state the stand-in reports (after the first 0x1314 poll). */
    static void waitForStates(Activity main, Account a) {
        Object ok = waitFor(() -> {
            for (VirtualDevice d : a.devices()) {
                View row = row(main, d.name());
                // Only a cloud-online device must show Device_Remote_Text. Every other state is
                // expected to read as offline here.
                int text = d.state() == VirtualDevice.STATE_CLOUD_ONLINE ? R.string.Device_Remote_Text
                        : R.string.Device_OffLine_Text;
                // For rows with a switch, the offline flag and the icon_child_press icon must
                // agree both ways: an offline device needs that icon and an online one must not
                // show it.
                if (row == null || !main.getString(text).equals(state(row)) || (hasSwitch(row)
                        && (d.state() == VirtualDevice.STATE_OFFLINE) != (switchIcon(row) == R.drawable.icon_child_press))) {
                    return false;
                }
            }
            return true;
        }, 15000);
        // After the wait, whether it passed or not, each device's row is read again to build the
        // failure message.
        StringBuilder rows = new StringBuilder();
        for (VirtualDevice d : a.devices()) {
            View row = row(main, d.name());
            rows.append(d.name()).append('=').append(row == null ? "no row" : state(row) + "/"
                    + (hasSwitch(row) ? switchIcon(row) : "no switch")).append(' ');
        }
        assertNotNull("the list never showed the devices' states: " + rows + "app: " + sdkDevices(), ok);
    }

    /** The names of the account's devices at the stand-in, leaving out those named. */
    static List<String> devicesOf(Account a, String... except) {
        List<String> names = new ArrayList<>();
        for (VirtualDevice d : a.devices()) {
            names.add(d.name());
        }
        // removeAll drops every occurrence of each excepted name.
        names.removeAll(Arrays.asList(except));
        return names;
    }

    /** The app's device models (name/online state/group), for failure messages. */
    static String sdkDevices() {
        StringBuilder sb = new StringBuilder();
        for (OgeCommonDeviceModel d : SeeTimeSmartSDK.getInstance().getDeviceModels()) {
            sb.append(d.getDeviceName()).append('/').append(d.getOnLineState()).append('/').append(d.getGroupID())
                    .append(' ');
        }
        return sb.toString();
    }

    static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_device_state)).getText().toString();
    }

    /** Whether the row shows an on/off button (a feeder's row has none). */
    static boolean hasSwitch(View row) {
        return row.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE;
    }

    /** The resource the row's on/off button shows (select_child_open / select_child_close / icon_child_press). */
    static int switchIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_more)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theListShowsTheDevicesWithTheirStates() {
        Account a = cloud.addAccount("c1@example.com", "secret1");
        // This device appears as Plug in the checks below. Setting channel 0 to 1 is what makes it
        // show select_child_open.
        a.device(0x01, 0x01).setChannel(0, 1);
        // An offline device must show the offline text and the icon_child_press icon.
        a.device(VirtualDevice.FAN, 0x01).setState(VirtualDevice.STATE_OFFLINE);
        Activity main = logIn("c1@example.com", "secret1");

        waitForDevices(main, devicesOf(a));
        waitForStates(main, a);
        assertEquals(main.getString(R.string.Device_Remote_Text), state(row(main, "Plug")));
        assertEquals(R.drawable.select_child_open, switchIcon(row(main, "Plug")));
        assertEquals(main.getString(R.string.Device_Remote_Text), state(row(main, "Light")));
        assertEquals(R.drawable.select_child_close, switchIcon(row(main, "Light")));
        assertEquals(main.getString(R.string.Device_OffLine_Text), state(row(main, "Fan")));
        assertEquals(R.drawable.icon_child_press, switchIcon(row(main, "Fan")));
    }

    @Test
    public void turningAPlugOnAndALightOffFromTheList() {
        Account a = cloud.addAccount("c2@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        light.setLightOn(true);
        Activity main = logIn("c2@example.com", "secret1");
        waitForDevices(main, devicesOf(a));
        waitForStates(main, a);
        assertEquals(R.drawable.select_child_close, switchIcon(row(main, "Plug")));
        assertEquals(R.drawable.select_child_open, switchIcon(row(main, "Light")));

        row(main, "Plug").findViewById(R.id.iv_more).performClick();
        assertNotNull("the plug never went on", waitFor(() -> plug.channel(0) == 1, 10000));
        row(main, "Light").findViewById(R.id.iv_more).performClick();
        assertNotNull("the light never went off", waitFor(() -> !light.lightOn(), 10000));

        // the next device-state poll (0x1314) reports the new states and the list shows them
        int polls = requestsReceived(0x1314);
        assertNotNull(waitFor(() -> requestsReceived(0x1314) > polls, 15000));
        assertNotNull("the list did not show plug on / light off", waitFor(() ->
                switchIcon(row(main, "Plug")) == R.drawable.select_child_open
                        && switchIcon(row(main, "Light")) == R.drawable.select_child_close, 5000));
    }

    @Test
    public void theGroupFilterShowsOneGroupsDevices() {
        Account a = cloud.addAccount("c3@example.com", "secret1");
        UserGroups.Group living = a.groups().add("Living room");
        UserGroups.Group bedroom = a.groups().add("Bedroom");
        a.device(0x01, 0x01).setGroup(living.id());
        a.device(VirtualDevice.LIGHT, 0x02).setGroup(living.id());
        a.device(VirtualDevice.FAN, 0x01).setGroup(bedroom.id());
        Activity main = logIn("c3@example.com", "secret1");
        String none = main.getString(R.string.Home_device_no_group);
        // The list must match exactly and in order. The last header counts the devices in no
        // group: every device minus the three placed above, so an account with 5 devices gives "
        // (2)".
        assertNotNull("the groups never came", waitFor(() -> lines(main, R.id.tv_group_name).equals(
                Arrays.asList("Living room (2)", "Bedroom (1)", none + " (" + (a.devices().size() - 3) + ")")), 15000));

        click(main, R.id.iv_filter);
        // The filter opens a PopupWindow, read back through the application's shadow. Idling lays
        // out its content before the tap.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        clickText(pop.getContentView(), "Living room");
        assertFalse(pop.isShowing());

        // the list applies the choice at its next refresh (it skips refreshes less than 500 ms apart)
        TextView title = (TextView) main.findViewById(R.id.tv_device_mode);
        // Once the title shows the chosen group, the list must hold only that group's header and
        // its two devices.
        assertNotNull(waitFor(() -> "Living room".equals(title.getText().toString()), 10000));
        assertEquals(Arrays.asList("Living room (2)"), lines(main, R.id.tv_group_name));
        waitForDevices(main, "Plug", "Light");
    }

    @Test
    public void anOfflineDeviceIsDeletedButNotRenamed() {
        Account a = cloud.addAccount("c4@example.com", "secret1");
        VirtualDevice fan = a.device(VirtualDevice.FAN, 0x01);
        fan.setState(VirtualDevice.STATE_OFFLINE);
        Activity main = logIn("c4@example.com", "secret1");
        waitForDevices(main, devicesOf(a));
        waitForStates(main, a);

        // rename: the app refuses it for an offline device and sends nothing
        int renames = requestsReceived(0x0202);
        longPress(main, "Fan");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.DeviceListView_EditName_Text));
        assertEquals(main.getString(R.string.Show_msg_device_lineoff_unwork), ShadowToast.getTextOfLatestToast());
        assertEquals(renames, requestsReceived(0x0202));
        assertEquals("Fan", fan.name());

        // delete: the cloud forgets the device and the list drops it
        longPress(main, "Fan");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.Infrared_setting_bottom));
        // a.device(did) returns null once the account no longer holds the device, and the list
        // must then match the remaining devices.
        assertNotNull("the device was not deleted", waitFor(() -> a.device(fan.did()) == null, 10000));
        waitForDevices(main, devicesOf(a));
    }

    @Test
    public void theFindTabShowsTheCommunityPage() throws Exception {
        Account a = cloud.addAccount("c5@example.com", "secret1");
        // the app asks the cloud for its service list as it starts; the stand-in's list names CommunityWeb
        assertNotNull(waitFor(() -> !ServerConfig.CommunityWeb_SERVER_ADDRESS.isEmpty(), 5000));
        Activity main = logIn("c5@example.com", "secret1");
        List<String> tabs = tabLabels(main);
        assertEquals(Arrays.asList(main.getString(R.string.Tar_home), main.getString(R.string.Scene_title_my_scene),
                main.getString(R.string.Tar_find), main.getString(R.string.Tar_my)), tabs);

        // Index 2 is the Tar_find tab, going by the label order checked above.
        tabs(main).get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) main.findViewById(R.id.webview);
        assertNotNull(web);
        assertTrue(web.isShown());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + cloud.httpPort() + "/community/#/community?"));
        // The loaded address must carry the account's uid as a UID= parameter.
        assertTrue(url, url.contains("UID=" + a.uid()));
        // the address serves a web page (as the web view would fetch it)
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // A real HTTP request confirms that the address answers 200 with an HTML content type.
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));

        // a link to another community page opens in the tab; one to an outside site opens in the browser, not
        // in the tab whose page holds the app's JavaScript interface
        String other = "http://127.0.0.1:" + cloud.httpPort() + "/community/#/post/1";
        // The client is called by hand. A URL under the community address becomes the last loaded
        // URL, while an outside one leaves it unchanged and starts an ACTION_VIEW intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/");
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        android.content.Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
    }

    // ---- helpers ----

    /** A long press on the device's row, as the list reports it to its listener. */
    static void longPress(Activity main, String device) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        View row = row(main, device);
        // The position comes from the row view itself, which matches the flat positions of an
        // expanded list.
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text (or its clickable parent), scrolling a list it is in if need be. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        // A RecyclerView is searched for only when the text is missing. Its positions are then
        // scrolled to one by one until the text appears, since items off screen have no views.
        android.support.v7.widget.RecyclerView rv = v == null ? findRecycler(root) : null;
        for (int i = 0; rv != null && v == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            v = findText(root, text);
        }
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        // Climbs to the nearest clickable ancestor, so a label inside a clickable row clicks the
        // row. If no ancestor is clickable, the topmost view reached is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.support.v7.widget.RecyclerView findRecycler(View v) {
        // Depth-first, returning the first RecyclerView found, or null.
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView rv = findRecycler(((ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        // Depth-first, with a parent's text before its children's, for failure messages.
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    static List<String> tabLabels(Activity main) {
        List<String> labels = new ArrayList<>();
        for (View tab : tabs(main)) {
            labels.add(firstText(tab));
        }
        return labels;
    }

    private static String firstText(View v) {
        // BadgeTextView is skipped by class name, so a badge's text is never taken as the tab's
        // label. The first other TextView in depth-first order wins, and null means the tab has
        // none.
        if (v instanceof TextView && !v.getClass().getSimpleName().equals("BadgeTextView")) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
