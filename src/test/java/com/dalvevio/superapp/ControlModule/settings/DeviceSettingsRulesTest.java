/*
 * Checks the edge rules behind the settings jobs: which names the rename dialog refuses, that a
 * light's settings show and write its gradient switches, and that a refused setting leaves its
 * screen open. Each test reaches its screen through DeviceSettingsJobsTest's openPlugSettings or
 * openSettings and finds entries with its row helper. It then checks the virtual device's stored
 * values.
 */
package com.dalvevio.superapp.ControlModule.settings;

import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.openPlugSettings;
import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.openSettings;
import static com.dalvevio.superapp.ControlModule.settings.DeviceSettingsJobsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;

/** The rules the settings jobs rest on: name checks, the settings a light reads and writes, refusals. */
public class DeviceSettingsRulesTest extends AppTestBase {

    /**
     * Opens the name entry and submits the name through the latest dialog without waiting, so
     * callers check the toast or the device afterwards.
     */
    private static void rename(Activity settings, String name) {
        row(settings, R.id.rv, settings.getString(R.string.ConfigSuccess_DeviceName_Text))
                .findViewById(R.id.rl_item_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void anEmptyNameOrOneOver32BytesIsRefusedAndNothingIsSent() {
        Account a = cloud.addAccount("d6@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity settings = openPlugSettings("d6@example.com", plug)[1];

        // A name of spaces only counts as empty and brings up the missing-name toast.
        rename(settings, "   ");
        assertEquals(settings.getString(R.string.Show_msg_name_is_null), ShadowToast.getTextOfLatestToast());
        // Each of these characters takes 3 bytes in UTF-8: 10 × 3 = 30, within the 32-byte limit.
        rename(settings, "客厅里的智能插座一号"); // 10 characters, 30 bytes: still fits
        assertEquals("客厅里的智能插座一号", waitFor(() -> plug.name().startsWith("客厅") ? plug.name() : null, 10000));
        // 30 bytes, plus 1 for the digit and 3 for the last character, comes to 34.
        rename(settings, "客厅里的智能插座一号2号"); // 34 bytes
        assertEquals(settings.getString(R.string.ReviseNameView_NameBeyond_Tip), ShadowToast.getTextOfLatestToast());
        // The supplier never yields a value, so this only lets up to 500 ms pass; a sent rename
        // would reach the device by then, and the name must still be the accepted one.
        waitFor(() -> null, 500);
        assertEquals("客厅里的智能插座一号", plug.name());
    }

    @Test
    public void aLightsSettingsShowItsGradientsAndATapWritesTheOtherOne() {
        Account a = cloud.addAccount("d7@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        // The value is on the device before the settings open, so the screen reads it at its
        // start.
        light.setParam(0x0C01, new byte[]{1});
        Activity settings = openSettings("d7@example.com", light, R.id.rl_right_menu)[1];

        ImageView on = (ImageView) row(settings, R.id.rv, settings.getString(R.string.Light_Setting_Turn_On_Gradient))
                .findViewById(R.id.iv_toggle);
        // Polls until the on-gradient toggle shows fish_on, judged by the resource id the drawable
        // was created from.
        assertEquals(Integer.valueOf(R.drawable.fish_on),
                waitFor(() -> shadowOf(on.getDrawable()).getCreatedFromResId() == R.drawable.fish_on ? R.drawable.fish_on : null, 10000));
        ImageView off = (ImageView) row(settings, R.id.rv, settings.getString(R.string.Light_Setting_Turn_Off_Gradient))
                .findViewById(R.id.iv_toggle);
        // The other toggle shows fish_off, since nothing set its value.
        assertEquals(R.drawable.fish_off, shadowOf(off.getDrawable()).getCreatedFromResId());

        ((View) off.getParent()).performClick();
        // Waits until the device holds the second value, then checks that it was written as 1, the
        // same byte that switched the first one on.
        assertTrue(waitFor(() -> light.param(0x0C02) != null, 10000));
        assertArrayEquals(new byte[]{1}, light.param(0x0C02));
    }

    @Test
    public void aRefusedSettingKeepsTheScreenAndClosesItsWaitLayer() {
        Account a = cloud.addAccount("d8@example.com", "secret1");
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity settings = openPlugSettings("d8@example.com", plug)[1];
        // The device goes offline only after the settings have opened, so it is the zone write
        // that is refused.
        plug.setState(VirtualDevice.STATE_OFFLINE);
        // If no zone was written, this is null, and the final check expects null again.
        byte[] zone = plug.param(0x0504); // the phone's zone, if written when the screen opened
        row(settings, R.id.rv, settings.getString(R.string.Light_Setting_TimeZone_Set))
                .findViewById(R.id.rl_item_container).performClick();
        // Starts the zone list from the intent the settings screen issued.
        Activity zones = start(shadowOf(settings).getNextStartedActivity());
        ((ListView) zones.findViewById(R.id.lv_time_zones)).performItemClick(null, 0, 0);

        // The wait layer is the latest dialog; it must close after the refusal while the zone
        // screen stays open and the device keeps its zone.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertFalse(zones.isFinishing());
        assertArrayEquals(zone, plug.param(0x0504));
    }
}
