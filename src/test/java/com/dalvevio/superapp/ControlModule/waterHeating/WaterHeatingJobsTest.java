/*
 * Runs one heater job end to end: power on from the control screen, set the water's switching
 * temperatures, then set the first of five timers. openHeater starts the control screen straight
 * from the SDK's device model. returnResult hands a finished screen's result back to the screen
 * that started it by calling receiveResult by hand. Each step is checked on the virtual heater,
 * not only on screen.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualWaterHeater;

public class WaterHeatingJobsTest extends AppTestBase {

    /** The account's water heater as the SDK holds it after log-in, started by its intent. */
    static Activity openHeater(int did) {
        // Polls for up to 15 s, as the device list, its online state and its stored password
        // arrive after log-in in their own time.
        OgeCommonDeviceModel model = waitFor(() -> {
            for (OgeCommonDeviceModel m : SeeTimeSmartSDK.getInstance().getDeviceModels()) {
                // online, with its password stored (OgeDeviceOfUser), which every directive to it carries
                if (m.getDeviceID() == did && m.getOnLineState() == VirtualDevice.STATE_CLOUD_ONLINE
                        && OgeDeviceOfUser.findByDeviceAndUid(did, SeeTimeSmartSDK.getInstance().getUid()) != null) {
                    return m;
                }
            }
            return null;
        }, 15000);
        assertNotNull("the water heater is in the SDK's list, online, with its password", model);
        return start(new Intent(app(), HeatingControlActivity.class).putExtra("OgeCommonDeviceModel", model));
    }

    /** Hands the result a screen set on finishing back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        assertNotNull(waitFor(from::isFinishing, 10000));
        // Delivers the finishing screen's result code and data to the starting screen as if it had
        // returned; idling the main looper then runs what that result queued.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnTheHeaterOnSetATemperatureAndATimer() {
        Account a = cloud.addAccount("p1@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.WATER_HEATER, 0x01);
        VirtualWaterHeater heater = device.heater();
        logIn("p1@example.com", "secret1");
        Activity control = openHeater(device.did());
        View power = control.findViewById(R.id.iv_switch);
        power.performClick();
        // Once the heater is on, the power button is expected not to be selected.
        assertNotNull("the heater went on", waitFor(() -> heater.on() && !power.isSelected(), 10000));

        click(control, R.id.bt_temperature_control);
        Activity temperature = next(control);
        assertEquals(TemperatureSettingActivity.class, temperature.getClass());
        TextView water = (TextView) temperature.findViewById(R.id.tv_water_temperature_scope);
        // 55 in the range text shows that the heater's settings have loaded before the pickers are
        // changed.
        assertNotNull("it shows the heater's settings", waitFor(() -> water.getText().toString().contains("55"), 10000));
        ((NumberPickerView) temperature.findViewById(R.id.picker_on_water_temperature)).setValue(40);
        ((NumberPickerView) temperature.findViewById(R.id.picker_off_water_temperature)).setValue(60);
        tapNavRight(temperature);
        // The heater keeps temperatures at ten times the chosen degrees, so 40 and 60 become 400
        // and 600 in places 2 and 3, while places 0 and 1 keep 160 and 220.
        assertNotNull("the heater takes 40-60 degrees water, room unchanged",
                waitFor(() -> heater.temperatures()[2] == 400 && heater.temperatures()[3] == 600, 10000));
        assertArrayEquals(new int[]{160, 220, 400, 600}, heater.temperatures());
        assertNotNull(waitFor(temperature::isFinishing, 5000));

        tapNavRight(control);
        Activity timers = openItem(next(control), R.string.Heating_Advance_Timing);
        assertEquals(HeatingTimingControlActivity.class, timers.getClass());
        RecyclerView list = (RecyclerView) timers.findViewById(R.id.recycleview);
        assertNotNull("the five timers show", waitFor(() -> {
            // Each poll measures the list at 1080 wide and at most 1920 high and lays it out
            // before checking that it has children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0;
        }, 10000));
        list.getChildAt(0).performClick();
        Activity edit = next(timers);
        assertEquals(HeatingCompileTimingActivity.class, edit.getClass());
        click(edit, R.id.start_end_time_setting);
        Activity time = next(edit);
        ((NumberPickerView) time.findViewById(R.id.start_picker_hour)).setValue(6);
        ((NumberPickerView) time.findViewById(R.id.start_picker_minute)).setValue(30);
        ((NumberPickerView) time.findViewById(R.id.over_picker_hour)).setValue(8);
        ((NumberPickerView) time.findViewById(R.id.over_picker_minute)).setValue(15);
        tapNavRight(time);
        // The time picker finishes with its result, which the edit screen needs before its own
        // save.
        returnResult(time, edit);
        tapNavRight(edit);
        assertNotNull("the heater holds timer 1: 06:30 to 08:15", waitFor(() -> {
            // Timer 1 is read as little-endian shorts at bytes 1, 3, 5 and 7: start hour, start
            // minute, end hour and end minute. So 06:30 to 08:15 gives 6, 30, 8 and 15.
            ByteBuffer t = ByteBuffer.wrap(heater.timing()).order(ByteOrder.LITTLE_ENDIAN);
            return t.getShort(1) == 6 && t.getShort(3) == 30 && t.getShort(5) == 8 && t.getShort(7) == 15;
        }, 10000));
        assertNotNull(waitFor(edit::isFinishing, 5000));
    }
}
