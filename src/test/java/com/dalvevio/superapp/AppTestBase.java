package com.dalvevio.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;

import standin.cloud.CloudServer;
import standin.cloud.VirtualDevice;

/**
 * Runs the app as Android does, against the cloud stand-in: the manifest's Application, then the launcher
 * activity; each screen that an activity starts is launched from its intent; services are started, bound and
 * destroyed as Android does it (ServiceHost).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleepSystemClock.class, Rgb565Bitmap.class, ServiceHost.HostContext.class,
        ServiceHost.HostService.class})
public abstract class AppTestBase {

    protected static CloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        // @BeforeClass runs for each class, so the null check keeps the ports from being bound a
        // second time.
        if (cloud == null) {
            cloud = CloudServer.start(CloudServer.DEFAULT_TCP_PORT, CloudServer.DEFAULT_HTTP_PORT);
        }
    }

    /**
     * One JVM, a new Application per test, but the SDK singletons stay: SeeTimeSmartSDK.init runs once per process,
     * so it is pointed at this test's Application (its SharedPreferences), as a fresh process would have it.
     */
    @Before
    public void pointSdkAtThisApplication() {
        SeeTimeSmartSDK.getInstance().setApplication((Application) app());
    }

    /**
     * Leaves no session behind: closes the screens (they unbind their services), destroys the services still running,
     * stops this Application's device-list timer (it would log in again by itself with the saved account) and logs out
     * as the app does.
     */
    @After
    public void logOutAsTheAppDoes() {
        // Screens opened by follow are kept in stack and not in SCREENS, so both are closed.
        // Services are destroyed after the screens have unbound.
        closeBackStack();
        closeScreens();
        ServiceHost.destroyAll();
        SeeTimeSmartSDK.getInstance().stopGetUserDeviceListTask();
        MyApplication.getInstance().logout();
    }

    // These are the screens opened by start(); the list is emptied after each test.
    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /** Closes the screens this test opened, newest first, so none stays subscribed to the next test's events. */
    private static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = SCREENS.get(i);
            // A destroyed controller is skipped, so a screen the app finished itself is not
            // destroyed twice.
            if (!screen.get().isDestroyed()) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // a screen already paused or stopped by the app itself
                    try {
                        screen.destroy();
                    } catch (RuntimeException alsoIgnored) {
                        // already gone
                    }
                }
            }
        }
        SCREENS.clear();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent of the package, launched. */
    protected static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    protected static Activity start(Intent intent) {
        try {
            // An intent class that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, postCreate, resume and visible. The
            // screen is recorded so closeScreens destroys it after the test.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            SCREENS.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- follow/back: the screens in a back stack as Android keeps the task's ----

    /**
     * The screens follow opened, oldest first (the task's back stack), those of them paused or stopped, and for each
     * the request code it was started with (-1: no result wanted) and the screen that started it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // A screen is in at most one of paused and stopped; one in neither is either resumed or
    // closed.
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    /**
     * Runs the main looper until {@code from} starts a screen, then shows it as Android does and returns the screen
     * the user then sees: the intent crosses the process boundary (its extras are marshalled); the screen below
     * pauses, and stops once the new one shows; a screen that finishes in onCreate is never shown; a singleTask
     * screen that is already open gets the intent in onNewIntent instead, and the screens above it close.
     */
    protected Activity follow(Activity from) {
        Intent started = waitFor(() -> shadowOf(from).getNextStartedActivity(), 15000);
        assertNotNull(from.getClass().getSimpleName() + " started no screen", started);
        // the same start, kept in a second list with its request code
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        int requestCode = forResult != null && forResult.intent == started ? forResult.requestCode : -1;
        if (started.getComponent() == null) {
            // not a screen of the app (e.g. Robolectric's permission controller, asked by the home screen)
            return follow(from);
        }
        // Marshalling happens before create, so extras that cannot cross a process boundary fail
        // here, as they would on a device.
        Intent intent = marshalled(started);
        String name = intent.getComponent().getClassName();
        // Only the manifest's launchMode is consulted; flags set on the intent are not.
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // The search runs newest first, and a finishing instance does not count as open.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> open = stack.get(i);
                if (open.get().getClass().getName().equals(name) && !open.get().isFinishing()) {
                    // The screens above are closed without handing back their results.
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1));
                    }
                    // A stopped screen is restarted before it gets the intent; a paused one only
                    // resumes. It is neither pushed again nor given a new request code.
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
        // paused.add is false when the screen is already paused, so pause() is never called twice,
        // and a stopped screen is not paused.
        if (below != null && !stopped.contains(below.get()) && paused.add(below.get())) {
            below.pause();
        }
        ActivityController<? extends Activity> c;
        try {
            // Only create runs for now; start and resume wait until it is known that the screen
            // did not finish in onCreate.
            c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // These are recorded before the finishing check, so a screen that finishes in onCreate can
        // still answer its starter.
        requestCodes.put(c.get(), requestCode);
        parents.put(c.get(), from);
        // A screen that finished in onCreate is never pushed; showTop resumes the paused screen
        // below it.
        if (c.get().isFinishing()) {
            closeAndAnswer(c);
            return showTop();
        }
        // A null state means a fresh start with no saved instance state.
        c.start().postCreate(null).resume().visible();
        if (below != null) {
            // If the screen below finished while starting this one, it is closed and answers its
            // starter instead of being stopped. Since c is not pushed yet, the last element is the
            // one below.
            if (below.get().isFinishing()) {
                closeAndAnswer(stack.remove(stack.size() - 1));
            } else {
                paused.remove(below.get());
                stopped.add(below.get());
                below.stop();
            }
        }
        stack.add(c);
        return c.get();
    }

    /**
     * Waits until the top screen {@code top} finishes itself; its result goes to the screen that asked for it;
     * returns the screen that comes back.
     */
    protected Activity back(Activity top) {
        // isFinishing returns Boolean.FALSE until the screen finishes, so waitFor keeps waiting;
        // after 15 s it returns null and the assertion fails.
        assertNotNull(top.getClass().getSimpleName() + " never finished", waitFor(top::isFinishing, 15000));
        return showTop();
    }

    /** Closes the finished screens on top, each answering the screen that asked; the one below them comes back. */
    private Activity showTop() {
        // Several finished screens close top down, and each answers its own starter.
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            closeAndAnswer(stack.remove(stack.size() - 1));
        }
        // Every screen has finished, so no screen is left to come back.
        if (stack.isEmpty()) {
            return null;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        // A stopped screen is restarted and then resumed, a paused one is only resumed, and one in
        // neither set is left as it is.
        boolean restarted = stopped.remove(top.get());
        if (restarted) {
            top.restart();
        }
        if (paused.remove(top.get()) || restarted) {
            top.resume();
        }
        return top.get();
    }

    /** Closes a finished screen; if it was started for a result, hands that to the screen that asked. */
    private void closeAndAnswer(ActivityController<? extends Activity> c) {
        close(c);
        Activity screen = c.get();
        Activity parent = parents.get(screen);
        // Every screen in the stack got a code at creation, so the unboxing cannot meet null. -1
        // means no result was wanted, and a finishing parent gets none.
        if (requestCodes.get(screen) >= 0 && parent != null && !parent.isFinishing()) {
            Intent data = shadowOf(screen).getResultIntent();
            // The result intent crosses the process boundary like the starting one; a null result
            // stays null.
            shadowOf(parent).callOnActivityResult(requestCodes.get(screen), shadowOf(screen).getResultCode(),
                    data == null ? null : marshalled(data));
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        // Closing an already destroyed screen does nothing, so close may be called twice.
        if (c.get().isDestroyed()) {
            return;
        }
        // The lifecycle order holds: a stopped screen goes straight to destroy, a paused one stops
        // first, and a resumed one pauses and then stops.
        if (!stopped.remove(c.get())) {
            if (!paused.remove(c.get())) {
                c.pause();
            }
            c.stop();
        }
        c.destroy();
    }

    private void closeBackStack() {
        // Screens close newest first, as the back stack unwinds.
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(stack.get(i));
        }
        stack.clear();
    }

    private static int launchMode(Intent intent) {
        try {
            return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- next: screens one after the other, as Robolectric starts them ----

    /** Runs the main looper (and lets the network threads work) until {@code from} starts another screen. */
    protected static Activity next(Activity from) {
        // Starts without a component are consumed and dropped by returning null, so waiting goes
        // on for a start of the app's own.
        Intent intent = waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // system screens (e.g. the permission request) are not the app's: pass over them
            return started == null || started.getComponent() != null ? started : null;
        }, 15000);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        // start() does not use the back stack: the screen from stays resumed and is only closed
        // after the test.
        return start(intent);
    }

    protected interface Probe<T> {
        T get();
    }

    /** Idles the main looper in steps of 50 ms (real and fake time) until the probe answers non-null/true. */
    protected static <T> T waitFor(Probe<T> probe, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked after the probe, so the probe runs at least once even with a
            // zero timeout, and a value that arrives at the deadline still counts.
            if (System.currentTimeMillis() > end) {
                return null;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** From the start, logs in through the log-in screen as a user would; returns the home screen. */
    protected static Activity logIn(String account, String password) {
        // The launcher screen starts the log-in screen, and logging in starts the home screen.
        Activity login = next(launch());
        type(login, R.id.et_login_username, account);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login);
        return next(login);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The list's row at pos, scrolled into view as a finger would. */
    protected static android.view.View scrollTo(android.widget.ListView list, int pos) {
        // The list only scrolls when the row is off screen; idle() lays it out again. Children are
        // numbered from the first visible row, so with the first visible at 3, row 5 is child 2.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The first view under root (depth first) that shows a text containing part, or null. */
    protected static android.view.View viewShowing(android.view.View root, String part) {
        // A hidden view never matches, and the text only has to contain part.
        if (root instanceof android.widget.TextView && root.isShown()
                && ((android.widget.TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = viewShowing(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On the home screen, taps the bottom-bar tab labelled "Me" (the profile page). */
    protected static void myTab(Activity main) {
        // The label comes from the app's string resource, so the match follows the current locale.
        android.view.View label = findText(main.findViewById(R.id.bottom_navigation_bar), main.getString(R.string.Tar_my));
        if (label == null) {
            throw new AssertionError("no My tab");
        }
        while (!label.isClickable()) {
            label = (android.view.View) label.getParent();
        }
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under v (depth first) whose text is exactly text, or null. */
    protected static android.view.View findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bottom bar's tabs, in order. */
    protected static List<android.view.View> tabs(Activity main) {
        List<android.view.View> tabs = new ArrayList<>();
        collectTabs(main.findViewById(R.id.bottom_navigation_bar), tabs);
        return tabs;
    }

    private static void collectTabs(android.view.View v, List<android.view.View> tabs) {
        if (isTab(v)) {
            tabs.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTabs(((android.view.ViewGroup) v).getChildAt(i), tabs);
            }
        }
    }

    private static boolean isTab(android.view.View v) {
        // Matching by class name, superclasses included, also finds subclasses without a
        // compile-time reference to the library.
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals("com.ashokvarma.bottomnavigation.BottomNavigationTab")) {
                return true;
            }
        }
        return false;
    }

    /** True while the red dot of the My tab is on screen. */
    protected static boolean badgeShown(Activity main) {
        return badgeVisible(main.findViewById(R.id.bottom_navigation_bar));
    }

    private static boolean badgeVisible(android.view.View v) {
        // A badge scaled to 0 counts as not shown, even when it is visible.
        if (v.getId() == R.id.fixed_bottom_navigation_badge && v.isShown() && v.getScaleX() > 0) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (badgeVisible(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view showing a text containing part (or its first clickable parent), then idles the main looper. */
    protected static void tapText(android.view.View root, String part) {
        android.view.View v = viewShowing(root, part);
        if (v == null) {
            throw new AssertionError("nothing shows " + part);
        }
        // If no ancestor is clickable, the climb stops at the root and the view itself is clicked.
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        // getFragments lists only this manager's fragments, not child fragments, and the first one
        // of the type wins.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }

    /** The intent as the started screen gets it: across the process boundary, its extras marshalled. */
    protected static Intent marshalled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // The parcel is rewound before it is read back.
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            // The class loader is set so extras of the app's own Parcelable types can be read
            // back.
            copy.setExtrasClassLoader(AppTestBase.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /** How many requests with this command code the stand-in has received so far (from every test). */
    protected static int requestsReceived(int cmd) {
        int n = 0;
        for (int c : cloud.receivedCommands()) {
            n += c == cmd ? 1 : 0;
        }
        return n;
    }

    protected static void assertToast(String expected) {
        // Only the latest toast is compared, so a toast replaced by another before the check is
        // missed. On timeout, waitFor gives null and the assertion shows it.
        assertEquals(expected, waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null, 15000));
    }

    /** The text a web address serves, as a web view would fetch it. */
    protected static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole body one token, decoded as UTF-8.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Taps the device in the home list once it shows online; returns the screen it opens. */
    protected static Activity openDevice(Activity main, int did) {
        return openDevice(main, did, VirtualDevice.STATE_CLOUD_ONLINE);
    }

    /** Taps the device in the home list once it shows in that state (1 online, 2 offline); returns the screen opened. */
    protected static Activity openDevice(Activity main, int did, int state) {
        tapDevice(main, did, state);
        return next(main);
    }

    /** Taps the device in the home list once it shows in that state, as a user does (its group expanded first). */
    protected static void tapDevice(Activity main, int did, int state) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        // The list fills from the cloud asynchronously, so the device is polled for until it shows
        // in that state.
        int[] pos = waitFor(() -> homeListPosition(list, did, state), 15000);
        assertNotNull("device " + did + " in the home list", pos);
        // The group is expanded first, because a child of a collapsed group has no flat list
        // position.
        list.expandGroup(pos[0]);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pos[0], pos[1]));
        list.performItemClick(null, flat, pos[1]);
    }

    /** [group, child] of the device in the home list when it shows in that state, or null. */
    protected static int[] homeListPosition(ExpandableListView list, int did, int state) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The adapter is null until the list has one; the result is then null and waitFor keeps
        // polling.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Object child = adapter.getChild(g, c);
                // Both id and state must match, so a device shown offline is not found when online
                // is asked for.
                if (child instanceof OgeCommonDeviceModel && ((OgeCommonDeviceModel) child).getDeviceID() == did
                        && ((OgeCommonDeviceModel) child).getOnLineState() == state) {
                    return new int[]{g, c};
                }
            }
        }
        return null;
    }
}
