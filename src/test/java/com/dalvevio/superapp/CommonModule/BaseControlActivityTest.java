package com.dalvevio.superapp.CommonModule;

import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.openPlugSettings;
import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;

/** The control screens' base: a device deleted from its settings closes every screen of that device. */
public class BaseControlActivityTest extends AppTestBase {

    @Test
    public void deletingTheDeviceFromItsSettingsClosesItsScreens() {
        Account a = cloud.addAccount("d9@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity[] screens = openPlugSettings("d9@example.com", plug);
        Activity settings = screens[1];
        Activity control = screens[2];
        row(settings, R.id.rv, settings.getString(R.string.AdvancedView_DeleteDevice_Btn))
                .findViewById(R.id.rl_item_container).performClick();

        assertTrue(waitFor(() -> settings.isFinishing() && control.isFinishing(), 10000));
        assertNull(a.device(plug.did()));
        assertNull(SeeTimeSmartSDK.getInstance().findDeviceModel(plug.did()));
    }
}
