package com.dalvevio.superapp.DeviceModule.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.my.ProfileFragment;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Opens the app's screens as Android does for the scene, automation and group tests: screens in the back stack
 * (AppTestBase.follow/back, results handed back to the screen that asked), lists scrolled and tapped by the text a row
 * shows.
 */
public abstract class ScreensTestBase extends AppTestBase {

    /** Logs in from the start; returns the home screen once the app knows the device {@code did} is online. */
    protected Activity home(String user, int did) {
        // launch starts at the login screen, which is brought to the front before typing.
        Activity login = follow(launch());
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        Activity main = follow(login);
        // Up to 15 s for the SDK to know the device, and to report it online (state 1).
        assertNotNull("the device list never came", waitFor(() -> {
            OgeCommonDeviceModel d = SeeTimeSmartSDK.getInstance().findDeviceModel(did);
            return d != null && d.getOnLineState() == 1;
        }, 15000));
        return main;
    }

    // ---- views ----

    /** Taps a tab of the home screen's bottom bar (0 Home, 1 Scenes, last My). */
    protected static void tab(Activity main, int index) {
        List<View> tabs = tabs(main);
        // A negative index counts from the end: -1 is the last tab.
        tabs.get(index < 0 ? tabs.size() + index : index).performClick();
        // Lets the chosen tab's fragment appear before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the Scenes tab: "+", then a custom scene; returns its screen with the name typed in. */
    protected Activity newScene(Activity main, String name) {
        tab(main, 1);
        click(fragment(main, SceneFragment.class).getView(), R.id.iv_add);
        Activity recommend = follow(main);
        click(recommend, R.id.rl_custom_scene);
        Activity add = follow(recommend);
        type(add, R.id.et_name, name);
        return add;
    }

    /** Opens the My tab and taps the {@code index}-th row of its list (0 groups, 1 automations). */
    protected Activity openMyItem(Activity main, int index) {
        tab(main, -1);
        RecyclerView settings = (RecyclerView) fragment(main, ProfileFragment.class).getView().findViewById(R.id.rv_setting);
        // The row is found by its label from profile_setting, so that array's order decides what
        // each index opens.
        String name = main.getResources().getStringArray(R.array.profile_setting)[index];
        View item = waitFor(() -> row(settings, name), 5000);
        assertNotNull(item);
        click(item.findViewById(R.id.rl_container));
        return follow(main);
    }

    /**
     * The row of a list (RecyclerView or ListView) that shows {@code text}, or null: the list is scrolled to each
     * position in turn and laid out, as a user scrolls to find it.
     */
    protected static View row(ViewGroup list, String text) {
        // Runs pending adapter updates first, so the count below is current.
        shadowOf(Looper.getMainLooper()).idle();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // A list with no adapter counts as empty and yields null.
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int p = 0; p < n; p++) {
                rv.scrollToPosition(p);
                // Scrolling alone does not bind the row. This layout pass does, so a holder can
                // exist for position p.
                layOut(rv);
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
                if (holder != null && findText(holder.itemView, text) != null) {
                    return holder.itemView;
                }
            }
        } else {
            ListView lv = (ListView) list;
            for (int p = 0; p < lv.getCount(); p++) {
                lv.setSelection(p);
                layOut(lv);
                // Children are numbered from the first visible position: p 7 with position 5 first
                // visible is child 2.
                View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
                if (v != null && findText(v, text) != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void layOut(View list) {
        // A fixed 1080 by 1920 size gives the list room for rows whatever the window measures.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the action named {@code text} in the bottom sheet now showing. */
    protected static void chooseInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View action = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog has no " + text, action);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the navigation bar's right-hand action (save / add). */
    protected static void save(Activity screen) {
        click(screen, R.id.navigationbar_right_rl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** Drags the picker until {@code value} is in the middle row, as a finger does, and lets it go slowly. */
    protected static void pick(NumberPickerView picker, int value) {
        // The picker shows five rows, so one row is a fifth of its height.
        float rowHeight = picker.getHeight() / 5f;
        float x = picker.getWidth() / 2f;
        float y0 = picker.getHeight() * 0.9f;
        // Moving up by one row per step raises the value: height 500, value 3 to 5 gives y0 450
        // and y1 250.
        float y1 = y0 - (value - picker.getValue()) * rowHeight;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y1, 0));
        // Held still at y1 for a second before release, so the lift has no fling speed and the
        // picker settles on the value under the middle row.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the drag did not land on the wanted value.
        assertEquals(value, picker.getValue());
    }

    protected static int hourOf(int unixSeconds) {
        Calendar c = Calendar.getInstance();
        // 1000L keeps the product a long; seconds times an int 1000 would overflow int past about
        // 24 days. The hour is in the default time zone.
        c.setTimeInMillis(unixSeconds * 1000L);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** The drawable resource an image view shows. */
    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The condition's device name on the automation screen (its tasks' rows use the same view id). */
    protected static String conditionDevice(Activity edit) {
        View tasks = edit.findViewById(R.id.rv);
        List<View> found = new ArrayList<>();
        // Skipping the task list makes the first tv_name found the condition's own.
        collect(edit.getWindow().getDecorView(), R.id.tv_name, tasks, found);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    private static void collect(View v, int id, View skip, List<View> found) {
        // A skipped view's whole subtree is left out.
        if (v == skip) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, skip, found);
            }
        }
    }
}
