/*
 * Reads and changes whether a device runs as its own hotspot or joins a router, talking to it on
 * the local network through SeeTimeSmartSDK. onCreate builds the views and shows the mode cached
 * on mCommonDevice. queryWorkType then asks the device for its live mode and credentials and
 * overwrites the form with them. mWorkType is the state shared by the radio group, showWorkType
 * and confirm: the radio listener and the query both route through showWorkType, and confirm reads
 * mWorkType to choose which fields to check and send. After a successful write the mode is stored
 * on the device model and the page closes.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.RegexUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.Map;

/**
 * 设备工作模式设置（局域网内）：
 * 查询(0x00A5)设备当前的工作模式、AP热点和所连路由器，设置(0x00A4)为AP模式（热点密码）或STA模式（路由器名称和密码）
 */
public class DeviceWorktypeSettingActivity extends BaseControlActivity implements View.OnClickListener {
    private static final String TAG = "DeviceWorktypeSettingActivity";

    /**
     * 设备作为热点（局域网状态报文的工作模式为1时设备处于AP模式）
     */
    public static final int WORK_TYPE_AP = 1;
    /**
     * 设备连接路由器
     */
    public static final int WORK_TYPE_STA = 2;

    private NavigationBar mNavBar;
    private RadioGroup mRgWorkType;
    private RadioButton mRbAp;
    private RadioButton mRbSta;
    private LinearLayout mLlAp;
    private TextView mTvApSsid;
    private EditText mEtApPwd;
    private LinearLayout mLlSta;
    private EditText mEtWifiSsid;
    private EditText mEtWifiPwd;
    private Button mBtnConfirm;

    /**
     * Starts as STA until initViews calls showWorkType with the cached mode; every branch in this
     * class treats any value other than WORK_TYPE_AP as STA.
     */
    private int mWorkType = WORK_TYPE_STA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_worktype_setting);
        // initViews and queryWorkType both dereference mCommonDevice, so the page must end here;
        // the deletion callback receives the null device.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
            return;
        }
        initViews();
        queryWorkType();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setText(R.string.AdvancedView_work_model_setting);
        setNavBarBackListener(mNavBar);
        mRgWorkType = (RadioGroup) findViewById(R.id.rg_work_type);
        mRbAp = (RadioButton) mRgWorkType.findViewById(R.id.rb_work_type_ap);
        mRbSta = (RadioButton) mRgWorkType.findViewById(R.id.rb_work_type_sta);
        mRbAp.setText(R.string.Work_Mode_AP);
        mRbSta.setText(R.string.Work_Mode_STA);
        mLlAp = (LinearLayout) findViewById(R.id.ll_work_type_ap);
        mTvApSsid = (TextView) mLlAp.findViewById(R.id.tv_ap_ssid);
        mEtApPwd = (EditText) mLlAp.findViewById(R.id.et_ap_pwd);
        mEtApPwd.setHint(R.string.Work_Mode_Ap_Pwd_Hint);
        mLlSta = (LinearLayout) findViewById(R.id.ll_work_type_sta);
        mEtWifiSsid = (EditText) mLlSta.findViewById(R.id.et_wifi_ssid);
        mEtWifiSsid.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
        mEtWifiPwd = (EditText) mLlSta.findViewById(R.id.et_wifi_pwd);
        mEtWifiPwd.setHint(R.string.WiFiChooseView_Pwd_Placeholder);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setText(R.string.Confirm_Btn);
        mBtnConfirm.setOnClickListener(this);
        // Every checked id other than the AP button maps to STA, so a cleared group (id -1) also
        // falls back to STA.
        mRgWorkType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showWorkType(checkedId == R.id.rb_work_type_ap ? WORK_TYPE_AP : WORK_TYPE_STA);
            }
        });
        // The cached mode is shown first so the form is usable before the query answers; a
        // successful query replaces it.
        showWorkType(mCommonDevice.getWorkPattern() == WORK_TYPE_AP ? WORK_TYPE_AP : WORK_TYPE_STA);
    }

    private void showWorkType(int workType) {
        mWorkType = workType;
        if (workType == WORK_TYPE_AP) {
            // When called from initViews or the query, setChecked fires the group listener, which
            // re-enters this method with the same type; on that second pass the button is already
            // checked, so the recursion stops.
            if (!mRbAp.isChecked()) {
                mRbAp.setChecked(true);
            }
            mLlAp.setVisibility(View.VISIBLE);
            mLlSta.setVisibility(View.GONE);
        } else {
            if (!mRbSta.isChecked()) {
                mRbSta.setChecked(true);
            }
            mLlAp.setVisibility(View.GONE);
            mLlSta.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询设备的工作模式
     */
    private void queryWorkType() {
        // before opens the progress layer and after closes it, bracketing the request.
        SeeTimeSmartSDK.getDeviceWorkType(mCommonDevice, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    // The result is read as a map keyed workingStyle, apSsid, apPassword, wifiSsid
                    // and wifiPassword; a missing or non-integer workingStyle throws before any
                    // field is filled, leaving the form as initViews set it.
                    Map<String, Object> result = (Map<String, Object>) response.getResult();
                    L.i(TAG, "0x00A5 工作模式:" + result);
                    int workType = (Integer) result.get("workingStyle");
                    mTvApSsid.setText((String) result.get("apSsid"));
                    mEtApPwd.setText((String) result.get("apPassword"));
                    mEtWifiSsid.setText((String) result.get("wifiSsid"));
                    mEtWifiPwd.setText((String) result.get("wifiPassword"));
                    // The live mode is stored on the model in memory; unlike confirm, no update
                    // call follows here.
                    mCommonDevice.setWorkPattern(workType);
                    showWorkType(workType == WORK_TYPE_AP ? WORK_TYPE_AP : WORK_TYPE_STA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(IRequest request, IResponse response) {
                Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            closeInputMethodNoTarget();
            confirm();
        }
    }

    private void confirm() {
        String apPwd = "";
        String ssid = "";
        String pwd = "";
        if (mWorkType == WORK_TYPE_AP) {
            apPwd = mEtApPwd.getText().toString().trim();
            // An empty password is allowed; otherwise the length must be 8 to 32. For example,
            // "abc" (3 characters) and a 33-character password are rejected, while "" and
            // "abcdefgh" pass.
            if ((apPwd.length() != 0 && apPwd.length() < 8) || apPwd.length() > 32) {
                Toast.makeText(activity, R.string.Work_Mode_Ap_Pwd_Too_Short, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            ssid = mEtWifiSsid.getText().toString().trim();
            pwd = mEtWifiPwd.getText().toString().trim();
            // Checks run in order: Chinese characters first, then SSID length 1 to 32, then
            // password length up to 32. An empty router password passes.
            if (RegexUtils.isContainChinese(ssid)) {
                Toast.makeText(activity, R.string.WiFiChooseView_not_support_chinese, Toast.LENGTH_SHORT).show();
                return;
            }
            if (ssid.length() == 0 || ssid.length() > 32) {
                Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT).show();
                return;
            }
            if (pwd.length() > 32) {
                Toast.makeText(activity, R.string.Work_Mode_Ap_Too_Long, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Captured as final so the success callback records the mode that was sent, even if the
        // radio selection changes while the request is pending.
        final int workType = mWorkType;
        // Fields of the mode not selected stay empty strings, so only the selected mode's values
        // carry content.
        SeeTimeSmartSDK.setDeviceWorkType(workType, apPwd, ssid, pwd, mCommonDevice, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Success requires the SDK result to be Boolean TRUE; any other result, null
                // included, shows the error toast and keeps the page open.
                if (Boolean.TRUE.equals(response.getResult())) {
                    mCommonDevice.setWorkPattern(workType);
                    // The changed model is written back with update under its own id before the
                    // page closes.
                    mCommonDevice.update(mCommonDevice.getId());
                    Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(IRequest request, IResponse response) {
                Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        });
    }
}
