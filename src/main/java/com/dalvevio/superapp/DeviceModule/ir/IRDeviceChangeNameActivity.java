/*
 * Lets the user rename an infrared appliance passed in through the launch intent. The name field
 * is filled from that model; tapping the navigation bar's right icon writes the edited name into
 * the model and sends it with SeeTimeSmartSDK.updateIRDevice. Only on success does the activity
 * return RESULT_OK with the new name and close, while back simply closes it. The activity is
 * registered with EventBus for its whole lifetime.
 */
package com.dalvevio.superapp.DeviceModule.ir;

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
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class IRDeviceChangeNameActivity extends BaseControlActivity implements NavigationBar.OnNavBackListener {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_device_name)
    EditText mEtDeviceName;
    private OgeIRDeviceModel mOgeIRDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_change_name);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so the activity is not
        // kept as a subscriber after it is destroyed.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        // The caller must put the model under the key "OgeIRDeviceModel"; without it the next line
        // fails on a null model.
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        mEtDeviceName.setText(mOgeIRDeviceModel.getApplianceName());
        // Places the cursor after the last character so the user can keep typing at the end of the
        // current name.
        mEtDeviceName.setSelection(mOgeIRDeviceModel.getApplianceName().length());
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update runs only when BaseCompatActivity.validHostName returns false for
                // this field.
                if (!BaseCompatActivity.validHostName(activity, mEtDeviceName)) {
                    final String name = mEtDeviceName.getText().toString();
                    mOgeIRDeviceModel.setApplianceName(name);
                    // Error, timeout, before and after only defer to DefaultResponseCallback, so
                    // on failure the activity stays open with the edited text.
                    SeeTimeSmartSDK.updateIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                        @Override

                        public void before(IRequest request) {
                            super.before(request);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                            // The result reuses the launch intent, so the caller gets back its own
                            // extras plus the new name under "value".
                            getIntent().putExtra("value", name);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                        }
                    });
                }
            }
        });
        mNavBar.setOnNavBackListener(this);

    }

    @Override
    public void onNavBackClick() {
        // Hides the keyboard before closing so it is not left on screen over the previous
        // activity.
        closeInputMethodNoTarget();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeInputMethod(mEtDeviceName);
        EventBus.getDefault().unregister(this);
    }
}
