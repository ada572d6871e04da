package com.dalvevio.superapp.ControlModule.cooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Account;
import standin.cloud.VirtualCooker;

public class CookerCustomRulesTest extends CookerScreens {

    /** Heating needs a cooking time: without one the screen asks for it and nothing starts; keeping warm only needs none. */
    @Test
    public void heatingNeedsATimeKeepingWarmOnlyDoesNot() {
        Account a = cloud.addAccount("h7@example.com", "secret1");
        VirtualCooker cooker = a.device(COOKER, 0x01).cooker();
        // The account's first cooker is opened the way a user reaches it, from the home list after
        // logging in.
        Activity control = openCooker(logIn("h7@example.com", "secret1"), a.device(COOKER, 0x01).did());
        View panel = fragment(control, CookerControlFragment.class).getView();
        tap(panel.findViewById(R.id.btn_custom));
        Activity custom = follow(control);

        // heat, then keep warm; the time is left at 0 h 0 min
        tap(custom, R.id.rl_mode_1);
        tap(custom, R.id.btn_start);
        // With a heating mode and 0 h 0 min, the tip is the only response: the screen stays open,
        // and the cooker neither starts nor gets a record.
        assertEquals(custom.getString(R.string.Cooker_Task_Time_Tip), ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());
        assertEquals(VirtualCooker.OFF, cooker.status());
        assertTrue(cooker.records().isEmpty());

        // keep warm only: time and temperature are masked, and the cooker keeps warm at once
        tap(custom, R.id.rl_mode_3);
        // The mask covers the time and temperature pickers, so the untouched 0 h 0 min no longer
        // blocks start.
        assertEquals(View.VISIBLE, custom.findViewById(R.id.rl_mask).getVisibility());
        tap(custom, R.id.btn_start);
        // This checks identity, not class: start returns to the same control screen instance.
        assertTrue(control == follow(custom));
        assertEquals(VirtualCooker.KEEP_WARM, cooker.status());
        assertEquals(VirtualCooker.KEEP_WARM_ONLY, cooker.cookType());
        assertEquals(control.getString(R.string.Cooker_State_Type4), text(panel, R.id.tv_cook_state));
        // Keep warm only has no end to show. INVISIBLE rather than GONE keeps the view's space in
        // the layout.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.tv_end).getVisibility());
    }
}
