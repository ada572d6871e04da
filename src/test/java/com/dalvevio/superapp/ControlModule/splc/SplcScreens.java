package com.dalvevio.superapp.ControlModule.splc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.bean.UpdateLayoutBgImageReq;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.superapp.DeviceModule.scene.ScreensTestBase;
import com.dalvevio.superapp.R;

import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.Account;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualSplc;

/** The SPLC controller's screens as a user reaches them: its control screen from the home list, its settings. */
public abstract class SplcScreens extends ScreensTestBase {

    /** The controller openSplc made. */
    protected VirtualDevice device;

    /** A new account with a two-line controller ({@link #device}); logs in and opens it from the home list. */
    protected Activity openSplc(String user) {
        // Each test gets its own account, so its devices and layouts do not meet another test's.
        Account a = cloud.addAccount(user, "secret1");
        // The 2 makes this a two-line controller; "Lighting" is the name looked for in the home
        // list.
        device = a.addDevice(VirtualSplc.MAIN_TYPE, VirtualSplc.SUB_TYPE, 2, "Lighting");
        Activity main = home(user, device.did());
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        // Rows inside a collapsed group have no views, so every group is expanded before looking
        // for the controller.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        View row = row(list, "Lighting");
        assertNotNull("the controller is in the home list", row);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity control = follow(main);
        assertEquals(SplcControlActivity.class, control.getClass());
        return control;
    }

    protected static SplcControlFragment lines(Activity control) {
        for (Fragment f : ((FragmentActivity) control).getSupportFragmentManager().getFragments()) {
            if (f instanceof SplcControlFragment && f.getView() != null) {
                return (SplcControlFragment) f;
            }
        }
        return null;
    }

    /**
     * The account's other phone saves the controller's layouts through the cloud as the layout screens do: the
     * background picture (if any), then the content; returns once the cloud took them.
     */
    protected static void savedElsewhere(UpdateLayoutBgImageReq image, UploadLayoutReq layout) {
        // Counts successful uploads; the callback may come on another thread, hence the atomic
        // counter.
        AtomicInteger saved = new AtomicInteger();
        IDataCallBack<UploadResponse> done = new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                saved.incrementAndGet();
            }

            // An error is not counted, so a failed upload leaves the count short and the wait
            // below runs out.
            @Override
            public void onError(int code, String message) {
            }
        };
        if (image != null) {
            SeeTimeHttpSmartSDK.updateLayoutBgImage(image, done);
        }
        SeeTimeHttpSmartSDK.uploadLayoutContent(layout, done);
        // One upload for the content alone, two when a background goes too.
        int uploads = image == null ? 1 : 2;
        assertNotNull(waitFor(() -> saved.get() == uploads, 10000));
    }

    /** A look at the settings and back to the control screen, which reads the layouts again. */
    protected void readAgain(Activity control) {
        save(control);
        Activity settings = follow(control);
        // Finishing the settings screen before back() returns to the control screen, which then
        // reads the layouts again.
        settings.finish();
        back(settings);
    }

    /** From the control screen, opens the settings and the entry showing the string; returns the screen opened. */
    protected Activity setting(Activity control, int text) {
        save(control);
        Activity settings = follow(control);
        String label = settings.getString(text);
        // Waits for the entry to show, since the settings can fill their list after the screen
        // opens.
        assertNotNull(label + " shows", waitFor(() -> viewShowing(settings.getWindow().getDecorView(), label), 5000));
        tapText(settings.getWindow().getDecorView(), label);
        return follow(settings);
    }
}
