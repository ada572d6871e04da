/*
 * Shows and edits a switch device's access-point settings: name, password and a hidden-name flag.
 * Each time the screen resumes, it reads five device parameters, copies them into the device model
 * and fills the form. The hide toggle flips the ssidHide field, which readParams also sets from
 * the device. Confirm validates the fields and builds a dialog whose positive button writes the
 * values into the model and sends them with setRepeaterSetting, closing the screen on a true
 * result.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.RegexUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class RepeatSSIDSettingActivity extends BaseControlActivity {

    private static final String TAG = "RepeatSSIDSettingActivi";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_wifi_name)
    EditText mEtWifiName;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.btn_wifipassword_showword)
    TextView mBtnWifipasswordShowword;
    @Bind(R.id.btn_ssid_hidden)
    TextView mBtnSsidHidden;
    @Bind(R.id.btn_roaming)
    TextView mBtnRoaming;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.rl_mask)
    RelativeLayout mRlMask;

    private OgeSwitchModel mOgeSwitchModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_repeat_ssid_setting);
        ButterKnife.bind(this);
        // The base activity's device must be an OgeSwitchModel, otherwise this cast throws
        // ClassCastException.
        mOgeSwitchModel = (OgeSwitchModel) mCommonDevice;
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here refreshes the form each time the screen returns to the foreground,
        // replacing any unsent edits once the read succeeds.
        readParams();
    }

    @OnClick({R.id.btn_wifipassword_showword, R.id.btn_ssid_hidden, R.id
            .btn_roaming, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifipassword_showword:
                switchPasswordShowType();
                break;
            case R.id.btn_ssid_hidden:
                // Any value other than 0 becomes 0, so a device byte of 2 turns into 0 on the
                // first tap, then 1.
                ssidHide = (byte) (ssidHide == 0 ? 1 : 0);
                mBtnSsidHidden.setBackgroundResource(ssidHide == 1 ? R.drawable.roaming_on : R.drawable.roaming_off);
                break;
            case R.id.btn_roaming:
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        final String wifiName = mEtWifiName.getText().toString().trim();
        final String wifiPwd = mEtPwd.getText().toString().trim();
        // Checks run in order, and the first failure shows its message and stops. The name must
        // pass the Chinese-character check and be 1 to 32 characters after trimming.
        if (RegexUtils.isContainChinese(wifiName)) {
            Toast.makeText(activity, R.string.WiFiChooseView_not_support_chinese, Toast
                    .LENGTH_SHORT).show();
            return;
        }
        if (wifiName.length() == 0 || wifiName.length() > 32) {
            Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // An empty password is accepted; otherwise it needs 8 to 32 characters, so "abc" (3) fails
        // and "12345678" passes.
        if ((wifiPwd.length() != 0 && wifiPwd.length() < 8) || wifiPwd.length() > 32) {
            Toast.makeText(activity, R.string.Work_Mode_Ap_Pwd_Too_Short, Toast.LENGTH_SHORT).show();
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.Relay_Switch_wifiSetting_HiddenTip));
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are taken from the fields when the button is pressed and written into the
                // shared device model, which the request is then built from.
                mCommonDevice.setDeviceApSsid(mEtWifiName.getText().toString().trim());
                mCommonDevice.setDeviceApPwd(mEtPwd.getText().toString().trim());
                ((OgeSwitchModel) mCommonDevice).setHideSsid(ssidHide);
                // before shows the progress layer and after closes it. A null result leaves the
                // screen open with no message, true closes it, and false shows an error toast.
                SeeTimeSmartSDK.setRepeaterSetting((OgeSwitchModel) mCommonDevice, new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);
                        showProgressLayer(R.string.Show_msg_hold_on);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        super.success(request, response);
                        if (response.getResult() != null) {
                            if ((boolean) response.getResult()) {
                                finish();
                            } else {
                                ToastUtils.show(activity, R.string.Show_msg_op_error);
                                return;
                            }
                        }
                    }

                    @Override
                    public void after(IRequest request) {
                        super.after(request);
                        closeProgressLayer();
                    }
                });
            }
        });
    }

    public void updateUIByDevice() {
        mEtWifiName.setText(mOgeSwitchModel.getDeviceApSsid().trim());
        mEtPwd.setText(mOgeSwitchModel.getDeviceApPwd().trim());
        mBtnSsidHidden.setBackgroundResource(mOgeSwitchModel.getHideSsid() == 1 ? R.drawable.roaming_on : R.drawable.roaming_off);
        mBtnRoaming.setBackgroundResource(mOgeSwitchModel.getRoaming() != 1 ? R.drawable.roaming_off : R.drawable.roaming_on);
        // With roaming on, the mask is shown and given an empty click listener, which makes it
        // clickable so taps on it are consumed by the mask.
        if (mOgeSwitchModel.getRoaming() == 1) {
            mRlMask.setVisibility(View.VISIBLE);
            mRlMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            mRlMask.setVisibility(View.GONE);
            mRlMask.setOnClickListener(null);
        }
    }

    /**
     * 显示状态标识
     */
    private boolean iswifishoweye = true;

    /**
     * 切换密码的显示方式
     */
    private void switchPasswordShowType() {

        // The flag is read before it is flipped: on the first call it is true, giving the open-eye
        // icon and visible text, and the next call goes back to the closed eye and hidden text.
        mBtnWifipasswordShowword.setBackgroundResource(iswifishoweye ? R.drawable
                .icon_eye_open_1 : R.drawable.icon_eye_closed);

        // Because | binds tighter than ?:, the hidden branch is TYPE_TEXT_VARIATION_PASSWORD
        // combined with TYPE_CLASS_TEXT.
        mEtPwd.setInputType(iswifishoweye ? InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType
                .TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        iswifishoweye = !iswifishoweye;
        try {
            // Puts the cursor at the end of the text after the input type changes; any exception
            // here is printed and ignored.
            mEtPwd.setSelection(mEtPwd
                    .getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide flag sent on confirm, where 1 shows the on image. It stays 0 until a read succeeds or
     * the toggle is tapped.
     */
    private byte ssidHide;

    public void readParams() {
        Integer[] address = {0x601, 0x603, 0x801, 0x802, 0x805};
        //0x601	SSID
        //0x603	路由器连接密码
        //0x801    AP SSID
        //0x802    AP密码
        //0x805    隐藏SSID
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(address), new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    // The result is cast to a map from address to raw bytes, and each entry is
                    // logged with its address in hex.
                    Map<Integer, byte[]> params = (Map<Integer, byte[]>) response.getResult();
                    Iterator<Map.Entry<Integer, byte[]>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, byte[]> next = iterator.next();
                        L.i(TAG, "Key=" + Integer.toHexString(next.getKey()) + " value=" + Arrays.toString(next.getValue()));
                    }
                    // If an address is absent, params.get returns null and the String constructor
                    // throws, so the catch skips the rest, including the form update.
                    String apSsid = new String(params.get(0x801), AppConstant.DEFAULT_CODE_TYPE);
                    String apPwd = new String(params.get(0x802), AppConstant.DEFAULT_CODE_TYPE);
                    mOgeSwitchModel.setDeviceApSsid(apSsid);
                    mOgeSwitchModel.setDeviceApPwd(apPwd.trim());
                    String ssid = new String(params.get(0x601), AppConstant.DEFAULT_CODE_TYPE);
                    String passwod = new String(params.get(0x603), AppConstant.DEFAULT_CODE_TYPE);
                    mOgeSwitchModel.setRouterSsid(ssid);
                    mOgeSwitchModel.setRouterPwd(passwod.trim());
                    // Only the first byte of 0x805 is used as the hide flag.
                    ssidHide = params.get(0x805)[0];
                    mOgeSwitchModel.setHideSsid(ssidHide);
                    updateUIByDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when decoding failed, after whichever fields were set before the
                // failure.
                mCommonDevice.update(mCommonDevice.getId());
            }
        });
    }

}
