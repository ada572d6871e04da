/*
 * Checks that, when the plug is reachable only through the cloud, tapping the add-remote entry in
 * its infrared list shows a local-network message and starts no screen of the app. The test
 * creates an account with one plug, gives the plug infrared, opens the list with the plug
 * cloud-online, taps the entry, and then inspects the latest dialog and every started intent.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;

public class IrRulesTest extends AppTestBase {

    /** A remote is added only through a plug on the local network: over the cloud the list says so and opens nothing. */
    @Test
    public void addingARemoteOverTheCloudAsksForTheLocalNetwork() {
        Account a = cloud.addAccount("k7@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        cloud.ir().infrared(plug);

        Activity list = IrJobsTest.openIrList("k7@example.com", plug, VirtualDevice.STATE_CLOUD_ONLINE);
        String add = list.getString(R.string.Infrared_study_title);
        // The entry is tapped only once it shows, since the list fills after the screen opens.
        assertNotNull(waitFor(() -> viewShowing(list.getWindow().getDecorView(), add), 10000));
        tapText(list.getWindow().getDecorView(), add);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull("the local-first message shows", viewShowing(shown.getWindow().getDecorView(),
                list.getString(R.string.Show_msg_local_device_first)));
        // Drains every intent the list started; only intents with no component, such as system
        // screens, may pass.
        for (Intent started = shadowOf(list).getNextStartedActivity(); started != null;
                started = shadowOf(list).getNextStartedActivity()) {
            assertNull("no add screen (system screens aside)", started.getComponent());
        }
    }
}
