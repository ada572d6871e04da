/*
 * Lets the user rename the feeder device held by the base activity. onCreate binds views,
 * registers with the event bus and calls initViews, which fills the text field with the current
 * name and wires the save and back actions. For a non-virtual device, save sends a renamed copy
 * through SeeTimeSmartSDK.renameDevice. Only in the success callback is the held device renamed
 * and stored with update. Then the keyboard is closed, the new name is posted under
 * "TAG_CHANGE_NAME_SUCCESS" and the screen is finished.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class FishChangeNameActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_device_name)
    EditText mEtDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_name);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        mEtDeviceName.setText(mFishDevice.getDeviceName());
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a virtual device the save tap does nothing.
                if (!mFishDevice.isVirtualDevice()) {
                    // The request is sent only when validHostName returns false.
                    if (!BaseCompatActivity.validHostName(activity, mEtDeviceName)) {
                        // Captured as final so the success callback applies the same text that was
                        // sent.
                        final String name = mEtDeviceName.getText().toString();
                        // The request carries a renamed copy; mFishDevice itself is changed only
                        // in success.
                        OgeFeedFishModel renamed = mFishDevice.copy();
                        renamed.setDeviceName(name);
                        SeeTimeSmartSDK.renameDevice(renamed, new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                mFishDevice.setDeviceName(name);
                                mFishDevice.update();
                                closeInputMethod(mEtDeviceName);
                                EventBus.getDefault().post(name, "TAG_CHANGE_NAME_SUCCESS");
                                finish();
                            }
                        });
                    }
                }
            }
        });
        mNavBar.setOnNavBackListener(this);
    }

    /**
     * Back closes the screen without sending or saving anything.
     */
    @Override
    public void onNavBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
