/*
 * Shows the device type's guide text and image for access-point setup and opens
 * ConfigAnotherWayActivity from the start button. In only-AP mode the tap first shows a dialog
 * sized to 80% of the screen width, and a counting thread switches the dialog's state after about
 * twelve seconds; confirming the dialog opens the next screen. The activity stays open until an
 * EVENT_CHANGE_CONFIG_TYPE event arrives on the event bus. It listens for that event from onCreate
 * to onDestroy.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.OnlyApConfigDialog;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConfigApConfirmActivity extends BaseConfigActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_device_recovery)
    ImageView mIvDeviceRecovery;
    @Bind(R.id.rl_device_recovery)
    RelativeLayout mRlDeviceRecovery;
    @Bind(R.id.tv_ap_confirm_guide)
    TextView mTvApConfirmGuide;
    @Bind(R.id.btn_start_config)
    Button mBtnStartConfig;
    private boolean mOnlyAp;
    private OnlyApConfigDialog mDialog;

    ConfigModel mConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_ap_confirm);
        ButterKnife.bind(this);
        // Registration lets changeType receive the config-type event; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        mConfigModel = (ConfigModel) getIntent().getSerializableExtra("ConfigModel");
        mOnlyAp = getIntent().getBooleanExtra(ConfigAnotherWayActivity.ONLY_AP, false);
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);

        try {
            // If the device type's description or resource lookup throws, the error is printed and
            // the layout defaults remain.
            mTvApConfirmGuide.setText(mDeviceType.getDespBeanFromMultilingualDescribes().getAPConfigDesp());
            Glide.with(this).load(mDeviceType.getAPConfigResource()).into(mIvDeviceRecovery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_start_config)
    public void onViewClicked() {
        if (mOnlyAp) {
            mDialog = new OnlyApConfigDialog(this, R.style.Dialog1, mDeviceType.getAPConfigResource());
            mDialog.setPositiveButton(new OnlyApConfigDialog.OnConfirmClickedListener() {
                @Override
                public void onConfirmClicked() {
                    goToActivity();
                }
            });
            mDialog.show();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // For a display 1080 pixels wide, the dialog becomes 864 pixels wide.
            params.width = (int) (display.getWidth() * 0.8);
            mDialog.getWindow().setAttributes(params);


            // After about 12 seconds the dialog switches state and can be dismissed by touching outside
            mCount = 0;
            // The counter restarts at zero on each tap; the thread sleeps one second per pass,
            // switches the dialog when the count reaches 12 and exits once it reaches 13.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mCount < 13) {
                        try {
                            Thread.sleep(1000);
                            mCount++;

                            if (mCount == 12) {
                                // Dialog changes are posted to the UI thread because this loop
                                // runs on a background thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog.setChanged();
                                        mDialog.setCanceledOnTouchOutside(true);
                                    }
                                });

                            }
                        } catch (InterruptedException e) {
                            // An interrupted sleep skips the increment, so that pass adds no count
                            // and the loop goes on.
                            e.printStackTrace();
                        }
                    }


                }
            }).start();
        } else {
            goToActivity();
        }
    }

    /**
     * Shared with the counting thread; each dialog tap resets it.
     */
    private int mCount = 0;

    /**
     * Passes the device type, model and only-AP flag on; this screen is not finished here.
     */
    private void goToActivity() {
        Intent intent = new Intent(activity, ConfigAnotherWayActivity.class);
        intent.putExtra("VirtualDeviceType", mDeviceType);
        intent.putExtra("ConfigModel", mConfigModel);
        intent.putExtra(ConfigAnotherWayActivity.ONLY_AP, mOnlyAp);
        startActivity(intent);
    }

    /**
     * The type value is ignored, so any event with this tag, such as the 2 posted by
     * ConfigAnotherWayActivity, closes this screen.
     */
    @Subscriber(tag = "EVENT_CHANGE_CONFIG_TYPE")
    public void changeType(int type) {
        finish();
    }
}
