/*
 * Shows the device that was just added: its name and MAC come from the OgeCommonDeviceModel extra,
 * and its icon is loaded with Glide, falling back to the product type's icon when the device has
 * none. The finish button and back navigation simply close the page.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 配网成功：显示添加的设备（图标、名称、MAC），完成后回到设备列表
 * （设备已由配网任务加入设备列表，配网页面已由成功广播关闭）
 */
public class ConfigSuccessActivity extends BaseCompatActivity {
    private static final String TAG = "ConfigSuccessActivity";

    private NavigationBar mNavBar;
    private ImageView mIvDeviceIcon;
    private TextView mTvDeviceName;
    private TextView mTvDeviceMac;
    private Button mBtnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_success);
        initViews();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mIvDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        mTvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        mTvDeviceMac = (TextView) findViewById(R.id.tv_device_mac);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);

        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setText(getString(R.string.ConfigSuccess_Title_Text));

        // Both extras are optional. Without the device model, the name, MAC and icon keep their
        // layout defaults; without the type, there is no icon fallback.
        OgeCommonDeviceModel deviceModel = (OgeCommonDeviceModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        VirtualDeviceType deviceType = (VirtualDeviceType) getIntent().getSerializableExtra(VirtualDeviceType.PASS_KEY);
        if (deviceModel != null) {
            mTvDeviceName.setText(getString(R.string.ConfigSuccess_DeviceName_Text) + ": " + deviceModel.getDeviceName());
            mTvDeviceMac.setText("MAC: " + deviceModel.getDeviceMAC());
            String icon = deviceModel.getDeviceIconUri();
            // Example: if the device icon URI is empty and a type is present, the type's ICO is
            // used. If the type is also missing, the empty value is still handed to Glide.
            if (TextUtils.isEmpty(icon) && deviceType != null) {
                icon = deviceType.getICO();
            }
            // Load failures show loading_fail_icon. The try also catches exceptions thrown while
            // setting up the request, such as Glide.with rejecting an activity that is already
            // destroyed.
            try {
                Glide.with(this).load(icon).error(R.drawable.loading_fail_icon).into(mIvDeviceIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBtnFinish.setText(R.string.Confirm_Btn);
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
