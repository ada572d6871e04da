package com.dalvevio.superapp.ControlModule.feeder;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.openItem;
import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.R;

import org.junit.After;
import org.junit.Before;

import standin.cloud.VirtualDevice;

/**
 * The feeder's screens as a user goes through them. A screen's views are told when its window shows and hides, as
 * Android tells them (the video view draws only while its window shows).
 */
public abstract class FeederScreens extends AppTestBase {

    /**
     * Registered before each test and removed after it, so one test's callbacks never reach
     * another test's screens.
     */
    private final Application.ActivityLifecycleCallbacks windows = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // the window shows once the resumed screen is made visible
            new Handler(Looper.getMainLooper()).post(() ->
                    activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE));
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Unlike showing, hiding is told at once, when the screen stops.
            activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Before
    public void tellWindowVisibility() {
        ((Application) app()).registerActivityLifecycleCallbacks(windows);
    }

    @After
    public void stopTellingWindowVisibility() {
        ((Application) app()).unregisterActivityLifecycleCallbacks(windows);
    }

    /** Logs in (password secret1) and taps the account's feeder in the home list; returns its control screen. */
    static Activity openFeeder(String user, VirtualDevice feeder) {
        Activity control = openDevice(logIn(user, "secret1"), feeder.did());
        assertEquals(FishControlActivity.class, control.getClass());
        // the screen reads the feeder's settings once the device service is bound
        OgeFeedFishModel model = (OgeFeedFishModel) SeeTimeSmartSDK.getInstance().findDeviceModel(feeder.did());
        // A tutk id that is still null means the settings have not arrived, and the steps after
        // this rely on them.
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
        // The growth record is itself an item of the feeder's settings.
        Activity record = openSetting(control, R.string.Feed_Fisher_Setting_Growth);
        tapNavRight(record);
        Activity fishSettings = next(record);
        assertEquals(FishSettingActivity.class, fishSettings.getClass());
        tapRow((ListView) fishSettings.findViewById(R.id.list_senior), fishSettings.getString(text));
        return next(fishSettings);
    }

    /** Taps the row of a list that shows the text, as a finger on it would (the list's item click). */
    static void tapRow(ListView list, String text) {
        // The scan repeats until a row shows the text or 5 s pass, since rows fill in as the
        // adapter gets its data.
        Integer position = waitFor(() -> {
            for (int p = 0; p < list.getCount(); p++) {
                // Scrolls first, because a row off the screen has no view to search.
                View row = scrollTo(list, p);
                if (row != null && viewShowing(row, text) != null) {
                    return p;
                }
            }
            return null;
        }, 5000);
        assertNotNull("a row shows " + text, position);
        // A list keeps views only for the rows on screen, indexed from the first visible one. For
        // example, position 7 with 5 first visible is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Runs what the click posted to the main thread before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
