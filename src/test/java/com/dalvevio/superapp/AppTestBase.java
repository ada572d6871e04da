package com.dalvevio.superapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.cloud.CloudServer;

/**
 * Runs the app as Android does, against the cloud stand-in: the manifest's Application, then the launcher
 * activity; each screen that an activity starts is launched from its intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static CloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        if (cloud == null) {
            cloud = CloudServer.start(19799, 19780);
        }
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
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the network threads work) until {@code from} starts another screen. */
    protected static Activity next(Activity from) {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity(), 15000);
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
}
