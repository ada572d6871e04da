/*
 * Walks the add-device flows from log-in, through the home screen's "+" popup and the product
 * tree, to the Wi-Fi form and the screens after it, with a NewDevice answering where a flow needs
 * a device. AddDeviceRulesTest reuses the static helpers joinWifi, addDevice and chooseProduct,
 * and the tests call them in that order. The phone's Wi-Fi is set first so the form can prefill
 * its name, then the menu is opened, then the product is picked. Tests that start a device keep it
 * in the field so the @After hook can close it.
 */
package com.dalvevio.superapp.DeviceConfigModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest;
import com.dalvevio.superapp.DeviceConfigModule.BLE.SearchBluetoothDeviceActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.AddSharedDeviceActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.ConfigActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.ConfigAnotherWayActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.ConfigApConfirmActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.ConfigSuccessActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.RecoveryDeviceActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.WifiSSIDEnterActivity;
import com.dalvevio.superapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.device.NewDevice;

/**
 * Adding a device, each job from the start (log-in, the home screen's "+" menu) against the cloud stand-in and a
 * device stand-in on this machine: choosing the product and the Wi-Fi, AP mode, smartconfig (then the new plug is
 * switched and shared on the Wi-Fi), a Bluetooth search that finds nothing, an empty Wi-Fi name, a device another
 * account shares on the same Wi-Fi.
 */
public class AddDeviceJobsTest extends AppTestBase {

    /**
     * Null unless a test starts a device, which is the only case where teardown has something to
     * close.
     */
    private NewDevice device;

    @After
    public void switchTheDeviceOff() {
        // Tests that never start a NewDevice leave the field null, and this check keeps their
        // teardown from failing.
        if (device != null) {
            device.close();
        }
    }

    /** The phone is on this Wi-Fi, as ShadowWifiManager and ShadowConnectivityManager report it. */
    static void joinWifi(String ssid) {
        // The SSID is set on WifiManager's connection info. ConnectivityManager gets a connected
        // TYPE_WIFI network as both its Wi-Fi entry and its active network, so either way of
        // asking finds the phone on this network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Detailed state CONNECTED, type Wi-Fi, subtype 0, available, state CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** On the home screen: "+", then "add device"; returns the screen it opens. */
    static Activity addDevice(Activity main) {
        click(main, R.id.btn_add);
        // The popup appears through the main looper, so the looper must be idled before the latest
        // popup window can be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_add_device).performClick();
        // Callers carry on with whatever screen the "add device" item started.
        return next(main);
    }

    /** In the product list: the category, then the product (names as the stand-in's tree has them in English). */
    static Activity chooseProduct(Activity select, String category, String product) {
        View root = select.getWindow().getDecorView();
        // The tree fills in after it loads, so the test waits up to 10 s for the category before
        // tapping it, then up to 5 s for the product the category reveals.
        assertNotNull("the product tree shows", waitFor(() -> viewShowing(root, category), 10000));
        tapText(root, category);
        assertNotNull(product + " shows", waitFor(() -> viewShowing(root, product), 5000));
        tapText(root, product);
        return next(select);
    }

    @Test
    public void chooseAProductAndEnterTheWifi() {
        joinWifi("Home-L1");
        cloud.addAccount("l1@example.com", "secret1");
        Activity select = addDevice(logIn("l1@example.com", "secret1"));
        assertTrue(select instanceof SelectVirtualTypeActivity);

        Activity wifi = chooseProduct(select, "Plugs and switches", "Smart plug");
        assertTrue(wifi instanceof WifiSSIDEnterActivity);
        // Prefilled with the SSID that joinWifi reported, Home-L1 in this test.
        assertEquals("Home-L1", text(wifi, R.id.et_wifi_name));
        type(wifi, R.id.et_wifi_pwd, "wifi-pw-1");
        click(wifi, R.id.next_btn);

        Activity guide = next(wifi);
        assertTrue(guide instanceof RecoveryDeviceActivity);
        // Next leads to the reset guide and not straight into configuration; the guide text is
        // checked in English.
        assertTrue(text(guide, R.id.tv_recovery_guide).contains("Hold the button for 5 s"));
    }

    @Test
    public void addADeviceInApModeAndSeeItInTheList() throws Exception {
        joinWifi("Home-L2");
        Account a = cloud.addAccount("l2@example.com", "secret1");
        // Kept in the field so that the @After hook closes it whatever the outcome of the test.
        device = NewDevice.start(cloud.newDevices(), 0x01, 0x01, "New plug L2");
        Activity main = logIn("l2@example.com", "secret1");
        Activity wifi = chooseProduct(addDevice(main), "Plugs and switches", "Smart plug");
        type(wifi, R.id.et_wifi_pwd, "wifi-pw-2");
        click(wifi, R.id.next_btn);
        Activity guide = next(wifi);
        // The link to the other way is found by its string-resource text, and it leads to the AP
        // confirm screen.
        tapText(guide.getWindow().getDecorView(), guide.getString(R.string.RecoveryView_AnotherWay_Text));
        Activity confirm = next(guide);
        assertTrue(confirm instanceof ConfigApConfirmActivity);
        click(confirm, R.id.btn_start_config);
        Activity another = next(confirm);
        assertTrue(another instanceof ConfigAnotherWayActivity);

        // the user goes to the system's Wi-Fi settings and joins the device's access point; the app hears the change
        click(another, R.id.btn_goto_connect_wifi);
        // The phone joins STPlug_ followed by the low 16 bits of the did as four upper-case hex
        // digits; a did of 0x12345 gives 0x2345 and so STPlug_2345.
        joinWifi("STPlug_" + String.format("%04X", device.did() & 0xFFFF));
        // Changing the shadowed Wi-Fi sends no notice by itself, so the connectivity broadcast is
        // sent by hand and the looper idled so the app reacts to it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Joining the access point closes all three guide screens and returns to the Wi-Fi form,
        // which still holds the home network's name.
        assertTrue(another.isFinishing() && confirm.isFinishing() && guide.isFinishing());
        assertEquals("Home-L2", text(wifi, R.id.et_wifi_name));
        click(wifi, R.id.next_btn);
        Activity search = next(wifi);
        assertTrue(search instanceof DeviceApSearchNewActivity);

        // The account is polled by did until the bind appears; the credentials checked below are
        // the ones the device received during the AP flow.
        assertNotNull("the device is bound to the account", waitFor(() -> a.device(device.did()), 10000));
        assertNotNull("the search screen closes", waitFor(search::isFinishing, 10000));
        assertEquals("Home-L2", device.ssid());
        assertEquals("wifi-pw-2", device.wifiPassword());
        // the new plug is in the home list (online on the LAN, as it announces itself) and opens
        assertNotNull(openDevice(main, device.did(), 3));
    }

    @Test
    public void addAPlugBySmartconfigThenSwitchItAndShareIt() throws Exception {
        joinWifi("Home-L3");
        Account a = cloud.addAccount("l3@example.com", "secret1");
        device = NewDevice.start(cloud.newDevices(), 0x01, 0x01, "New plug L3");
        Activity main = logIn("l3@example.com", "secret1");
        Activity select = addDevice(main);
        Activity wifi = chooseProduct(select, "Plugs and switches", "Smart plug");
        type(wifi, R.id.et_wifi_pwd, "wifi-pw-3");
        click(wifi, R.id.next_btn);
        Activity guide = next(wifi);
        click(guide, R.id.btn_next);
        Activity config = next(guide);
        assertTrue(config instanceof ConfigActivity);
        // the smartconfig broadcast repeats until the device has read the whole Wi-Fi name and password from it
        assertNotNull("the device read the Wi-Fi", waitFor(device::ssid, 30000));

        Activity success = next(config);
        assertTrue(success instanceof ConfigSuccessActivity);
        // The shown name is matched only at its end, so any prefix before the device name is
        // allowed.
        assertTrue(text(success, R.id.tv_device_name).endsWith("New plug L3"));
        assertEquals("Home-L3", device.ssid());
        assertEquals("wifi-pw-3", device.wifiPassword());
        // Polled rather than asserted at once, with 20 s allowed, because the success screen is
        // checked first.
        assertNotNull("the device is bound to the account", waitFor(() -> a.device(device.did()), 20000));

        // on the phone's Wi-Fi the app sends the plug's requests to the plug itself
        Activity control = openDevice(main, device.did(), 3);
        // The test treats the plug's channel 0 reading 1 in the cloud as proof that this tap
        // reached the plug.
        control.findViewById(R.id.iv_switch).performClick();
        assertNotNull("the plug went on", waitFor(() -> a.device(device.did()).channel(0) == 1, 10000));
        PlugJobsTest.tapNavRight(control);
        Activity settings = next(control);
        // The settings row is found by its label text in the RecyclerView; its toggle asks for
        // confirmation, and OK in the latest alert dialog applies it.
        DeviceSettingsJobsTest.row(settings, R.id.rv, settings.getString(R.string.AdvancedView_FifthRow_Text))
                .findViewById(R.id.rl_toggle).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        // Share mode counts as on when the first byte of P_SHARE_MODE is 0, the same value the
        // guest test sets on the owner's device.
        assertNotNull("the share mode is on", waitFor(() ->
                a.device(device.did()).param(VirtualDevice.P_SHARE_MODE)[0] == 0, 10000));
    }

    @Test
    public void aGuestOnTheSameWifiAddsADeviceItsOwnerShares() throws Exception {
        joinWifi("Home-L8");
        Account owner = cloud.addAccount("l8-owner@example.com", "secret1");
        Account guest = cloud.addAccount("l8@example.com", "secret1");
        device = NewDevice.start(cloud.newDevices(), 0x01, 0x01, "Shared plug L8");
        // The owner's device is set up on Home-L8, the same network the phone joined above.
        device.setUp(owner, "Home-L8", "admin-pw-8", "user-pw-8");
        // the owner switched the device's share mode on in its settings
        owner.device(device.did()).setParam(VirtualDevice.P_SHARE_MODE, new byte[]{0});

        Activity select = addDevice(logIn("l8@example.com", "secret1"));
        View offer = select.findViewById(R.id.tv_add_share_device);
        // The offer is hidden until the app finds a shared device, so the test waits for it to
        // show instead of clicking it at once.
        assertNotNull("the shared device is offered", waitFor(offer::isShown, 10000));
        offer.performClick();
        Activity add = next(select);
        assertTrue(add instanceof AddSharedDeviceActivity);
        RecyclerView list = (RecyclerView) add.findViewById(R.id.rv);
        // Waits until some row shows "DID:" followed by the did, then takes the first child, so
        // the device must be the first entry in the list.
        View row = waitFor(() -> viewShowing(list, "DID:" + device.did()) != null ? list.getChildAt(0) : null, 5000);
        assertNotNull("the device is listed", row);
        row.performClick();
        click(add, R.id.navigationbar_right_rl);

        assertNotNull("the device is shared with the guest", waitFor(() -> guest.device(device.did()), 15000));
        assertTrue(guest.isShared(device.did()));
        // The owner's device must list exactly one sharer, the guest's uid.
        assertEquals(Collections.singletonList(guest.uid()), owner.device(device.did()).sharedUsers());
    }

    @Test
    public void aBluetoothSearchThatFindsNothingShowsItsFailureState() {
        joinWifi("Home-L4");
        // Turned on in the shadow adapter so the search screen has an enabled adapter to scan
        // with.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        cloud.addAccount("l4@example.com", "secret1");
        Activity select = addDevice(logIn("l4@example.com", "secret1"));
        Activity wifi = chooseProduct(select, "Lights", "Bluetooth light");
        type(wifi, R.id.et_wifi_pwd, "wifi-pw-4");
        click(wifi, R.id.next_btn);
        Activity guide = next(wifi);
        click(guide, R.id.btn_next);
        Activity search = next(guide);
        assertTrue(search instanceof SearchBluetoothDeviceActivity);
        // The refresh action stays hidden while a scan is running.
        assertEquals(View.GONE, search.findViewById(R.id.tv_refresh).getVisibility());

        // the scan runs 10 s and finds nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After 11 s of looper time the 10 s scan is over: refresh shows, the spinner hides and
        // the list holds 0 devices.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_refresh).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_device)).getAdapter().getItemCount());
        // refresh searches again
        click(search, R.id.tv_refresh);
        assertEquals(View.GONE, search.findViewById(R.id.tv_refresh).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_loading).getVisibility());
        // and ends as empty (a scan left running when the test ends keeps the next test's log-in from connecting)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_refresh).getVisibility());
    }

    @Test
    public void anEmptyWifiNameIsRefused() {
        joinWifi("Home-L5");
        cloud.addAccount("l5@example.com", "secret1");
        Activity select = addDevice(logIn("l5@example.com", "secret1"));
        Activity wifi = chooseProduct(select, "Plugs and switches", "Smart plug");
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("");
        // The prefilled name was just cleared directly on the EditText, so the password is the
        // only field typed.
        type(wifi, R.id.et_wifi_pwd, "wifi-pw-5");
        click(wifi, R.id.next_btn);
        shadowOf(Looper.getMainLooper()).idle();

        // An empty name gets the same toast as an overlong one.
        assertEquals(wifi.getString(R.string.Wifi_Setting_Name_Too_Long), ShadowToast.getTextOfLatestToast());
        // Drains the started intents one by one; an intent with a component would be a screen of
        // the app, so each one found must have none, while component-less system intents pass.
        for (Intent i; (i = shadowOf(wifi).getNextStartedActivity()) != null; ) {
            assertNull("no screen of the app opens", i.getComponent());
        }
    }
}
