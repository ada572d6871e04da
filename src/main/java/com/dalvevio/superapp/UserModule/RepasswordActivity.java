/*
 * Runs the password-reset screen: the user first requests a verification code for the entered
 * username, then submits username, new password and that code. Both requests go through the SDK
 * with callbacks that show a waiting dialog in before, close it in after, and map error codes to
 * toast messages. A successful code request disables the get-code text and starts a countdown
 * timer kept in mCountDownTimer; a successful reset finishes the activity. A checkbox switches the
 * password field between masked and plain text.
 */
package com.dalvevio.superapp.UserModule;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

/**
 * 找回密码Activity
 */
public class RepasswordActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call, so
     * nothing may read them earlier.
     */
    @Bind(R.id.et_reg_username)
    EditText mEtRegUsername;
    @Bind(R.id.et_reg_code)
    EditText mEtRegCode;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.et_reg_pwd)
    EditText mEtRegPwd;
    @Bind(R.id.btn_reg_showword)
    CheckBox mBtnRegShowword;
    @Bind(R.id.btn_reg)
    Button mBtnReg;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    private VerificationCodeCountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        setStatusBarTranslucent();
        // 设置布局
        setContentView(R.layout.activity_s_repassword);
        // Must come after setContentView because binding searches the inflated layout, and before
        // initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    // 初始化控件
    private void initViews() {
        // 设置导航栏
        setNavBarBackListener(mNavBar);
        // 设置密码复选框状态发生变化时的监听器
        mBtnRegShowword.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the show-password checkbox registers this listener, in initViews; any other id
        // reaches default and is ignored.
        switch (buttonView.getId()) {
            case R.id.btn_reg_showword:
                changeInputType(buttonView, mEtRegPwd);
                break;
            default:
                break;
        }
    }

    /**
     * 改变密码的输入类型
     */
    private void changeInputType(CompoundButton checkBox, EditText target) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (checkBox.isChecked()) {
            target.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            target.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character, for example at position 5 when the field holds
        // abc12, so typing continues at the end after the toggle.
        target.setSelection(target.getText().toString().length());
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_get_code)
    public void onMTvGetCodeClicked() {
        // The || short-circuits: if checkNetwork fails, the username is never checked, and either
        // failure ends the method before any request is sent.
        if (!checkNetwork() || !checkParams(0, mEtRegUsername)) {
            return;
        }
        // Any exception from the server-service calls is caught and printed, so the
        // verification-code request below is still sent when reconnecting fails.
        try {
            SeeTimeSmartSDK.getServerService().disconnectServer();
            if (SeeTimeSmartSDK.getServerService() != null) {
                if (!SeeTimeSmartSDK.getServerService().isConnected() ||
                        !SeeTimeSmartSDK.getServerService().isConnecting()) {
                    SeeTimeSmartSDK.getServerService().connectToServer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取验证码
        SeeTimeSmartSDK.userGetVerificationCode(
                2,
                COUNTRY_CODE,
                mEtRegUsername.getText().toString(),
                new IResponseCallback() {
                    // before shows the waiting dialog and after closes it.
                    @Override
                    public void before(IRequest request) {
                        showDialogFragment(R.string.Show_msg_hold_on);
                    }

                    @Override
                    public void after(IRequest request) {
                        closeDialgFragment();
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
                            ToastUtils.newToast(RepasswordActivity.this,
                                    "Validation code is sent to your registered email, enter code immediately");
                        }
                        // 设置控件的状态
                        mTvGetCode.setEnabled(false);
                        // A new timer is built with 60000 and 1000 and started on mTvGetCode,
                        // which was just disabled, so further taps on it do nothing until
                        // something enables it again.
                        mCountDownTimer = new VerificationCodeCountDownTimer(
                                mTvGetCode, 60000, 1000);
                        mCountDownTimer.start();
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        // Starts from the generic request-error message and is replaced only for
                        // error codes 10, 13 and 29; code 13, for example, shows the
                        // account-not-registered tip, while any other code keeps the generic one.
                        int msgId = R.string.ReuestError_Tip;
                        switch (response.getErrorCode()) {
                            case 10:
                                // 用户名已经注册
                                msgId = R.string.RegisterView_AccountAlreadyRegister_Tip;
                                break;
                            case 13:
                                // 用户名未注册
                                msgId = R.string.LoginView_AccountNotRegister_Tip;
                                break;
                            case 29:
                                msgId = R.string.ReuestError_29;
                                break;
                            default:
                                break;
                        }
                        showToast(msgId);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        showToast(R.string.RequestTimeout_Tip);
                    }
                }
        );
    }

    /**
     * 设置密码
     */
    @OnClick(R.id.btn_reg)
    public void onMBtnRegClicked() {
        // All four checks must pass and evaluation stops at the first failure, in the order
        // network, username, password, code, so later fields are not checked once one fails.
        if (!checkNetwork() || !checkParams(0, mEtRegUsername) ||
                !checkParams(1, mEtRegPwd) ||
                !checkParams(2, mEtRegCode)) {
            return;
        }
        // Values are trimmed before sending, so a password typed as " abc123 " is sent as
        // "abc123".
        String username = mEtRegUsername.getText().toString().trim();
        String pwd = mEtRegPwd.getText().toString().trim();
        String code = mEtRegCode.getText().toString().trim();
        SeeTimeSmartSDK.userRetrievePassword(
                username,
                pwd,
                code,
                new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        showDialogFragment(R.string.Show_msg_hold_on);
                    }

                    @Override
                    public void after(IRequest request) {
                        closeDialgFragment();
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        // A successful reset closes the screen without any toast.
                        finish();
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        // Defaults to the set-password error message; only codes 12 and 13 get
                        // their own text, so code 29, which the code request handles separately,
                        // falls back to this default here.
                        int msgId = R.string.Show_msg_set_pwd_error;
                        switch (response.getErrorCode()) {
                            case 12:
                                //验证码不正确
                                msgId = R.string.RegisterView_CodeError_Tip;
                                break;
                            case 13:
                                //用户名未注册
                                msgId = R.string.LoginView_AccountNotRegister_Tip;
                                break;
                            default:
                                break;
                        }
                        showToast(msgId);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        // The timeout message here differs from the one used for the
                        // verification-code request.
                        showToast(R.string.Show_msg_op_timeout);
                    }
                }
        );

    }
}
