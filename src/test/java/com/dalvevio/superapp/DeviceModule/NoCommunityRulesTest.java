package com.dalvevio.superapp.DeviceModule;

import static com.dalvevio.superapp.DeviceModule.HomeJobsTest.tabLabels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.my.ProfileFragment;
import com.dalvevio.superapp.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

/** A cloud whose service list names no community address: the app asks for the list as it starts. */
public class NoCommunityRulesTest extends AppTestBase {

    /**
     * Set once for the whole class, before any test logs in, because the app asks for the service
     * list as it starts.
     */
    @BeforeClass
    public static void cloudWithoutCommunity() {
        cloud.http().setServiceListed("CommunityWeb", false);
    }

    @AfterClass
    public static void cloudWithCommunity() {
        // Restored so later test classes see the community service listed again.
        cloud.http().setServiceListed("CommunityWeb", true);
    }

    @Test
    public void withoutACommunityAddressThereIsNoFindTab() {
        // a fresh process: the address an earlier run of the app in this JVM read is not known
        ServerConfig.CommunityWeb_SERVER_ADDRESS = "";
        cloud.addAccount("c11@example.com", "secret1");
        Activity main = logIn("c11@example.com", "secret1");
        assertEquals(Arrays.asList(main.getString(R.string.Tar_home), main.getString(R.string.Scene_title_my_scene),
                main.getString(R.string.Tar_my)), tabLabels(main));

        // the third tab is then "My"
        tabs(main).get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.webview));
        boolean profileShown = false;
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            profileShown |= f instanceof ProfileFragment && f.isVisible();
        }
        assertTrue(profileShown);
    }
}
