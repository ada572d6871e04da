/*
 * Runs the sign-in screen, where a login tab and a registration tab share one activity and switch
 * by toggling two layouts. Password login and registration call SeeTimeSmartSDK with callbacks. On
 * success, signSuccess saves the username, encoded password and auto-login flag, marks the SDK
 * logged in and registers its UDP listener, then gotoMainActivity opens MainActivity and closes
 * this screen. Visitor login has no callback: it sets mVisitorLogin and waits for the
 * "get_account_info" EventBus event, so the EventBus registration in onCreate must stay paired
 * with the unregister in onDestroy. Registration needs a code from getVerificationCode, and the
 * region picker answers through onActivityResult.
 */
package com.dalvevio.superapp.UserModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 登录/注册Activity
 */
public class LoginActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request code for LocaleSelectActivity; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_LOCALE = 1;
    // 选择地区的类型：1 登录，2 注册
    private static final int TYPE_LOCALE_LOGIN = 1;
    private static final int TYPE_LOCALE_REG = 2;

    @Bind(R.id.btn_tab_login)
    Button mBtnTabLogin;
    @Bind(R.id.tv_login_trangle)
    TextView mTvLoginTrangle;
    @Bind(R.id.tv_reg_trangle)
    TextView mTvRegTrangle;
    @Bind(R.id.btn_tab_reg)
    Button mBtnTabReg;
    @Bind(R.id.et_login_username)
    EditText mEtLoginUsername;
    @Bind(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @Bind(R.id.btn_showword)
    CheckBox mBtnShowword;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.btn_visitor_login)
    Button mBtnVisitorLogin;
    @Bind(R.id.btn_repassword)
    Button mBtnRepassword;
    @Bind(R.id.ll_login)
    LinearLayout mLlLogin;
    @Bind(R.id.et_reg_username)
    EditText mEtRegUsername;
    @Bind(R.id.et_reg_code)
    EditText mEtRegCode;
    @Bind(R.id.et_reg_pwd)
    EditText mEtRegPwd;
    @Bind(R.id.btn_reg_showword)
    CheckBox mBtnRegShowword;
    @Bind(R.id.btn_reg)
    Button mBtnReg;
    @Bind(R.id.ll_reg)
    LinearLayout mLlReg;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.btn_refresh)
    ImageView mBtnRefresh;
    @Bind(R.id.tv_update)
    TextView mTvUpdate;
    @Bind(R.id.tv_country)
    TextView mTvCountry;
    @Bind(R.id.tv_country_reg)
    TextView mTvCountryReg;

    /**
     * Null until a verification code has been sent; onDestroy cancels it so the countdown stops
     * when the screen closes.
     */
    private VerificationCodeCountDownTimer mCountDownTimer;

    // 访客登录中（SDK的访客登录不回调，登录成功由 get_account_info 事件通知）
    private boolean mVisitorLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registered here so onLoginSuccess can receive get_account_info; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // 退出登录后不再自动登录
        if (getIntent().getBooleanExtra("fromLogout", false)) {
            SPUtils.put(this, "autoLogin", false);
        }
        initViews();
    }

    // 初始化控件
    private void initViews() {
        mBtnShowword.setOnCheckedChangeListener(this);
        mBtnRegShowword.setOnCheckedChangeListener(this);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });
        // Prefills the username that signSuccess saved on an earlier login or registration.
        mEtLoginUsername.setText((String) SPUtils.get(this, "username", ""));
        // 服务升级提示
        showServiceUpdate(getIntent().getBooleanExtra("isServiceUpdate", false));
        // 当前地区
        LanguageArea languageArea = MyApplication.getInstance().getLanguageArea();
        if (languageArea != null) {
            try {
                // COUNTRY_CODE is later sent with code and registration requests; if the area code
                // is not a number, the exception is printed and the previous value stays.
                COUNTRY_CODE = Integer.valueOf(languageArea.getAreaCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showCountry(mTvCountry, languageArea);
            showCountry(mTvCountryReg, languageArea);
        }
        // Starts on the login tab.
        onMBtnTabLoginClicked();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showServiceUpdate(boolean show) {
        // The update notice and the refresh button show and hide together; error code 100 from
        // login shows them and the refresh button hides them.
        mTvUpdate.setVisibility(show ? View.VISIBLE : View.GONE);
        mBtnRefresh.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 显示地区名称（语言名称格式为 语言-国家）
    private void showCountry(TextView textView, LanguageArea languageArea) {
        String name = languageArea.getLanguageName();
        // Shows only the second dash-separated part, for example "English-Australia" gives
        // "Australia"; an empty name or one without a dash leaves the label unchanged.
        if (!TextUtils.isEmpty(name) && name.contains("-")) {
            textView.setText(name.split("-")[1]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both password eye toggles share this listener; the view id picks which password field
        // changes.
        switch (buttonView.getId()) {
            case R.id.btn_showword:
                changeInputType(buttonView, mEtLoginPwd);
                break;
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
        // Checked shows the password as plain text, unchecked masks it again.
        if (checkBox.isChecked()) {
            target.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            target.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        target.setSelection(target.getText().toString().length());
    }

    /**
     * 登录页
     */
    @OnClick(R.id.btn_tab_login)
    public void onMBtnTabLoginClicked() {
        mLlLogin.setVisibility(View.VISIBLE);
        mLlReg.setVisibility(View.GONE);
        mTvLoginTrangle.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden tab marker's space, so the tab row keeps its
        // layout.
        mTvRegTrangle.setVisibility(View.INVISIBLE);
    }

    /**
     * 注册页
     */
    @OnClick(R.id.btn_tab_reg)
    public void onMBtnTabRegClicked() {
        mLlLogin.setVisibility(View.GONE);
        mLlReg.setVisibility(View.VISIBLE);
        mTvLoginTrangle.setVisibility(View.INVISIBLE);
        mTvRegTrangle.setVisibility(View.VISIBLE);
    }

    private void connectServer() {
        // Does nothing when the SDK has no server service; called before every request this screen
        // sends.
        if (SeeTimeSmartSDK.getServerService() != null) {
            if (!SeeTimeSmartSDK.getServerService().isConnected() || !SeeTimeSmartSDK.getServerService().isConnecting()) {
                SeeTimeSmartSDK.getServerService().connectToServer();
            }
        }
    }

    private String getLang() {
        // A language saved under LANG_KEY wins; only an empty or missing one falls back to the
        // device's language and country code.
        String lang = (String) SPUtils.get(this, "LANG_KEY", "");
        if (TextUtils.isEmpty(lang)) {
            lang = LanguageUtils.getLanguageCountryCode(this);
        }
        return lang;
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_login)
    public void onMBtnLoginClicked() {
        // Checks run in order and stop at the first failure: network, then username, then
        // password.
        if (!checkNetwork() || !checkParams(TYPE_USERNAME, mEtLoginUsername) ||
                !checkParams(TYPE_PWD, mEtLoginPwd)) {
            return;
        }
        // Credentials are trimmed here and again in signSuccess before they are stored.
        final String username = mEtLoginUsername.getText().toString().trim();
        final String password = mEtLoginPwd.getText().toString().trim();
        connectServer();
        SeeTimeSmartSDK.userLogin(username, password, getLang(), new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                // The waiting dialog opened here is closed in after.
                showDialogFragment(R.string.Show_msg_hold_on);
            }

            @Override
            public void after(IRequest request) {
                closeDialgFragment();
            }

            @Override
            public void error(IRequest request, IResponse response) {
                int msgResId;
                // Error 11 shows the login error tip, 13 the account-not-registered tip, and 100
                // the server-upgrade tip together with the refresh button. Any other code shows
                // the generic server error message.
                switch (response.getErrorCode()) {
                    case 11:
                        msgResId = R.string.LoginView_LoginError_Tip;
                        break;
                    case 13:
                        msgResId = R.string.LoginView_AccountNotRegister_Tip;
                        break;
                    case 100:
                        msgResId = R.string.ReuestError_100;
                        showServiceUpdate(true);
                        break;
                    default:
                        msgResId = R.string.Show_msg_server_return_errorcode;
                        break;
                }
                showToast(msgResId);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                signSuccess(username, password);
                gotoMainActivity();
            }

            @Override
            public void timeout(IRequest request) {
                // After a timeout the server connection is restarted; an exception such as a
                // missing server service is only printed.
                showToast(R.string.LoginView_LoginTimeout_Tip);
                try {
                    SeeTimeSmartSDK.getServerService().connectToServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 访客登录
     */
    @OnClick(R.id.btn_visitor_login)
    public void onMBtnVisitorLoginClicked() {
        if (!checkNetwork()) {
            return;
        }
        connectServer();
        // Set before the request so the login event is not ignored; cancelling the progress layer
        // clears it again so a late event does nothing.
        mVisitorLogin = true;
        showLoadingProgressLayer(getString(R.string.Show_msg_hold_on), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mVisitorLogin = false;
            }
        });
        // Completion is handled in onLoginSuccess, on the main thread.
        SeeTimeSmartSDK.userVistorLogin(null);
    }

    /**
     * 登录成功（DataParser0x110A 发出）
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_account_info")
    public void onLoginSuccess(Integer useless) {
        // The event is acted on only while a visitor login is pending; clearing the flag first
        // keeps a repeated event from opening the main screen twice.
        if (!mVisitorLogin) {
            return;
        }
        mVisitorLogin = false;
        closeProgressLayer();
        // 访客不自动登录账号
        SPUtils.put(this, "autoLogin", false);
        // Unlike signSuccess, no username or password is stored for a visitor; only the logged-in
        // state and UDP listener are set up.
        SeeTimeSmartSDK.getInstance().setLogined(true);
        SeeTimeSmartSDK.getInstance().registerUDPListener();
        gotoMainActivity();
    }

    /**
     * 找回密码
     */
    @OnClick(R.id.btn_repassword)
    public void onMBtnRepasswordClicked() {
        startActivity(RepasswordActivity.class);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // Only the network and the registration username are checked; the code is requested for
        // the COUNTRY_CODE set in initViews.
        if (!checkNetwork() || !checkParams(TYPE_USERNAME, mEtRegUsername)) {
            return;
        }
        connectServer();
        SeeTimeSmartSDK.userGetVerificationCode(
                SeeTimeSmartSDK.OgeUserCodeTypeRegister,
                COUNTRY_CODE,
                mEtRegUsername.getText().toString().trim(),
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
                        mTvGetCode.setEnabled(false);
                        // Disables the get-code text and counts down 60000 ms in 1000 ms steps,
                        // about 60 ticks, shown on that text.
                        mCountDownTimer = new VerificationCodeCountDownTimer(mTvGetCode, 60000, 1000);
                        mCountDownTimer.start();
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        int msgId = R.string.ReuestError_Tip;
                        // Error 10 means the username is already registered and 29 has its own
                        // message; any other code keeps the generic request error.
                        switch (response.getErrorCode()) {
                            case 10:
                                // 用户名已经注册
                                msgId = R.string.RegisterView_AccountAlreadyRegister_Tip;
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
                });
    }

    /**
     * 注册（注册成功即登录）
     */
    @OnClick(R.id.btn_reg)
    public void onMBtnRegClicked() {
        // Checks run in order and stop at the first failure: network, username, password, then
        // verification code.
        if (!checkNetwork() || !checkParams(TYPE_USERNAME, mEtRegUsername) ||
                !checkParams(TYPE_PWD, mEtRegPwd) ||
                !checkParams(TYPE_CODE, mEtRegCode)) {
            return;
        }
        final String username = mEtRegUsername.getText().toString().trim();
        final String password = mEtRegPwd.getText().toString().trim();
        String code = mEtRegCode.getText().toString().trim();
        connectServer();
        // The code, COUNTRY_CODE and language travel with the account; on success the new account
        // is saved and opened just like a login, including auto-login.
        SeeTimeSmartSDK.userRegister(username, password, code, COUNTRY_CODE, getLang(), new DefaultResponseCallback() {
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
                signSuccess(username, password);
                gotoMainActivity();
            }

            @Override
            public void error(IRequest request, IResponse response) {
                int msgId = R.string.ReuestError_Tip;
                // Any other code keeps the generic request error message.
                switch (response.getErrorCode()) {
                    case 10:
                        // 用户名已经注册
                        msgId = R.string.RegisterView_AccountAlreadyRegister_Tip;
                        break;
                    case 12:
                        // 验证码不正确
                        msgId = R.string.RegisterView_CodeError_Tip;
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
        });
    }

    @OnClick({R.id.btn_refresh, R.id.rl_login_locale, R.id.rl_reg_locale})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // 重新连接服务器
                showServiceUpdate(false);
                try {
                    // Disconnecting first forces a fresh connection even when one is open; an
                    // exception such as a missing server service is only printed.
                    SeeTimeSmartSDK.getServerService().disconnectServer();
                    SeeTimeSmartSDK.getServerService().connectToServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_login_locale:
                selectLocale(TYPE_LOCALE_LOGIN);
                break;
            case R.id.rl_reg_locale:
                selectLocale(TYPE_LOCALE_REG);
                break;
            default:
                break;
        }
    }

    private void selectLocale(int type) {
        Intent intent = new Intent(this, LocaleSelectActivity.class);
        // The type rides along so the result can say which tab's label to update.
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, REQUEST_LOCALE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the region picker that carries data is used; cancelling
        // keeps the current region.
        if (requestCode != REQUEST_LOCALE || resultCode != RESULT_OK || data == null) {
            return;
        }
        LanguageArea languageArea = (LanguageArea) data.getSerializableExtra("Item");
        if (languageArea == null) {
            return;
        }
        // 登录/注册使用所选地区的语言
        MyApplication.getInstance().setCurrentLang(languageArea.getLanguageAreaCode());
        // TYPE is read from the returned intent and defaults to login, so a result without it
        // updates the login label.
        if (data.getIntExtra("TYPE", TYPE_LOCALE_LOGIN) == TYPE_LOCALE_REG) {
            showCountry(mTvCountryReg, languageArea);
        } else {
            showCountry(mTvCountry, languageArea);
        }
    }

    private void signSuccess(final String username, final String password) {
        SPUtils.put(LoginActivity.this, "username", username.trim());
        // Only the output of AESPaddingUtils.encode is stored under "password", together with the
        // username and autoLogin set to true.
        String encryptedPassword = AESPaddingUtils.encode(password.trim());
        SPUtils.put(LoginActivity.this, "password", encryptedPassword);
        SPUtils.put(this, "autoLogin", true);
        SeeTimeSmartSDK.getInstance().setLoginType(username.contains("@") ? Phone.LOGIN_TYPE_EMAIL : Phone.LOGIN_TYPE_PHONE);
        SeeTimeSmartSDK.getInstance().setLogined(true);
        SeeTimeSmartSDK.getInstance().registerUDPListener();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so back from the main screen does not return here.
        finish();
    }
}
