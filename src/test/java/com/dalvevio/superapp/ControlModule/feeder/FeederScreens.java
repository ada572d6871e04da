package com.dalvevio.superapp.ControlModule.feeder;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.R;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.VirtualDevice;

/**
 * The feeder's screens as a user goes through them. Services are bound as Android binds them (created, onBind with
 * the screen's intent, its binder delivered: the control screens need the device service and the video service);
 * at the end the screens this test opened are closed (paused, stopped, destroyed), so none of them stays bound or
 * subscribed after the test.
 */
public abstract class FeederScreens extends AppTestBase {

    private final List<Activity> opened = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            opened.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            opened.remove(activity);
        }
    };

    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
        ((Application) app()).registerActivityLifecycleCallbacks(tracker);
    }

    @After
    public void closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            try {
                instrumentation.callActivityOnPause(a);
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen that cannot close cleanly here is left as it is
            }
        }
        opened.clear();
        for (ServiceConnection c : new ArrayList<>(shadowOf((Application) app()).getBoundServiceConnections())) {
            app().unbindService(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((Application) app()).unregisterActivityLifecycleCallbacks(tracker);
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Logs in (password secret1) and taps the account's feeder in the home list; returns its control screen. */
    static Activity openFeeder(String user, VirtualDevice feeder) {
        Activity control = openDevice(logIn(user, "secret1"), feeder.did());
        assertEquals(FishControlActivity.class, control.getClass());
        // the screen reads the feeder's settings once the device service is bound
        OgeFeedFishModel model = (OgeFeedFishModel) SeeTimeSmartSDK.getInstance().findDeviceModel(feeder.did());
        assertNotNull("the feeder's settings were read", waitFor(() -> model.getTutkId() != null, 10000));
        return control;
    }

    /** From the control screen: the feeder's settings, then the item showing the text. */
    static Activity openSetting(Activity control, int text) {
        tapNavRight(control);
        Activity settings = next(control);
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        return openItem(settings, text);
    }

    /** From the control screen: settings, growth record, its settings (FishSettingActivity), then the item. */
    static Activity openFishSetting(Activity control, int text) {
        Activity record = openSetting(control, R.string.Feed_Fisher_Setting_Growth);
        tapNavRight(record);
        Activity fishSettings = next(record);
        assertEquals(FishSettingActivity.class, fishSettings.getClass());
        tapRow((ListView) fishSettings.findViewById(R.id.list_senior), fishSettings.getString(text));
        return next(fishSettings);
    }

    /** Taps the row of a list that shows the text, as a finger on it would (the list's item click). */
    static void tapRow(ListView list, String text) {
        Integer position = waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (viewShowing(list.getChildAt(i), text) != null) {
                    return list.getFirstVisiblePosition() + i;
                }
            }
            return null;
        }, 5000);
        assertNotNull("a row shows " + text, position);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
