/*
 * Checks the limits of the Wi-Fi form and what follows it, reaching the form through
 * AddDeviceJobsTest's helpers, plus one rule of the UDP announce dispatch. The local next helper
 * fills both fields, taps next and idles the looper, clearing the last toast first so each check
 * reads the toast from that tap alone. noScreenOpens drains the queue of started intents, so a
 * later next(activity) sees only screens started after that point.
 */
package com.dalvevio.superapp.DeviceConfigModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.udp.UDPManager;
import com.dalvevio.superapp.DeviceConfigModule.STA.RecoveryDeviceActivity;
import com.dalvevio.superapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.Account;
import standin.device.NewDevice;

/** The rules of the Wi-Fi form that every way of adding a device goes through. */
public class AddDeviceRulesTest extends AppTestBase {

    private NewDevice device;

    @After
    public void switchTheDeviceOff() {
        if (device != null) {
            device.close();
        }
    }

    private static void next(Activity wifi, String name, String password) {
        // Reset first so that a toast from an earlier tap cannot satisfy the check that follows.
        ShadowToast.reset();
        type(wifi, R.id.et_wifi_name, name);
        type(wifi, R.id.et_wifi_pwd, password);
        click(wifi, R.id.next_btn);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void noScreenOpens(Activity wifi) {
        for (Intent i; (i = shadowOf(wifi).getNextStartedActivity()) != null; ) {
            assertNull("no screen of the app opens", i.getComponent());
        }
    }

    @Test
    public void overlongNamesAndPasswordsAreRefusedAndAnEmptyPasswordIsConfirmedFirst() {
        AddDeviceJobsTest.joinWifi("Home-L6");
        cloud.addAccount("l6@example.com", "secret1");
        Activity wifi = AddDeviceJobsTest.chooseProduct(AddDeviceJobsTest.addDevice(logIn("l6@example.com", "secret1")),
                "Plugs and switches", "Smart plug");
        // 33 characters; substring(1) gives 32, which passes as a name below, so the 33-character
        // length is what gets refused.
        String thirtyThree = "123456789012345678901234567890123";

        next(wifi, thirtyThree, "wifi-pw-6");
        assertEquals(wifi.getString(R.string.Wifi_Setting_Name_Too_Long), ShadowToast.getTextOfLatestToast());
        // With a 32-character name the name passes, so the 33-character password is the field that
        // is refused.
        next(wifi, thirtyThree.substring(1), thirtyThree);
        assertEquals(wifi.getString(R.string.Work_Mode_Ap_Too_Long), ShadowToast.getTextOfLatestToast());
        noScreenOpens(wifi);

        // an open network: the app asks first, then goes on to the reset guide
        next(wifi, "Home-L6", "");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(viewShowing(ask.getWindow().getDecorView(), wifi.getString(R.string.WiFiChooseView_NoWiFiPwd_Tip)));
        noScreenOpens(wifi);
        ask.findViewById(R.id.tv_ok).performClick();
        // After OK, the reset guide is the next screen started, because noScreenOpens has already
        // drained the earlier queue.
        assertTrue(next(wifi) instanceof RecoveryDeviceActivity);
    }

    @Test
    public void onTheDevicesAccessPointAnEmptyWifiNameLeavesItAnAccessPointOffTheCloud() throws Exception {
        Account a = cloud.addAccount("l7@example.com", "secret1");
        device = NewDevice.start(cloud.newDevices(), 0x01, 0x01, "New plug L7");
        // The phone is on an access point rather than a home network, and from here the "+" flow
        // lands straight on the Wi-Fi form.
        AddDeviceJobsTest.joinWifi("STPlug_L7");
        Activity wifi = AddDeviceJobsTest.addDevice(logIn("l7@example.com", "secret1"));

        // The count of 0x1204 requests before the form is sent, so the wait below looks for a new
        // one.
        int reports = requestsReceived(0x1204);
        // An empty name together with a password is accepted and leads to the AP search screen.
        next(wifi, "", "ap-pw-7");
        Activity search = next(wifi);
        assertTrue(search instanceof DeviceApSearchNewActivity);
        assertNotNull("the device takes its passwords", waitFor(() -> device.configured(), 10000));
        assertNotNull(waitFor(search::isFinishing, 5000));
        // With an empty name, the device is given no SSID.
        assertNull(device.ssid());
        // the app reports the device (0x1204); the cloud does not know it online, so the account does not get it
        assertNotNull(waitFor(() -> requestsReceived(0x1204) > reports, 10000));
        assertFalse(a.devices().stream().anyMatch(d -> d.did() == device.did()));
    }

    /**
     * The configuration hears every announce, and each only once: a second delivery of a device's first announce
     * would make the configuration drop the device it has just set up (STAConfigManager, AbstractDeviceParser).
     */
    @Test
    public void anObserverOfEveryAnnounceHearsANewDevicesAnnounceOnce() {
        // A 133-byte packet in which only the bytes set below are nonzero.
        byte[] announce = new byte[133];
        announce[0] = (byte) 0xFE;
        announce[1] = (byte) 0xF0;
        announce[4] = 3;
        // ORing with 1 keeps this byte odd and so never 0, while the clock makes it vary from run
        // to run.
        announce[21] = (byte) (System.nanoTime() | 1);
        announce[20] = (byte) 0x7E;
        announce[38] = (byte) 0xF0;
        announce[39] = (byte) 0xFE;
        announce[77] = announce[78] = announce[79] = announce[80] = 1;
        AtomicInteger heard = new AtomicInteger();
        UDPManager.UDPReceiverObserver everyAnnounce = new UDPManager.UDPReceiverObserver() {
            public void receiver(byte[] data, String ip) {
                if (ip.equals("1.1.1.1")) {
                    heard.incrementAndGet();
                }
            }

            public void localOffLine(int did) {
            }

            // Returning true here and 0 from filterDeviceType below make this observer the kind
            // the test is about, one that hears every announce.
            public boolean notifyAllTime() {
                return true;
            }

            public int filterDeviceType() {
                return 0;
            }
        };
        UDPManager.getInstance().addObserver(everyAnnounce);
        // Removal sits in finally so the observer never stays registered on the UDPManager
        // singleton for later tests, even if delivery throws.
        try {
            UDPManager.getInstance().udp_receive(announce, "1.1.1.1");
        } finally {
            UDPManager.getInstance().removeObserver(everyAnnounce);
        }
        // Exactly one call: 0 means the announce was missed, and 2 means it was delivered twice.
        assertEquals(1, heard.get());
    }
}
