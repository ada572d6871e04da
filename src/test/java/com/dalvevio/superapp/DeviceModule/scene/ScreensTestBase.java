package com.dalvevio.superapp.DeviceModule.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's screens as Android does for the scene, automation and group tests: a back stack of screens, results
 * handed back to the screen that asked, lists scrolled and tapped by the text a row shows.
 */
public abstract class ScreensTestBase extends AppTestBase {

    // ---- screens: the task's back stack as Android keeps it ----

    /** The screens opened, oldest first, with the request code each was started with (-1 = no result wanted). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    @After
    public void closeScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isDestroyed()) {
                stack.get(i).pause().stop().destroy();
            }
        }
    }

    /** Logs in from the start; returns the home screen once the app knows the device {@code did} is online. */
    protected Activity home(String user, int did) {
        Activity login = follow(launch());
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        Activity main = follow(login);
        assertNotNull("the device list never came", waitFor(() -> {
            OgeCommonDeviceModel d = SeeTimeSmartSDK.getInstance().findDeviceModel(did);
            return d != null && d.getOnLineState() == 1;
        }, 15000));
        return main;
    }

    /**
     * Runs the main looper until a screen is started, then shows it as Android does: the intent crosses the process
     * boundary (its extras are marshalled) and the screen below stops.
     */
    protected Activity follow(Activity from) {
        ShadowActivity.IntentForResult started = waitFor(() -> shadowOf(from).getNextStartedActivityForResult(), 15000);
        assertNotNull(from.getClass().getSimpleName() + " started no screen", started);
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == from && !from.isFinishing()) {
                c.pause().stop();
            }
        }
        Intent intent = marshalled(started.intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            stack.add(c);
            requestCodes.put(c.get(), started.requestCode);
            parents.put(c.get(), from);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until {@code screen} finishes, hands its result to the screen that asked for it and brings the top
     * screen left back to the front.
     */
    protected void back(Activity screen) {
        assertNotNull(screen.getClass().getSimpleName() + " never finished", waitFor(screen::isFinishing, 15000));
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get() == screen) {
                stack.remove(i);
                c.pause().stop().destroy();
            }
        }
        Activity parent = parents.get(screen);
        if (requestCodes.get(screen) >= 0 && parent != null && !parent.isFinishing()) {
            Intent data = shadowOf(screen).getResultIntent();
            shadowOf(parent).callOnActivityResult(requestCodes.get(screen), shadowOf(screen).getResultCode(),
                    data == null ? null : marshalled(data));
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                c.restart().resume();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent marshalled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(ScreensTestBase.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    // ---- views ----

    /** Taps a tab of the home screen's bottom bar (0 Home, 1 Scenes, last My). */
    protected static void tab(Activity main, int index) {
        List<View> tabs = new ArrayList<>();
        collectTabs(main.findViewById(R.id.bottom_navigation_bar), tabs);
        tabs.get(index < 0 ? tabs.size() + index : index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTabs(View v, List<View> tabs) {
        if (v.getClass().getName().equals("com.ashokvarma.bottomnavigation.BottomNavigationTab")
                || (v.getClass().getSuperclass() != null
                && v.getClass().getSuperclass().getName().equals("com.ashokvarma.bottomnavigation.BottomNavigationTab"))) {
            tabs.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTabs(((ViewGroup) v).getChildAt(i), tabs);
            }
        }
    }

    protected static <T extends Fragment> T fragment(Activity main, Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the My tab and taps the {@code index}-th row of its list (0 groups, 1 automations). */
    protected Activity openMyItem(Activity main, int index) {
        tab(main, -1);
        RecyclerView settings = (RecyclerView) fragment(main, ProfileFragment.class).getView().findViewById(R.id.rv_setting);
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
        shadowOf(Looper.getMainLooper()).idle();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int p = 0; p < n; p++) {
                rv.scrollToPosition(p);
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
                View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
                if (v != null && findText(v, text) != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    protected static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Drags the picker until {@code value} is in the middle row, as a finger does, and lets it go slowly. */
    protected static void pick(NumberPickerView picker, int value) {
        float rowHeight = picker.getHeight() / 5f;
        float x = picker.getWidth() / 2f;
        float y0 = picker.getHeight() * 0.9f;
        float y1 = y0 - (value - picker.getValue()) * rowHeight;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(value, picker.getValue());
    }

    protected static int hourOf(int unixSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(unixSeconds * 1000L);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** The drawable resource an image view shows. */
    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** How many requests with this command code the stand-in has received so far (from every test). */
    protected static int sent(int cmd) {
        int n = 0;
        for (int c : cloud.receivedCommands()) {
            n += c == cmd ? 1 : 0;
        }
        return n;
    }

    /** The condition's device name on the automation screen (its tasks' rows use the same view id). */
    protected static String conditionDevice(Activity edit) {
        View tasks = edit.findViewById(R.id.rv);
        List<View> found = new ArrayList<>();
        collect(edit.getWindow().getDecorView(), R.id.tv_name, tasks, found);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    private static void collect(View v, int id, View skip, List<View> found) {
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
