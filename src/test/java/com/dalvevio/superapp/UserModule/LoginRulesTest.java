/*
 * Checks the refusal paths and repeat visits of the account flows. It covers a taken address or a
 * wrong code during registration, a reset for an unknown address, and saved credentials that no
 * longer match. A visitor logging in a second time must keep the same uid without sending command
 * 0x1109 again. State is set up through the test cloud or written straight into SPUtils before
 * launch.
 */
package com.dalvevio.superapp.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.SPUtils;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The refusals and second-time branches the account jobs rest on. */
public class LoginRulesTest extends AppTestBase {

    @Test
    public void registerRefusesATakenAccountAndAWrongCode() {
        cloud.addAccount("hal@example.com", "secret1");
        Activity login = next(launch());
        click(login, R.id.btn_tab_reg);
        type(login, R.id.et_reg_username, "hal@example.com");
        click(login, R.id.tv_get_code);
        assertToast(login.getString(R.string.RegisterView_AccountAlreadyRegister_Tip));
        // No code is issued for an address that is already registered.
        assertNull(cloud.lastVerificationCode("hal@example.com"));

        type(login, R.id.et_reg_username, "ida@example.com");
        click(login, R.id.tv_get_code);
        String code = waitFor(() -> cloud.lastVerificationCode("ida@example.com"), 15000);
        // Picks a code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(login, R.id.et_reg_code, code.equals("000000") ? "111111" : "000000");
        type(login, R.id.et_reg_pwd, "secret1");
        click(login, R.id.btn_reg);
        assertToast(login.getString(R.string.RegisterView_CodeError_Tip));
        // A wrong code must leave no account behind in the cloud.
        assertNull(cloud.account("ida@example.com"));
    }

    @Test
    public void resetPasswordOfAnUnknownAccountSaysSo() {
        Activity login = next(launch());
        click(login, R.id.btn_repassword);
        Activity reset = next(login);
        type(reset, R.id.et_reg_username, "nobody2@example.com");
        click(reset, R.id.tv_get_code);
        assertToast(reset.getString(R.string.LoginView_AccountNotRegister_Tip));
    }

    @Test
    public void aSavedPasswordThatNoLongerWorksLeadsToTheLogInScreen() {
        cloud.addAccount("jon@example.com", "secret1");
        // what a successful log-in saved, before the password was changed elsewhere
        SPUtils.put(app(), "username", "jon@example.com");
        // The old password is stored encoded with AESPaddingUtils, the same form the splash screen
        // reads back, so only the mismatch with the cloud fails.
        SPUtils.put(app(), "password", AESPaddingUtils.encode("oldpass"));
        SPUtils.put(app(), "autoLogin", true);
        Activity splash = launch();
        assertEquals(LoginActivity.class, next(splash).getClass());
        // The splash screen must land on the log-in screen and show the wrong-password message.
        assertEquals(splash.getString(R.string.LoginView_LoginError_Tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorComesBackAsTheSameAccount() {
        Activity login = next(launch());
        click(login, R.id.btn_visitor_login);
        MainActivity main = (MainActivity) next(login);
        int uid = (int) SPUtils.get(app(), "macLoginUID", 0);
        // Logs out by calling the home screen method directly instead of going through the menu.
        main.logout();
        login = next(main);
        int registers = requestsReceived(0x1109);
        waitFor(() -> false, 300);
        click(login, R.id.btn_visitor_login);
        assertEquals(MainActivity.class, next(login).getClass());
        assertEquals(uid, (int) SPUtils.get(app(), "macLoginUID", 0));
        // The same uid and an unchanged count of command 0x1109 show that the second visitor
        // log-in reused the saved account.
        assertEquals(registers, requestsReceived(0x1109));
    }
}
