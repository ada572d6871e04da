/*
 * Drives the SPLC control page against a virtual two-line controller. Both lines are switched on
 * through their list rows, the colour temperature slider is released, and then the brightness
 * slider is released. The test checks that the brightness command leaves each line's colour
 * temperature where the first slider put it.
 */
package com.dalvevio.superapp.ControlModule.splc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.superapp.R;

import org.junit.Test;

import standin.cloud.VirtualSplc;

/** Rules the SPLC line controls rest on, from the start against the stand-in's virtual controller. */
public class SplcRulesTest extends SplcScreens {

    /** With every line on, one command sets them all: it carries the colour temperature the page last set. */
    @Test
    public void dimmingEveryLineKeepsTheColourTemperatureJustSet() {
        Activity control = openSplc("j1r@example.com");
        VirtualSplc splc = device.splc();
        SplcControlFragment page = waitFor(() -> lines(control), 5000);
        RecyclerView switches = (RecyclerView) page.getView().findViewById(R.id.recycle_view);
        for (int line = 1; line <= 2; line++) {
            int l = line;
            click(switches.findViewHolderForAdapterPosition(line - 1).itemView, R.id.rl_switch);
            assertNotNull("line " + line + " is on", waitFor(() -> splc.lineOn(l)
                    && icon(switches.findViewHolderForAdapterPosition(l - 1).itemView.findViewById(R.id.iv_switch))
                    == R.drawable.splc_control_on, 10000));
        }
        SeekBar temperature = (SeekBar) page.getView().findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
        // setProgress alone does not end a drag, so the stop-tracking callback is called by hand.
        // Progress 79 is expected to arrive as 80 %, which is 80 * 255 / 100 = 204 on the
        // controller.
        temperature.setProgress(79);
        shadowOf(temperature).getOnSeekBarChangeListener().onStopTrackingTouch(temperature);
        // Waiting until no command is pending means the brightness command below is sent only
        // after the temperature answer has reached the page.
        assertNotNull("both lines at 80 % and the page told", waitFor(() -> splc.lineTemperature(1) == 80 * 255 / 100
                && splc.lineTemperature(2) == 80 * 255 / 100 && answered(), 10000));

        SeekBar brightness = (SeekBar) page.getView().findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        brightness.setProgress(49);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        // 50 * 255 / 100 truncates 127.5 to 127.
        assertNotNull("both lines dimmed to 50 %", waitFor(() -> splc.lineBright(1) == 50 * 255 / 100
                && splc.lineBright(2) == 50 * 255 / 100, 10000));
        assertEquals("line 1 keeps its colour temperature", 80 * 255 / 100, splc.lineTemperature(1));
        assertEquals("line 2 keeps its colour temperature", 80 * 255 / 100, splc.lineTemperature(2));
    }

    /** No control command waits for its answer any more (each answer has reached its screen). */
    private static boolean answered() {
        // Returns false on the first pending request with command 0x0201, and true when there is
        // none, an empty collection included.
        for (Request r : DataManager.getSerialCollection().values()) {
            if (r.getCommand() == 0x0201) {
                return false;
            }
        }
        return true;
    }
}
