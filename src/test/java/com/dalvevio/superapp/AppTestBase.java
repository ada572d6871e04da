package com.dalvevio.superapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;

import standin.cloud.CloudServer;

/**
 * Runs the app as Android does, against the cloud stand-in: the manifest's Application, then the launcher
 * activity; each screen that an activity starts is launched from its intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public abstract class AppTestBase {

    protected static CloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        if (cloud == null) {
            cloud = CloudServer.start(19799, 19780);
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
     * Leaves no session behind: stops this Application's device-list timer (it would log in again by itself with the
     * saved account) and logs out as the app does.
     */
    @After
    public void logOutAsTheAppDoes() {
        closeScreens();
        SeeTimeSmartSDK.getInstance().stopGetUserDeviceListTask();
        MyApplication.getInstance().logout();
    }

    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /** Closes the screens this test opened, newest first, so none stays subscribed to the next test's events. */
    private static void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = SCREENS.get(i);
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
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            SCREENS.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the network threads work) until {@code from} starts another screen. */
    protected static Activity next(Activity from) {
        Intent intent = waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // system screens (e.g. the permission request) are not the app's: pass over them
            return started == null || started.getComponent() != null ? started : null;
        }, 15000);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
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

    /** The first view under root (depth first) that shows a text containing part, or null. */
    protected static android.view.View viewShowing(android.view.View root, String part) {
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

    /** On the home screen, taps the bottom-bar tab labelled "My" (the profile page). */
    protected static void myTab(Activity main) {
        android.view.View label = exactText(main.findViewById(R.id.bottom_navigation_bar), main.getString(R.string.Tar_my));
        if (label == null) {
            throw new AssertionError("no My tab");
        }
        while (!label.isClickable()) {
            label = (android.view.View) label.getParent();
        }
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View exactText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = exactText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing a text containing part (or its first clickable parent), then idles the main looper. */
    protected static void tapText(android.view.View root, String part) {
        android.view.View v = viewShowing(root, part);
        if (v == null) {
            throw new AssertionError("nothing shows " + part);
        }
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
