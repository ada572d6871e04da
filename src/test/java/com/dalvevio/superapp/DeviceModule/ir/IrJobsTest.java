/*
 * Robolectric tests cover the infrared remotes a plug controls: adding an AC by brand match or
 * one-key match, sending AC, fan and TV keys, timers, renaming and deleting, and learning a TV
 * key. Each test sets up an account and the plug's IR side through cloud.ir(), then walks the
 * screens with the static helpers: openIrList and tapShown lead to the list, and openRemote or
 * openAc lead to a loaded control screen. It then checks what the plug side recorded: sent keys,
 * codes or waves, appliances, timers. Tests that put a plug on the local network register it in
 * onLan so that the @After method takes it off again.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.common.SPUtils;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.cloud.Account;
import standin.cloud.IrCommands;
import standin.cloud.IrLibrary;
import standin.cloud.VirtualDevice;

public class IrJobsTest extends AppTestBase {

    /**
     * Passed to openDevice as the plug's state in the tests that first put the plug on the local
     * network with irPlugOnLan.
     */
    private static final int STATE_LAN = 3;

    /** From the start: logs in, opens the plug and its IR remotes list (the plug's IR menu entry). */
    static Activity openIrList(String user, VirtualDevice plug, int state) {
        Activity control = openDevice(logIn(user, "secret1"), plug.did(), state);
        // Opens the IR entry from the plug's control screen menu and returns the remotes list.
        return PlugJobsTest.openItem(control, R.string.MainControlView_Control_IR);
    }

    /** Taps the entry showing the text once it shows; returns the screen opened. */
    static Activity tapShown(Activity screen, String text) {
        // Waits up to ten seconds for the text to show before tapping, then returns the screen
        // that the tap started.
        assertNotNull(text + " shows", waitFor(() -> viewShowing(screen.getWindow().getDecorView(), text), 10000));
        tapText(screen.getWindow().getDecorView(), text);
        return next(screen);
    }

    /** Makes the plug an IR plug with an appliance of that library code set; returns the plug's IR side. */
    public static IrCommands.IrPlug remote(VirtualDevice plug, int type, String name, String brand, int codeSet) {
        // Attaches the appliance on the plug side before any screen opens, so the remotes list
        // finds it when it loads.
        IrCommands.IrPlug ir = cloud.ir().infrared(plug);
        ir.addAppliance(type, name, brand, codeSet);
        return ir;
    }

    /** Puts the plug on the app's local network, as adding a remote needs (IRDeviceListActivity). */
    static IrCommands.IrPlug irPlugOnLan(VirtualDevice plug) {
        IrCommands.IrPlug ir = cloud.ir().infrared(plug);
        // Wraps the IOException in an AssertionError so that callers need no throws clause.
        try {
            ir.setOnLan(true);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return ir;
    }

    /**
     * Runs after each test and takes every registered plug off the local network, so no LAN state
     * outlasts a test.
     */
    @After
    public void offTheLan() throws java.io.IOException {
        for (IrCommands.IrPlug ir : onLan) {
            ir.setOnLan(false);
        }
        onLan.clear();
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final java.util.List<IrCommands.IrPlug> onLan = new java.util.ArrayList<>();

    /** The screen comes back to the front after those above it closed (its onResume runs). */
    static void comeBackTo(Activity screen) {
        // Pausing and then resuming makes the screen's onResume run again, which is where it
        // reloads.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Taps the rename dialog's OK (CustomRenameDialog) after typing the name. */
    static void confirmName(String name) {
        // The rename dialog is the latest one shown, and its ids come from the app's own R.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void addAnAcByBrandMatch() {
        Account a = cloud.addAccount("k2@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = irPlugOnLan(plug);
        onLan.add(ir);

        Activity list = openIrList("k2@example.com", plug, STATE_LAN);
        // The add entry leads to the method choice, which must be ACAddMethodActivity.
        Activity method = tapShown(list, list.getString(R.string.Infrared_study_title));
        assertEquals(ACAddMethodActivity.class, method.getClass());
        Activity brands = tapShown(method, method.getString(R.string.Infrared_add_type_brand));
        Activity match = tapShown(brands, "Midea");
        assertEquals(ACBrandMatchActivity.class, match.getClass());
        NavigationBar title = (NavigationBar) match.findViewById(R.id.nav_bar);
        // The title "Midea(1/2)" shows the brand's first code set out of two.
        assertNotNull("the brand's code sets are listed", waitFor(() -> viewShowing(title, "Midea(1/2)"), 10000));

        // Next moves to the second code set. The plug must then have sent exactly that set's "on"
        // code and nothing else.
        click(match, R.id.btn_next);
        assertNotNull("the plug tried the second code set's on key", waitFor(() -> ir.sentCodes().equals(
                Arrays.asList(cloud.ir().library().codeSet(10202).code("on"))), 10000));
        click(match, R.id.btn_ok);
        confirmName("Living room AC");
        assertNotNull("the AC is added", waitFor(() -> ir.appliances().size() == 1, 10000));
        IrCommands.Appliance ac = ir.appliances().get(0);
        // The new AC keeps the library code set that was showing (10202) and the typed name.
        assertEquals(Arrays.asList(IrLibrary.AC, 10202, "Living room AC"), Arrays.asList(ac.type(), ac.codeSetId(), ac.name()));
        assertNotNull("the match screen closed", waitFor(match::isFinishing, 5000));
        // The list reloads in onResume, so it only shows the AC once it comes back to the front.
        comeBackTo(list);
        assertNotNull("the remotes list shows it", waitFor(() -> viewShowing(list.getWindow().getDecorView(), "Living room AC"), 10000));
    }

    @Test
    public void switchTheAcOnAndSetItsTemperature() {
        Account a = cloud.addAccount("k1@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = remote(plug, IrLibrary.AC, "Bedroom AC", "Gree", 10101);
        Activity screen = openAc("k1@example.com", plug, "Bedroom AC", 10101);
        click(screen, R.id.rl_power);
        assertNotNull("the plug sent the AC's on code", waitFor(() -> ir.sentKeys().equals(Arrays.asList("on")), 10000));
        // After the power tap, the label switches to the Infrared_study_section1_row2 string.
        assertEquals(screen.getString(R.string.Infrared_study_section1_row2), ((TextView) screen.findViewById(R.id.tv_power)).getText().toString());

        ViewGroup temperatures = (ViewGroup) screen.findViewById(R.id.acmenu);
        // The temperature menu starts at 16 degrees, so child i stands for 16 + i degrees. For
        // example, index 24 - 16 = 8 is 24°.
        temperatures.getChildAt(24 - 16).findViewById(R.id.rl_item).performClick();
        // Sent keys accumulate, so the list holds the earlier "on" followed by the key for 24.
        assertNotNull("the plug sent cooling at 24", waitFor(() -> ir.sentKeys().equals(Arrays.asList("on", "r_s0_24_u0_l0_p0")), 10000));
        assertEquals("24°", ((TextView) screen.findViewById(R.id.tv_display_wendu)).getText().toString());
    }

    @Test
    public void theFansSwingKeyReachesThePlug() {
        VirtualDevice plug = cloud.addAccount("k8@example.com", "secret1").device(0x01, 0x01);
        IrCommands.IrPlug ir = remote(plug, IrLibrary.FAN, "Desk fan", "Midea", 40101);
        Activity screen = openRemote("k8@example.com", plug, "Desk fan", 40101);
        assertEquals(FANControlActivity.class, screen.getClass());
        click(screen, R.id.oscillation);
        assertNotNull("the plug sent the fan's swing code", waitFor(() -> ir.sentKeys().equals(Arrays.asList("oscillation")), 10000));
    }

    @Test
    public void theTvsVolumeKeysReachThePlug() {
        VirtualDevice plug = cloud.addAccount("k9@example.com", "secret1").device(0x01, 0x01);
        IrCommands.IrPlug ir = remote(plug, IrLibrary.TV, "Living TV", "Sony", 20101);
        Activity screen = openRemote("k9@example.com", plug, "Living TV", 20101);
        assertEquals(TVControlActivity.class, screen.getClass());
        click(screen, R.id.iv_vol_up);
        assertNotNull("the plug sent volume up", waitFor(() -> ir.sentKeys().equals(Arrays.asList("vol+")), 10000));
        click(screen, R.id.iv_vol_down);
        assertNotNull("the plug sent volume down", waitFor(() -> ir.sentKeys().equals(Arrays.asList("vol+", "vol-")), 10000));
    }

    /** From the start to the control screen of the plug's AC, once it has loaded the AC's code set. */
    static Activity openAc(String user, VirtualDevice plug, String name, int codeSet) {
        Activity screen = openRemote(user, plug, name, codeSet);
        assertEquals(ACControlActivity.class, screen.getClass());
        return screen;
    }

    /** From the start to the control screen of the plug's appliance with that name, once it has loaded its code set. */
    static Activity openRemote(String user, VirtualDevice plug, String name, int codeSet) {
        // Opens the remote with the plug cloud-online; only the adding flows need it on the local
        // network.
        Activity screen = tapShown(openIrList(user, plug, VirtualDevice.STATE_CLOUD_ONLINE), name);
        // The screen counts as loaded once its code set is stored under "IR_CODE_KEY" plus the set
        // id, so its value is no longer the "" default.
        assertNotNull("the code set is loaded", waitFor(() -> !"".equals(SPUtils.get(screen, "IR_CODE_KEY" + codeSet, "")), 10000));
        return screen;
    }

    @Test
    public void addAndDeleteAnIrTimer() {
        Account a = cloud.addAccount("k3@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = cloud.ir().infrared(plug);
        IrCommands.Appliance ac = ir.addAppliance(IrLibrary.AC, "Bedroom AC", "Gree", 10101);

        Activity control = openAc("k3@example.com", plug, "Bedroom AC", 10101);
        click(control, R.id.rl_clock);
        Activity timers = next(control);
        PlugJobsTest.tapNavRight(timers);
        Activity add = next(timers);
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).setPickedIndexRelativeToRaw(7);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).setPickedIndexRelativeToRaw(30);
        PlugJobsTest.tapNavRight(add);
        // Waits for both the stored timer and the add screen closing, so the checks below read a
        // saved timer.
        assertNotNull("the plug keeps the timer", waitFor(() -> ir.timers().size() == 1 && add.isFinishing(), 10000));
        IrCommands.IrTimer timer = ir.timers().get(0);
        assertEquals(ac.id(), timer.appliance());
        // The content ends with set 10101's code for key "r_s0_16_u0_l0_p0", the key for 16
        // degrees.
        assertEquals("1_0_" + cloud.ir().library().codeSet(10101).code("r_s0_16_u0_l0_p0"), timer.content());
        java.util.Calendar at = java.util.Calendar.getInstance();
        // executeTime is in seconds. Multiplying by 1000L keeps the product in long arithmetic, so
        // epoch seconds times 1000 cannot overflow an int. Hour and minute are then read in the
        // default time zone.
        at.setTimeInMillis(timer.executeTime() * 1000L);
        assertEquals(Arrays.asList(7, 30), Arrays.asList(at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE)));

        comeBackTo(timers);
        ListView rows = (ListView) timers.findViewById(R.id.lv_timing);
        assertNotNull("the list shows it", waitFor(() -> viewShowing(rows, "07:30"), 10000));
        // Tapping the first row opens its edit screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity edit = next(timers);
        click(edit, R.id.btn_delete);
        assertNotNull("the plug deleted it", waitFor(() -> ir.timers().isEmpty() && edit.isFinishing(), 10000));
        comeBackTo(timers);
        // Both the adapter count and the empty-state view are checked, because the list alone
        // could be empty before its reload.
        assertNotNull("the list is empty", waitFor(() -> rows.getAdapter().getCount() == 0
                && timers.findViewById(R.id.tv_no_dingshi).isShown(), 10000));
    }

    @Test
    public void renameAnIrDeviceAndDeleteIt() {
        Account a = cloud.addAccount("k4@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = cloud.ir().infrared(plug);
        IrCommands.Appliance ac = ir.addAppliance(IrLibrary.AC, "Bedroom AC", "Gree", 10101);

        Activity control = openAc("k4@example.com", plug, "Bedroom AC", 10101);
        PlugJobsTest.tapNavRight(control);
        Activity settings = next(control);
        assertEquals(IRDeviceSettingActivity.class, settings.getClass());
        click(settings, R.id.rl_name);
        Activity rename = next(settings);
        type(rename, R.id.et_device_name, "Study AC");
        PlugJobsTest.tapNavRight(rename);
        assertNotNull("renamed", waitFor(() -> "Study AC".equals(ac.name()) && rename.isFinishing(), 10000));
        // Robolectric does not pass results back by itself, so the rename screen's result intent
        // is handed to the settings screen here.
        shadowOf(settings).receiveResult(new android.content.Intent(settings, IRDeviceChangeNameActivity.class),
                Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Study AC", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());

        click(settings, R.id.tv_delete);
        // Confirms the delete in the dialog. The screen then returns to IRDeviceListActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Activity list = next(settings);
        assertEquals(IRDeviceListActivity.class, list.getClass());
        assertNotNull("deleted", waitFor(() -> ir.appliances().isEmpty(), 10000));
        // viewShowing returns null for text that is not shown, so the remote must be gone while
        // the add entry stays.
        assertNotNull("the list shows the remotes to add only", waitFor(() -> viewShowing(list.getWindow().getDecorView(),
                list.getString(R.string.Infrared_study_title)) != null && viewShowing(list.getWindow().getDecorView(), "Study AC") == null, 10000));
    }

    @Test
    public void addAnAcByOneKeyMatch() throws java.io.IOException {
        Account a = cloud.addAccount("k5@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = irPlugOnLan(plug);
        onLan.add(ir);

        Activity list = openIrList("k5@example.com", plug, STATE_LAN);
        Activity method = tapShown(list, list.getString(R.string.Infrared_study_title));
        Activity brands = tapShown(method, method.getString(R.string.Infrared_add_type_fast));
        Activity oneKey = tapShown(brands, "Gree");
        assertEquals(ACOneKeyMatchActivity.class, oneKey.getClass());
        // The plug must be listening before a remote press can reach it.
        assertNotNull("the plug listens for the remote", waitFor(ir::receiving, 10000));

        // the user points the AC's own remote (the library's Gree set 10102) at the plug and presses on
        assertEquals(true, ir.pressRemote(IrLibrary.wave(cloud.ir().library().codeSet(10102).code("on"))));
        Activity match = next(oneKey);
        assertEquals(ACBrandMatchActivity.class, match.getClass());
        // "(1/1)" means the one-key match offers only the matched set.
        assertNotNull("the matched code set is offered", waitFor(() -> viewShowing(match.findViewById(R.id.nav_bar), "Gree(1/1)"), 5000));
        click(match, R.id.btn_ok);
        confirmName("Office AC");
        assertNotNull("the AC is added", waitFor(() -> ir.appliances().size() == 1, 10000));
        IrCommands.Appliance ac = ir.appliances().get(0);
        assertEquals(Arrays.asList(IrLibrary.AC, 10102, "Office AC"), Arrays.asList(ac.type(), ac.codeSetId(), ac.name()));
    }

    @Test
    public void learnATvKey() throws java.io.IOException {
        Account a = cloud.addAccount("k6@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        IrCommands.IrPlug ir = irPlugOnLan(plug);
        onLan.add(ir);
        // The wave the remote sends for power. The stored code set must end up holding it.
        int[] power = IrLibrary.wave("A1B2C3D4E5F6");

        Activity list = openIrList("k6@example.com", plug, STATE_LAN);
        Activity method = tapShown(list, list.getString(R.string.Infrared_TV_study_list_title));
        Activity learn = tapShown(method, method.getString(R.string.Infrared_setting_row3));
        assertEquals(TVLearnActivity.class, learn.getClass());
        click(learn, R.id.btn_start_learn);
        assertNotNull("the plug listens for the remote", waitFor(ir::receiving, 10000));
        // the user presses the remote once the guide shows: it is the guide that takes the learned code
        assertNotNull("the learning guide shows", waitFor(() -> ShadowDialog.getLatestDialog() instanceof StartLearnBottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(true, ir.pressRemote(power));
        Activity signal = next(learn);
        assertEquals(TVConfigSignalActivity.class, signal.getClass());
        // Assigns the learned wave to the power key before saving.
        click(signal, R.id.rb_power_on);
        PlugJobsTest.tapNavRight(signal);
        assertNotNull(waitFor(signal::isFinishing, 5000));
        // Hands the signal screen's result back to the learning screen by hand, as Robolectric
        // does not do it.
        shadowOf(learn).receiveResult(new android.content.Intent(learn, TVConfigSignalActivity.class),
                Activity.RESULT_OK, shadowOf(signal).getResultIntent());
        android.support.v7.widget.RecyclerView keys = (android.support.v7.widget.RecyclerView) learn.findViewById(R.id.rv);
        // After the key is listed, the plug goes back to listening.
        assertNotNull("the learned key is listed", waitFor(() -> keys.getAdapter().getItemCount() == 1 && ir.receiving(), 10000));
        // The test button on the row makes the plug play the learned wave back unchanged.
        keys.getChildAt(0).findViewById(R.id.tv_test).performClick();
        assertNotNull("the plug plays the learned key back", waitFor(() -> ir.sentWaves().size() == 1
                && Arrays.equals(power, ir.sentWaves().get(0)), 10000));

        PlugJobsTest.tapNavRight(learn);
        android.app.Dialog brand = null;
        // Shown dialogs include earlier ones, so this keeps the last one that is still showing and
        // has the brand field.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            brand = d.isShowing() && d.findViewById(R.id.et_brand_name) != null ? d : brand;
        }
        assertNotNull("the brand dialog shows", brand);
        ((EditText) brand.findViewById(R.id.et_brand_name)).setText("Sony");
        brand.findViewById(R.id.tv_ok).performClick();
        assertNotNull("the TV is added", waitFor(() -> ir.appliances().size() == 1, 10000));
        IrCommands.Appliance tv = ir.appliances().get(0);
        assertEquals(Arrays.asList(IrLibrary.TV, "Sony"), Arrays.asList(tv.type(), tv.name()));
        String learned = cloud.ir().library().codeSet(tv.codeSetId()).original();
        // Arrays.toString gives "[1, 2]" and removing the brackets leaves "1, 2", the form the
        // JSON "power" field must hold.
        assertEquals(Arrays.toString(power).replace("[", "").replace("]", ""),
                new com.google.gson.JsonParser().parse(learned).getAsJsonObject().get("power").getAsString());
    }
}
