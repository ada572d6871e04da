/*
 * Robolectric tests drive the home screen against the simulated cloud that AppTestBase provides as
 * the cloud field. Each test adds an account with its own address, logs in, and then acts through
 * views, dialogs, popups or EventBus posts, as the screens that post those events would. It then
 * polls with waitFor, either for the account's state on the cloud side or for what the list,
 * badge, strip or started intents show. Row and group lookups come from HomeJobsTest, and the
 * group helpers at the end of this class build on its openGroups.
 */
package com.dalvevio.superapp.DeviceModule;

import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.clickText;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.devicesOf;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.lines;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.openGroups;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.row;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.waitForDevices;
import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.waitForStates;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.scene.SceneFragment;
import com.dalvevio.superapp.R;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.Account;
import standin.cloud.UserGroups;
import standin.cloud.VirtualDevice;

/** Rules and branches the home jobs rest on: badge, group rename/delete, offline switching, the no-network strip,
 * device icons, the "+" menu, the AP-config dialog and the jump to the scenes tab. */
public class HomeRulesTest extends AppTestBase {

    @Test
    public void theBadgeCountsOnlyThisUsersUnhandledMessages() {
        Account a = cloud.addAccount("c12@example.com", "secret1");
        Account other = cloud.addAccount("c13@example.com", "secret1");
        // The login screen is the one started by the launched activity. The account must exist
        // before this so that logging in can succeed.
        Activity login = next(launch());
        // messages an earlier session left on the phone: another user's unhandled one, and one of this user handled
        message(other.uid(), 0).save();
        message(a.uid(), 1).save();
        type(login, R.id.et_login_username, "c12@example.com");
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        Activity main = next(login);
        // Runs the main screen's pending startup work so that the badge check sees its first count
        // rather than a blank view.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badgeShown(main));

        // a new unhandled message of this user is stored and the app announces it, as DataParser0x1411 does
        message(a.uid(), 0).save();
        // The Integer payload and the tag string together select the subscriber. The badge has up
        // to five seconds to pick up the new row.
        EventBus.getDefault().post(Integer.valueOf(1), "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH");
        assertNotNull("the badge never lit", waitFor(() -> badgeShown(main), 5000));
    }

    @Test
    public void aGroupIsRenamedAndDeletedFromTheList() {
        Account a = cloud.addAccount("c14@example.com", "secret1");
        UserGroups.Group living = a.groups().add("Living room");
        a.groups().add("Bedroom");
        VirtualDevice plug = a.device(0x01, 0x01);
        plug.setGroup(living.id());
        Activity main = logIn("c14@example.com", "secret1");
        String none = main.getString(R.string.Home_device_no_group);
        // The plug moves into Living room, so every other device counts as ungrouped. For example,
        // with 4 devices the third header reads "<no group> (3)".
        int ungrouped = a.devices().size() - 1;
        // The order matters: named groups come in creation order and the no-group header comes
        // last.
        assertNotNull(waitFor(() -> lines(main, R.id.tv_group_name).equals(
                Arrays.asList("Living room (1)", "Bedroom (0)", none + " (" + ungrouped + ")")), 15000));

        // a name another group has is refused with its message
        renameGroup(main, "Living room", "Bedroom");
        String duplicate = main.getString(R.string.Show_msg_name_duplicate);
        assertNotNull(waitFor(() -> duplicate.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal must happen before the cloud is asked, so the stored name is unchanged.
        assertEquals("Living room", a.groups().find(living.id()).name());

        // The same helper succeeds here because no group is called Lounge yet.
        renameGroup(main, "Living room", "Lounge");
        assertNotNull(waitFor(() -> "Lounge".equals(a.groups().find(living.id()).name()), 10000));
        assertNotNull(waitFor(() -> lines(main, R.id.tv_group_name).contains("Lounge (1)"), 15000));

        // deleting the group leaves its device without a group
        longPressGroup(main, "Lounge");
        // The delete choice is found by its label, Infrared_setting_bottom, in the long-press
        // dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.Infrared_setting_bottom));
        assertNotNull(waitFor(() -> a.groups().find(living.id()) == null, 10000));
        // Group 0 on the device side means it belongs to no group.
        assertEquals(0, plug.group());
        // The plug joins the ungrouped count: with 4 devices this header goes from (3) to (4).
        assertNotNull("the list kept the group", waitFor(() -> lines(main, R.id.tv_group_name).equals(
                Arrays.asList("Bedroom (0)", none + " (" + (ungrouped + 1) + ")")), 15000));
    }

    @Test
    public void anOfflineDeviceCannotBeSwitchedFromTheList() {
        Account a = cloud.addAccount("c15@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        plug.setState(VirtualDevice.STATE_OFFLINE);
        Activity main = logIn("c15@example.com", "secret1");
        waitForDevices(main, devicesOf(a));
        waitForStates(main, a);

        // Counts the 0x0201 requests the cloud has received so far. Tapping an offline row must
        // add none.
        int controls = requestsReceived(0x0201);
        row(main, "Plug").findViewById(R.id.iv_more).performClick();
        // A condition that never holds just lets up to a second pass, so any request the tap might
        // send has time to arrive.
        waitFor(() -> false, 1000);
        assertEquals(controls, requestsReceived(0x0201));
        assertEquals(0, plug.channel(0));
        // The row keeps the icon it had before the tap.
        assertEquals(R.drawable.icon_child_press, HomeJobsTest.switchIcon(row(main, "Plug")));
    }

    @Test
    public void aFactoryResetFromTheListRemovesTheDevice() {
        Account a = cloud.addAccount("c21@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity main = resetThePlugFromTheList(a);
        // the device resets (0x0F11 through the cloud), then the app drops it from the account (0x1307)
        assertNotNull("the plug is still in the account", waitFor(() -> a.device(plug.did()) == null, 10000));
        // The list must drop the plug too, not only the account.
        waitForDevices(main, devicesOf(a));
    }

    @Test
    public void aResetDeviceWhoseRemovalFailedIsRemovedAgain() {
        Account a = cloud.addAccount("c22@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // Makes the next 0x1307 request fail, so the first removal after the reset is refused.
        cloud.failNext(0x1307);
        resetThePlugFromTheList(a);
        // the server could not drop it from the account: the app keeps the removal and sends it again
        assertNotNull("the plug is still in the account", waitFor(() -> a.device(plug.did()) == null, 10000));
    }

    /** Logs in, long-presses the plug in the list, chooses the factory reset and confirms it; returns the home screen. */
    private static Activity resetThePlugFromTheList(Account a) {
        // Logs in with the account's own name and the fixed password every test here uses.
        Activity main = logIn(a.name(), "secret1");
        waitForDevices(main, devicesOf(a));
        waitForStates(main, a);
        // Relies on the account's device 0x01/0x01 being listed under the name "Plug".
        HomeJobsTest.longPress(main, "Plug");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.DeviceListView_RestoreFactory_Text));
        // the app asks to confirm
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Checks that the confirmation text is the reset warning before confirming. The dialog ids
        // come from the data module's R because the dialog layout lives there.
        assertEquals(main.getString(R.string.AdvancedView_RestoreFactory_Tip),
                ((TextView) confirm.findViewById(com.dalvevio.data.R.id.tv_up)).getText().toString());
        confirm.findViewById(com.dalvevio.data.R.id.tv_ok).performClick();
        return main;
    }

    @Test
    public void theNoNetworkStripShowsWhileTheServerIsAway() {
        Account a = cloud.addAccount("c16@example.com", "secret1");
        Activity main = logIn("c16@example.com", "secret1");
        waitForDevices(main, devicesOf(a));
        View strip = main.findViewById(R.id.tv_no_network);
        // While the server is reachable, the strip stays hidden.
        assertFalse(strip.isShown());

        // Cuts every open connection on the cloud side without touching the account.
        cloud.dropConnections();
        assertNotNull("no strip after the server went away", waitFor(() -> strip.isShown(), 5000));
        // the app connects and logs in again by itself
        assertNotNull("the strip stayed", waitFor(() -> !strip.isShown() && SeeTimeSmartSDK.getInstance().isLogin(),
                20000));
    }

    @Test
    public void eachRowShowsTheIconTheCloudServesForItsType() {
        Account a = cloud.addAccount("c17@example.com", "secret1");
        Activity main = logIn("c17@example.com", "secret1");
        waitForDevices(main, devicesOf(a));
        // Waits up to ten seconds per device, so one slow icon does not eat the others' time.
        for (VirtualDevice d : a.devices()) {
            // a Glide drawable: loaded from the icon URL of the type's DeviceICO (a failed load shows loading_fail_icon)
            Object loaded = waitFor(() -> ((ImageView) row(main, d.name()).findViewById(R.id.iv_device)).getDrawable()
                    instanceof GlideDrawable, 10000);
            // On failure, the message names the drawable that is showing instead.
            assertNotNull(d.name() + " shows no icon: " + iconOf(main, d.name()), loaded);
        }
    }

    @Test
    public void thePlusMenuOpensAddDeviceAddSceneAndAutomation() {
        cloud.addAccount("c18@example.com", "secret1");
        Activity main = logIn("c18@example.com", "secret1");
        String[] expected = {
                "com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity",
                "com.dalvevio.superapp.DeviceModule.scene.SceneAddRecommendActivity",
                // the automation editor opens on top of the automation list (started screens come newest first)
                "com.dalvevio.superapp.DeviceModule.automation.AutomationEditActivity",
                "com.dalvevio.superapp.DeviceModule.automation.AutomationListActivity"};
        List<String> opened = new ArrayList<>();
        // The popup closes after each choice, so every round opens it again from the "+" button.
        for (int button : new int[]{R.id.btn_add_device, R.id.btn_add_scene, R.id.btn_add_automation}) {
            click(main, R.id.btn_add);
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(pop.isShowing());
            // Drains every intent started since the last round, which is why the automation choice
            // adds two entries.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped so that only app screens are compared.
                if (i.getComponent() != null) { // not the system's permission request
                    opened.add(i.getComponent().getClassName());
                }
            }
        }
        assertEquals(Arrays.asList(expected), opened);
    }

    @Test
    public void theApConfigDialogLeadsToTheWifiSettings() {
        cloud.addAccount("c19@example.com", "secret1");
        Activity main = logIn("c19@example.com", "secret1");
        // as DeviceApSearchNewActivity announces a device's access point to join
        EventBus.getDefault().post("Plug_0001", "TAG_SHOW_AP_CONFIG_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) dialog.findViewById(com.dalvevio.data.R.id.tv_up);
        assertTrue(message.getText().toString(), message.getText().toString().contains("Plug_0001"));

        dialog.findViewById(com.dalvevio.data.R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // OK closes the dialog and starts the system Wi-Fi settings action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aSceneAddedElsewhereOpensTheScenesTabOnReturn() {
        cloud.addAccount("c20@example.com", "secret1");
        Activity main = logIn("c20@example.com", "secret1");
        // as SceneAddActivity announces a saved scene before it closes; the home screen then comes back
        EventBus.getDefault().post(true, "EVENT_ADD_SCENE_SUCCESS");
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming runs the onResume path, where the home screen acts on the earlier
        // event.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        boolean scenesShown = false;
        for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            // Accumulates with |= so that any visible SceneFragment among the attached fragments
            // passes.
            scenesShown |= f instanceof SceneFragment && f.isVisible();
        }
        assertTrue(scenesShown);
    }

    // ---- helpers ----

    static String iconOf(Activity main, String device) {
        // Builds a description only for failure messages: "none" when there is no drawable,
        // otherwise its class and its source resource id, plus the class of layer 1 for a
        // LayerDrawable.
        android.graphics.drawable.Drawable icon = ((ImageView) row(main, device).findViewById(R.id.iv_device)).getDrawable();
        return icon == null ? "none" : icon.getClass().getName() + " res=" + shadowOf(icon).getCreatedFromResId()
                + (icon instanceof android.graphics.drawable.LayerDrawable
                ? " layer1=" + ((android.graphics.drawable.LayerDrawable) icon).getDrawable(1).getClass().getName() : "");
    }

    /**
     * Builds an unsaved message; callers call save() themselves.
     */
    static OgeUserMessage message(int uid, int operateResult) {
        OgeUserMessage m = new OgeUserMessage();
        m.setUid(uid);
        // Masking with 0xFFFFFF keeps only 24 bits, so the int cast is never negative. Calls made
        // at different nanosecond times usually get different ids.
        m.setSid((int) (System.nanoTime() & 0xFFFFFF));
        m.setMessageType(101);
        m.setTitle("Notice");
        m.setOperateResult(operateResult);
        m.setCreateDate(new java.util.Date());
        return m;
    }

    /** A long press on the header of the group with this name, as the list reports it to its listener. */
    static void longPressGroup(Activity main, String group) {
        // Walks every position, scrolling each into view, because only rows that are laid out have
        // views to read.
        ExpandableListView list = openGroups(main);
        for (int pos = 0; pos < list.getCount(); pos++) {
            View v = scrollTo(list, pos);
            TextView t = v == null ? null : (TextView) v.findViewById(R.id.tv_group_name);
            // Matching on "name (" keeps "Bedroom" from matching a header such as "Bedroom 2 (0)".
            if (t != null && t.getText().toString().startsWith(group + " (")) {
                // Calls the list's long-click listener directly with the row view, position and
                // item id, as the list itself would.
                list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no header starts with the name.
        throw new AssertionError("no group " + group);
    }

    /** Long press on the group, "edit name", type the name, OK. */
    static void renameGroup(Activity main, String group, String name) {
        longPressGroup(main, group);
        // Chooses the rename entry by its label in the long-press dialog, then fills the name
        // dialog that opens next.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.DeviceListView_EditName_Text));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(com.dalvevio.data.R.id.et_name)).setText(name);
        dialog.findViewById(com.dalvevio.data.R.id.tv_ok).performClick();
        // Lets the rename request and the list refresh that follows run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
