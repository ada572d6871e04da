/*
 * Lets the user delete their account after typing the current password. The bound clear button
 * calls onViewClicked, which rejects a blank password and otherwise builds a confirmation dialog.
 * The dialog's positive button sends the password through the SDK's account-clearing request. On
 * success the saved credentials and auto-login flag are removed, the application logs out, the
 * login screen opens and this activity finishes. A checkbox switches the password field between
 * masked and plain text.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.UserModule.LoginActivity;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

public class ClearAccoutActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ClearAccoutActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @Bind(R.id.btn_showword)
    CheckBox mBtnShowword;
    @Bind(R.id.btn_clear)
    Button mBtnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_clear_account);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. The nav bar listener and initViews below both use the bound fields.
        ButterKnife.bind(this);
        setNavBarBackListener(mNavBar);
        initViews();
    }

    private void initViews() {
        Drawable btnBg = DrawableUtils.createSelector(this);
        mBtnClear.setBackground(btnBg);
        // The activity itself is the checkbox listener, so toggling it lands in onCheckedChanged.
        mBtnShowword.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.btn_clear)
    public void onViewClicked() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // shows the tip toast instead of the dialog.
        final String password = mEtLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.More_clear_page_tip);
        } else {
            showCustomDialog(password);
        }
    }

    private void showCustomDialog(final String password) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.More_clear_dialog_message));
        dialog.getNegativeTextView().setText(R.string.More_clear_dialog_cancel);
        dialog.getPositiveTextView().setText(R.string.More_clear_dialog_sure);
        // Only the positive button starts the request, and the dialog is dismissed before the
        // request begins.
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisss();
                SeeTimeSmartSDK.userClearAccout(ClearAccoutActivity.this, password, new IResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        // before shows the progress layer. success, error, timeout and after each
                        // close it, so the layer comes down whichever of them the SDK calls.
                        showProgressLayer(R.string.Show_msg_hold_on);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        closeProgressLayer();
                        // These three keys are removed so the app no longer holds the saved
                        // username, password or auto-login setting for the cleared account.
                        SPUtils.removeKey(ClearAccoutActivity.this, "username");
                        SPUtils.removeKey(ClearAccoutActivity.this, "password");
                        SPUtils.removeKey(ClearAccoutActivity.this, "autoLogin");
                        MyApplication.getInstance().logout();
                        // An exception from opening the login screen or unregistering the UDP
                        // listener is only printed. finish below still runs, so the user never
                        // stays on this screen after a successful clear.
                        try {
                            Intent intent = new Intent(ClearAccoutActivity.this, LoginActivity.class);
                            // The fromLogout extra is set to true for LoginActivity to read.
                            intent.putExtra("fromLogout", true);
                            startActivity(intent);
                            SeeTimeSmartSDK.getInstance().unregisterUDPListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        closeProgressLayer();
                        // On error a generic failure toast appears. The activity stays open with
                        // the typed password, so the user can try again.
                        ToastUtils.show(R.string.Show_msg_op_error);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        closeProgressLayer();
                    }

                    @Override
                    public void after(IRequest request) {
                        closeProgressLayer();
                    }
                });
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text, and unchecked masks it again.
        if (buttonView.isChecked()) {
            mEtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is moved to the end of the text after the switch, because replacing the
        // transformation method can move it.
        try {
            mEtLoginPwd.setSelection(mEtLoginPwd.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
