/*
 * Checks two jobs of the control screens' common base against a virtual cloud device. Opening a
 * plug's screen must write the phone's time zone to the plug in exactly one parameter-write
 * request and record the sync in the app's preferences. Deleting the plug from its settings screen
 * must close both its settings and control screens and remove it from the cloud account and from
 * the SDK's device models.
 */
package com.dalvevio.superapp.CommonModule;

import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.openPlugSettings;
import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.SPUtils;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;

/**
 * The control screens' base: opening a device's screen writes the phone's time zone to the device once; a device
 * deleted from its settings closes every screen of that device.
 */
public class BaseControlActivityTest extends AppTestBase {

    /**
     * Parameter id and request type are looked up on the virtual device: the first reads back the
     * written time zone and the second counts write requests.
     */
    private static final int PARAM_TIME_ZONE = 0x0504;
    private static final int WRITE_PARAMS = 0x0E01;

    @Test
    public void openingTheDevicesScreenWritesThePhonesTimeZoneToItOnce() {
        // The machine's zone is kept so the finally block can restore it, and a fixed zone is set
        // so the expected bytes do not depend on where the test runs.
        TimeZone machine = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Account a = cloud.addAccount("d11@example.com", "secret1");
            VirtualDevice plug = a.device(0x01, 0x01);
            Activity main = logIn("d11@example.com", "secret1");
            // The count is taken after login and before the screen opens, so writes made during
            // login are not counted and the difference below covers only the screen's opening.
            int writes = requestsReceived(WRITE_PARAMS);
            Activity control = openDevice(main, plug.did());
            // This is the preference key the app marks once it has synced the time zone for this
            // device.
            String synced = "LT_04_TIMEZONE_KEY" + plug.did() + "_1";
            // As in the other tests, a null from waitFor means the flag did not become true within
            // 10 seconds.
            assertNotNull("the app recorded the sync", waitFor(() -> (Boolean) SPUtils.get(control, synced, false), 10000));
            // The bytes 5 and 30 match the hours and minutes of Kolkata's offset of +5:30.
            assertArrayEquals(new byte[]{5, 30}, plug.param(PARAM_TIME_ZONE));
            // Exactly one write request since opening shows the zone is sent once and not
            // repeated.
            assertEquals(1, requestsReceived(WRITE_PARAMS) - writes);
        } finally {
            TimeZone.setDefault(machine);
        }
    }

    @Test
    public void deletingTheDeviceFromItsSettingsClosesItsScreens() {
        Account a = cloud.addAccount("d9@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        // openPlugSettings returns the chain of screens it opened; index 1 is the settings screen
        // and index 2 the plug's control screen beneath it.
        Activity[] screens = openPlugSettings("d9@example.com", plug);
        Activity settings = screens[1];
        Activity control = screens[2];
        // The delete row is found in the settings list by its label text, so the lookup follows
        // the app's string resource.
        row(settings, R.id.rv, settings.getString(R.string.AdvancedView_DeleteDevice_Btn))
                .findViewById(R.id.rl_item_container).performClick();

        // Both screens must be finishing, not just the settings screen that handled the tap.
        assertTrue(waitFor(() -> settings.isFinishing() && control.isFinishing(), 10000));
        // The device must be gone both from the virtual account and from the SDK's local model.
        assertNull(a.device(plug.did()));
        assertNull(SeeTimeSmartSDK.getInstance().findDeviceModel(plug.did()));
    }
}
