/*
 * Decides at launch whether to log in automatically or to show the login screen. init reads the
 * saved autoLogin flag, username and AES-encoded password through SPUtils. Without usable
 * credentials it opens LoginActivity, either at once or after two seconds with the progress bar
 * hidden. With them it shows the progress bar and calls onMBtnLoginClicked, which starts a server
 * connection and then calls login. The error, success and timeout callbacks each end by finishing
 * this activity, either after saving credentials and opening MainActivity or after a toast and
 * opening LoginActivity.
 */
package com.dalvevio.superapp.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.R;

public class SplashActivity extends BaseCompatActivity {
    private static final String TAG = "SplashActivity";

    @Bind(R.id.myProgressBar)
    ProgressBar mMyProgressBar;

    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // When the activity is brought to the front of an existing task, it closes at once instead
        // of repeating the login flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            init();
        }
    }

    private void init() {
        // 如果是AP模式,直接进入登录页面
        if (APHelper.isApState()) {
            gotoLoginActivity(0);
        } else {
            boolean auto = (boolean) SPUtils.get(this, "autoLogin", false);
            if (auto) {
                username = (String) SPUtils.get(this, "username", "");
                // Auto-login is on but no username was saved, so this takes the same delayed
                // login-screen path as when auto-login is off.
                if (TextUtils.isEmpty(username)) {
                    mMyProgressBar.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoLoginActivity(0);
                        }
                    }, 2000);
                } else {
                    String encrypt = (String) SPUtils.get(this, "password", "");
                    // A saved username with no saved password skips the delay and opens the login
                    // screen immediately.
                    if (TextUtils.isEmpty(encrypt)) {
                        gotoLoginActivity(0);
                        return;
                    }
                    try {
                        password = AESPaddingUtils.decode(encrypt);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SPUtils.put(this, "password", "");
                        SPUtils.put(this, "autoLogin", false);
                    }
                    mMyProgressBar.setVisibility(View.VISIBLE);
                    onMBtnLoginClicked();
                }
            } else {
                mMyProgressBar.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoLoginActivity(0);
                    }
                }, 2000);
            }

        }
    }

    public void onMBtnLoginClicked() {
        if (SeeTimeSmartSDK.getServerService() != null){
            if (!SeeTimeSmartSDK.getServerService().isConnected() || !SeeTimeSmartSDK.getServerService().isConnecting()) {
                SeeTimeSmartSDK.getServerService().connectToServer();
            }
        }
        login(username, password);
    }


    /**
     * Only error code 100, passed from the login error callback, adds the isServiceUpdate extra.
     * Code 0 from the other callers, and codes such as 11 or 13, add nothing.
     */
    private void gotoLoginActivity(int errorCode) {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        if (errorCode == 100) {
            intent.putExtra("isServiceUpdate", true);
        }
        startActivity(intent);
        finish();
    }

    private void login(final String username, final String password) {
        // A language saved under LANG_KEY takes priority; an empty value falls back to the device
        // language and country code.
        String lang = (String) SPUtils.get(this, "LANG_KEY", "");
        if (TextUtils.isEmpty (lang)) {
            lang = LanguageUtils.getLanguageCountryCode(this);
        }
        SeeTimeSmartSDK.userLogin(username, password, lang, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {

            }

            @Override
            public void after(IRequest request) {

            }

            @Override
            public void error(IRequest request, IResponse response) {
                // Known server codes get specific messages and any other code gets the generic
                // server-error text. The code is then passed on so that gotoLoginActivity can flag
                // code 100.
                int errorMessage = response.getErrorCode();
                int msgResId = -1;
                switch (errorMessage) {
                    case 11:
                        msgResId = R.string.LoginView_LoginError_Tip;
                        break;
                    case 13:
                        msgResId = R.string.LoginView_AccountNotRegister_Tip;
                        break;
                    case 100:
                        msgResId = R.string.ReuestError_100;
                        break;
                    default:
                        msgResId = R.string.Show_msg_server_return_errorcode;
                        break;
                }
                showToast(msgResId);
                gotoLoginActivity(errorMessage);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Credentials are saved and the SDK is marked as logged in before MainActivity
                // starts.
                signSuccess(username, password);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                // After opening the login screen it asks the server service to reconnect; any
                // exception from that call is only printed.
                showToast(R.string.LoginView_LoginTimeout_Tip);
                gotoLoginActivity(0);
                try {
                    SeeTimeSmartSDK.getServerService().connectToServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void signSuccess(final String username, final String password) {
        // The trimmed username and the AES-encoded trimmed password are stored in the form that
        // init decodes on the next launch.
        SPUtils.put(SplashActivity.this, "username", username.trim());
        String encryptedPassword = AESPaddingUtils.encode(password.trim());
        SPUtils.put(SplashActivity.this, "password", encryptedPassword);
        SPUtils.put(this, "autoLogin", true);
        SeeTimeSmartSDK.getInstance().setLoginType(username.contains("@") ? Phone.LOGIN_TYPE_EMAIL : Phone.LOGIN_TYPE_PHONE);
        SeeTimeSmartSDK.getInstance().setLogined(true);
        SeeTimeSmartSDK.getInstance().registerUDPListener();
    }
}
