/*
 * Walks the app by touch from log-in through the home, scene and My tabs, the + menu, the group
 * filter and each listed device's screen, checking every screen it reaches. touch sends a real
 * down and up through the window at a view's centre, so a control covered by another view is not
 * reached. usable and check then walk the whole view tree. Each opened screen is finished right
 * after its check, so the walk always continues from main.
 */
package com.dalvevio.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.DeviceModule.scene.SceneAddRecommendActivity;
import com.dalvevio.superapp.UserModule.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;

/**
 * A phone of 360 by 740 dp: from the start, each way in is followed by touch, and on each screen reached every control
 * that takes a touch is on the screen with a size. (Robolectric's legacy graphics, as the other tests: a test under
 * native graphics gets a sandbox of its own, which would start a second cloud stand-in on the same ports.)
 */
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void everyScreenWithinThreeTouchesIsUsable() {
        Account a = cloud.addAccount("walk@example.com", "secret1");
        VirtualDevice light = a.device(VirtualDevice.LIGHT, 0x02);
        // A fresh start is expected to reach the log-in screen.
        Activity login = next(launch());
        assertEquals(LoginActivity.class, login.getClass());
        usable(login);
        type(login, R.id.et_login_username, "walk@example.com");
        type(login, R.id.et_login_pwd, "secret1");
        touch(login.findViewById(R.id.btn_login));
        Activity main = next(login);
        assertEquals(MainActivity.class, main.getClass());

        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        // Waits until the light shows online in the home list, so the list is filled before main
        // is checked.
        assertNotNull(waitFor(() -> homeListPosition(list, light.did(), VirtualDevice.STATE_CLOUD_ONLINE), 15000));
        usable(main);
        touch(main.findViewById(R.id.btn_add));
        // The + button opens a popup window, not an activity, so it is taken from the
        // application's latest popup.
        PopupWindow menu = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        assertTrue("the + menu shows", menu.isShowing());
        usable(menu.getContentView());
        touch(menu.getContentView().findViewById(R.id.btn_add_device));
        // Every screen opened is checked, then finished, which returns the walk to main.
        screen(main, SelectVirtualTypeActivity.class).finish();

        touch(tabs(main).get(1));
        usable(main);
        touch(main.findViewById(R.id.iv_add));
        screen(main, SceneAddRecommendActivity.class).finish();

        // Tab 3 holds the rv_setting list of profile_setting rows.
        touch(tabs(main).get(3));
        usable(main);
        String[] items = main.getResources().getStringArray(R.array.profile_setting);
        for (String item : items) {
            // Each row is found by its label and touched in turn; the screen it opens is checked
            // whatever its type.
            touch(viewShowing(main.findViewById(R.id.rv_setting), item));
            screen(main, null).finish();
        }
        touch(main.findViewById(R.id.iv_msg));
        screen(main, null).finish();

        touch(tabs(main).get(0));
        touch(main.findViewById(R.id.iv_filter));
        PopupWindow groups = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        assertTrue("the group filter shows", groups.isShowing());
        usable(groups.getContentView());
        touch(groups.getContentView().findViewById(R.id.iv_close));
        assertFalse("the close button closes the group filter", groups.isShowing());
        for (VirtualDevice d : a.devices()) {
            if (d.mainType() == VirtualDevice.WATER_HEATER) {
                continue; // nothing in the app starts the water heater's screens (README)
            }
            // homeListPosition gives the device's {group, child} once it shows online.
            int[] at = waitFor(() -> homeListPosition(list, d.did(), VirtualDevice.STATE_CLOUD_ONLINE), 15000);
            assertNotNull(d.name() + " shows online", at);
            // Expanding the group and idling lays out its child rows before the flat position is
            // looked up.
            list.expandGroup(at[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // Converts the group and child indices into the position in the expanded flat list,
            // which scrollTo takes.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1]));
            touch(scrollTo(list, flat));
            screen(main, null).finish();
        }
    }

    /** The screen {@code from} started (of that type, if given), once it has been laid out; checked as usable. */
    private static Activity screen(Activity from, Class<? extends Activity> type) {
        // The new screen is checked through usable, which idles the looper first, so it is laid
        // out before its views are measured.
        Activity s = next(from);
        if (type != null) {
            assertEquals(type, s.getClass());
        }
        usable(s);
        return s;
    }

    private static void usable(Activity screen) {
        usable(screen.getWindow().getDecorView());
    }

    /** Every shown view with an id that takes a touch has a size and, outside scrolling lists, lies in the window. */
    private static void usable(View root) {
        // Idles the main looper so pending layout and posted work finish before sizes and
        // positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Positions are compared with the root view's size, that is, the whole window.
        check(root.getRootView(), root, false);
    }

    private static void check(View window, View v, boolean scrolled) {
        // A hidden view and its whole subtree are skipped.
        if (!v.isShown()) {
            return;
        }
        // Only clickable views with an id are checked, and the id's entry name labels any failure.
        if (v.isClickable() && v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String where = name + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                    + " in " + v.getContext().getClass().getSimpleName();
            assertTrue(where + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
            // Outside scrolling parents the view must lie fully inside the window: at x 320 with
            // width 60 in a window 360 wide, 380 exceeds 360 and the check fails.
            assertTrue(where + " is off the screen", scrolled || at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        }
        if (v instanceof ViewGroup) {
            // Once inside any scrolling container, descendants may lie off-screen because a user
            // can scroll them in; the flag then stays set for the whole subtree.
            boolean inner = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(window, ((ViewGroup) v).getChildAt(i), inner);
            }
        }
    }

    /** A finger on the middle of the view: the window hands the touch to whatever lies on top there. */
    private static void touch(View v) {
        assertNotNull(v);
        assertTrue(v + " is not shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        // Dispatching through the root view lets the window deliver the touch to whatever view
        // lies on top at that point, as a finger would.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 80 ms after the down, a tap rather than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work posted on the main looper, so the screen the tap opens exists when
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
