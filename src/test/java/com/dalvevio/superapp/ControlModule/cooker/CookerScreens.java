package com.dalvevio.superapp.ControlModule.cooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cooker's screens as a user goes through them: taps, and the screens they open kept in a back stack with
 * Android's lifecycle and launch modes, so that screens that reopen an open one (singleTask) reach it.
 */
public abstract class CookerScreens extends AppTestBase {

    protected static final int COOKER = 0x05;

    /** The screens this test opened, oldest first (the task's back stack), and those of them paused or stopped. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();

    @After
    public void closeScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(stack.get(i));
        }
        stack.clear();
    }

    /** From the home screen, taps the cooker in the device list as a user does; returns the screen it opens. */
    protected Activity openCooker(Activity main, int did) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        int[] pos = waitFor(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    Object child = adapter.getChild(g, c);
                    if (child instanceof OgeCommonDeviceModel && ((OgeCommonDeviceModel) child).getDeviceID() == did
                            && ((OgeCommonDeviceModel) child).getOnLineState() == 1) {
                        return new int[]{g, c};
                    }
                }
            }
            return null;
        }, 15000);
        assertNotNull("cooker " + did + " in the home list", pos);
        list.expandGroup(pos[0]);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pos[0], pos[1]));
        list.performItemClick(null, flat, pos[1]);
        return follow(main);
    }

    /** The cooking tab's "recipes" button: the recipe tab shows; returns its view. */
    protected static View recipeTab(Activity control) {
        tap(fragment(control, CookerControlFragment.class).getView().findViewById(R.id.btn_recipe));
        CookeHomeFragment home = fragment(control, CookeHomeFragment.class);
        assertTrue("recipe tab shown", waitFor(home::isVisible, 5000) != null);
        return home.getView();
    }

    /** The cooking tab's settings button, then the n-th item of the cooker's settings (0 timers, 1 record). */
    protected Activity openSeniorItem(Activity control, int n) {
        tap(fragment(control, CookerControlFragment.class).getView().findViewById(R.id.navigationbar_right_rl));
        Activity senior = follow(control);
        assertEquals(CookerSeniorActivity.class, senior.getClass());
        RecyclerView rv = (RecyclerView) senior.findViewById(R.id.rv);
        tap(waitFor(() -> itemView(rv, n), 5000).findViewById(R.id.rl_item_container));
        return follow(senior);
    }

    /** A tap on a view; the main looper then runs what the tap posted (ButterKnife lets the next tap through only then). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void search(Activity search, String word) {
        EditText field = (EditText) search.findViewById(R.id.navigationbar_search_edittext);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }

    /** The view {@code id} inside item {@code position} of the list {@code list} in {@code root}, once shown. */
    protected static View holderView(View root, int list, int position, int id) {
        View item = itemView((RecyclerView) root.findViewById(list), position);
        return item == null ? null : item.findViewById(id);
    }

    protected static View itemView(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps a page of a banner (its pager holds one view per picture). */
    protected static void tapBannerPage(View banner, int page) {
        assertNotNull("banner shown", banner);
        ViewPager pager = waitFor(() -> {
            ViewPager p = (ViewPager) ((ViewGroup) banner).getChildAt(0);
            return p.getAdapter() != null && p.getAdapter().getCount() > page ? p : null;
        }, 10000);
        assertNotNull("banner pictures", pager);
        pager.setCurrentItem(page, false);
        View shown = waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.hasOnClickListeners() && child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                    return child;
                }
            }
            return null;
        }, 5000);
        assertNotNull("banner page", shown);
        tap(shown);
    }

    protected static NumberPickerView picker(Activity activity, int id) {
        return (NumberPickerView) activity.findViewById(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until {@code from} starts a screen, then shows it as Android does and returns the screen
     * the user then sees: the intent crosses the process boundary (its extras are marshalled); the screen below
     * pauses, and stops once the new one shows; a screen that finishes in onCreate is never shown; a singleTask
     * screen that is already open gets the intent in onNewIntent instead, and the screens above it close.
     */
    protected Activity follow(Activity from) {
        Intent started = waitFor(() -> shadowOf(from).getNextStartedActivity(), 15000);
        assertNotNull(from.getClass().getSimpleName() + " started no screen", started);
        if (started.getComponent() == null) {
            // not a screen of the app (e.g. Robolectric's permission controller, asked by the home screen)
            return follow(from);
        }
        Intent intent = marshalled(started);
        String name = intent.getComponent().getClassName();
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> open = stack.get(i);
                if (open.get().getClass().getName().equals(name) && !open.get().isFinishing()) {
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1));
                    }
                    if (stopped.remove(open.get())) {
                        open.restart();
                    }
                    paused.remove(open.get());
                    open.newIntent(intent).resume();
                    return open.get();
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !stopped.contains(below.get()) && paused.add(below.get())) {
            below.pause();
        }
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (c.get().isFinishing()) {
            c.destroy();
            return showTop();
        }
        c.start().postCreate(null).resume().visible();
        if (below != null) {
            if (below.get().isFinishing()) {
                close(stack.remove(stack.size() - 1));
            } else {
                paused.remove(below.get());
                stopped.add(below.get());
                below.stop();
            }
        }
        stack.add(c);
        return c.get();
    }

    /** Waits until the top screen {@code top} finishes itself; returns the screen that comes back. */
    protected Activity back(Activity top) {
        assertTrue(top.getClass().getSimpleName() + " finished", waitFor(top::isFinishing, 10000) != null);
        return showTop();
    }

    /** Closes the finished screens on top; the one below them comes back (resumes). */
    private Activity showTop() {
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            close(stack.remove(stack.size() - 1));
        }
        if (stack.isEmpty()) {
            return null;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        boolean restarted = stopped.remove(top.get());
        if (restarted) {
            top.restart();
        }
        if (paused.remove(top.get()) || restarted) {
            top.resume();
        }
        return top.get();
    }

    private void close(ActivityController<? extends Activity> c) {
        if (c.get().isDestroyed()) {
            return;
        }
        if (!stopped.remove(c.get())) {
            if (!paused.remove(c.get())) {
                c.pause();
            }
            c.stop();
        }
        c.destroy();
    }

    private static Intent marshalled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(CookerScreens.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    private static int launchMode(Intent intent) {
        try {
            return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
