/*
 * Exercises the SPLC controller screens from log-in, driving them with SplcScreens' helpers and
 * checking the virtual controller's state through device.splc() after each action. The tests
 * switch and dim a line, bind a function key to a lamp's scene, name a line, add and delete a
 * timer, and change the work mode. Several reopen a screen afterwards to see the value read back
 * from the controller. Each test uses its own account address.
 */
package com.dalvevio.superapp.ControlModule.splc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.cloud.VirtualSplc;

/** The SPLC controller's device jobs, each from the start (log-in) against the stand-in's virtual controller. */
public class SplcJobsTest extends SplcScreens {

    @Test
    public void switchALineAndDimIt() {
        Activity control = openSplc("j1a@example.com");
        VirtualSplc splc = device.splc();
        // lines yields the control page only once it exists, so it is polled.
        SplcControlFragment page = waitFor(() -> lines(control), 5000);
        assertNotNull(page);
        RecyclerView switches = (RecyclerView) page.getView().findViewById(R.id.recycle_view);
        // The virtual controller has two lines, with one switch row each.
        assertEquals("a switch per line", 2, switches.getAdapter().getItemCount());

        View line2 = switches.findViewHolderForAdapterPosition(1).itemView;
        click(line2, R.id.rl_switch);
        // Both the device's line state and the row's icon must change. The holder is looked up
        // again on each poll because the list may rebind the row.
        assertNotNull("line 2 is on", waitFor(() -> splc.lineOn(2)
                && icon(switches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_switch))
                == R.drawable.splc_control_on, 10000));
        assertEquals(false, splc.lineOn(1));

        SeekBar brightness = (SeekBar) page.getView().findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        brightness.setProgress(49);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself, as
        // a lifted finger would.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        // Progress 49 must arrive as 50 % on the device's 0–255 scale: 50 * 255 / 100 = 12750 /
        // 100 = 127 in integer division.
        assertNotNull("line 2 at 50 %", waitFor(() -> splc.lineBright(2) == 50 * 255 / 100, 10000));
        assertEquals("line 1 (off) keeps its brightness", 0, splc.lineBright(1));
    }

    @Test
    public void setAndTriggerAFunctionKeyScene() {
        Activity control = openSplc("j1b@example.com");
        VirtualSplc splc = device.splc();
        // The last value, 3, is the lamp the key is set for below and checked in the key task.
        VirtualSplc.Lamp lamp = splc.addLamp(1, 0x1234, 3);
        // Scene 2 is saved with the lamp on at 200 and 100, then the lamp is moved away from those
        // values, so the later key press can only match them by recalling the scene.
        lamp.set(true, 200, 100);
        lamp.saveScene(2);
        lamp.set(false, 10, 10);

        Activity keys = setting(control, R.string.Function_text);
        assertEquals(SplcSceneSettingActivity.class, keys.getClass());
        // The key settings count as read once the scroll view becomes visible.
        assertNotNull("the keys are read", waitFor(() -> keys.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE, 10000));
        // Picking 4 in the control-type picker opens a scene dialog, where scene 2 is chosen and
        // confirmed before the lamp picker is set.
        pick((NumberPickerView) keys.findViewById(R.id.control_type), 4);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.tv_scene_2);
        click(dialog, R.id.tv_ok);
        pick((NumberPickerView) keys.findViewById(R.id.control_lamp), 3);
        assertEquals("the key shows scene 2", true, keys.findViewById(R.id.tv_scene_2).isSelected());
        save(keys);
        // Byte 4 of key 1's task holds the scene and byte 3 the lamp; byte 0 must equal the
        // constant checked here.
        assertNotNull("key 1 recalls scene 2", waitFor(() ->
                splc.keyTask(1, false)[0] == 0xC5 && splc.keyTask(1, false)[4] == 2, 10000));
        assertEquals("for lamp 3", 3, splc.keyTask(1, false)[3]);
        back(keys);

        // Pressing the key on the controller must bring back scene 2's on state, brightness 200
        // and temperature 100.
        splc.pressKey(1, false);
        assertEquals("the lamp is in scene 2", true, lamp.on());
        assertEquals(200, lamp.bright());
        assertEquals(100, lamp.temperature());
    }

    @Test
    public void renameALine() {
        Activity control = openSplc("j1c@example.com");
        Activity names = setting(control, R.string.Information_Text);
        assertEquals(SplcUpdateLineNaemActivity.class, names.getClass());
        // Opening the screen when no line has a name shows this toast first.
        assertNotNull("no line has a name yet", waitFor(() -> "该设备还未设置分路信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ListView lines = (ListView) names.findViewById(R.id.lv_revise);
        View line1 = row(lines, "1线路");
        ((TextView) line1.findViewById(R.id.left1)).setText("Porch");
        click(line1, R.id.btn_save1);
        assertNotNull("line 1 is called Porch", waitFor(() -> "Porch".equals(device.splc().lineName(1)), 10000));
        assertEquals(null, device.splc().lineName(2));
        // The names screen is finished and left, so the second setting call builds a fresh screen
        // that must read the name from the controller.
        names.finish();
        back(names);

        Activity again = setting(control, R.string.Information_Text);
        ListView shown = (ListView) again.findViewById(R.id.lv_revise);
        assertNotNull("the name is read back", waitFor(() -> row(shown, "Porch"), 10000));
    }

    @Test
    public void addAndDeleteASplcTimer() {
        Activity control = openSplc("j1d@example.com");
        VirtualSplc splc = device.splc();
        SplcControlFragment page = waitFor(() -> lines(control), 5000);
        click(page.getView(), R.id.ll_timing);
        Activity timers = follow(control);
        assertEquals(SplcTimingListActivity.class, timers.getClass());

        // On the timer list, save opens the screen that adds a timer.
        save(timers);
        Activity add = follow(timers);
        pick((NumberPickerView) add.findViewById(R.id.picker_hour), 21);
        pick((NumberPickerView) add.findViewById(R.id.picker_minute), 5);
        tapText(add.findViewById(R.id.ll_rout), "2路");
        click(add, R.id.tv_close);
        save(add);
        back(add);
        assertEquals(1, splc.timers().size());
        VirtualSplc.Timer t = splc.timers().get(0);
        Calendar at = Calendar.getInstance();
        // executeTime is in seconds. Multiplying by 1000L keeps the arithmetic in long, since any
        // count above 2147483 seconds would overflow int once multiplied by 1000.
        at.setTimeInMillis(t.executeTime() * 1000L);
        // Read in the default time zone, the stored time must come out as the picked 21:05.
        assertEquals("21:05", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        assertEquals("line 2 off", "2/0", t.line() + "/" + t.state());
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertNotNull("the list shows it", waitFor(() -> row(list, "21:05"), 10000));

        // Long-clicking the first row opens a dialog, and idling the main looper lets it show
        // before its Infrared_setting_bottom entry is tapped.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timers.getString(R.string.Infrared_setting_bottom));
        // The timer must be gone from the controller and from the list, and the empty-list view
        // must show.
        assertNotNull("the timer is gone", waitFor(() -> splc.timers().isEmpty() && list.getCount() == 0
                && timers.findViewById(R.id.tv_no_dingshi).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void changeTheWorkMode() {
        Activity control = openSplc("j1e@example.com");
        Activity mode = setting(control, R.string.AdvancedView_splc_work_model_setting);
        assertEquals(SplcWorkModeActivity.class, mode.getClass());
        CheckBox first = (CheckBox) mode.findViewById(R.id.cb_workmodel_1);
        // The first box is checked once the mode has been read.
        assertNotNull("mode 1 is read", waitFor(first::isChecked, 10000));
        // Saving with the third box checked stores 2 in the work-mode parameter's first byte.
        click(mode, R.id.cb_workmodel_3);
        save(mode);
        back(mode);
        assertEquals(2, device.param(VirtualSplc.P_WORK_MODE)[0]);

        Activity again = setting(control, R.string.AdvancedView_splc_work_model_setting);
        CheckBox second = (CheckBox) again.findViewById(R.id.cb_workmodel_3);
        // Reopening shows the third box checked and the first one cleared.
        assertNotNull("mode 2 is read back", waitFor(second::isChecked, 10000));
        assertEquals(false, ((CheckBox) again.findViewById(R.id.cb_workmodel_1)).isChecked());
    }
}
