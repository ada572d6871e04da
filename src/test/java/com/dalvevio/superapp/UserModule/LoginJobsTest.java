/*
 * Drives the account screens end to end through the shared test base. Tests seed accounts in the
 * test cloud, launch the app, type into and click the real views, and then assert which activity
 * comes next, which toast or field error shows, and which numbered commands the cloud received.
 * Log-in, registration, visitor access, password reset, country choice, auto log-in from the
 * splash screen and log-out each get one test. Verification codes are read back from the cloud, so
 * registration and reset finish without user input.
 */
package com.dalvevio.superapp.UserModule;

import static com.dalvevio.superapp.DeviceModule.my.ProfileJobsTest.openItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.MD5;
import com.dalvevio.common.SPUtils;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.MoreActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;

import java.util.List;

public class LoginJobsTest extends AppTestBase {

    @Test
    public void logInWithTheRightPasswordReachesMain() {
        cloud.addAccount("ann@example.com", "secret1");
        Activity login = next(launch());
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_login_username, "ann@example.com");
        type(login, R.id.et_login_pwd, "secret1");
        // A matching address and password must move the flow straight on to the home screen, with
        // no further step in between.
        click(login, R.id.btn_login);
        Activity main = next(login);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void aWrongPasswordShowsItsMessage() {
        cloud.addAccount("bob@example.com", "secret1");
        Activity login = next(launch());
        type(login, R.id.et_login_username, "bob@example.com");
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login);
        assertToast(login.getString(R.string.LoginView_LoginError_Tip));
    }

    @Test
    public void anUnknownAccountShowsItsMessage() {
        Activity login = next(launch());
        type(login, R.id.et_login_username, "nobody@example.com");
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        assertToast(login.getString(R.string.LoginView_AccountNotRegister_Tip));
        // The cloud must have received command 0x110C, so the unknown-account message follows a
        // request that was actually sent, not a local refusal.
        assertTrue(cloud.receivedCommands().contains(0x110C));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() {
        cloud.addAccount("cat@example.com", "secret1");
        Activity login = next(launch());
        // The command count is taken after launch, so anything sent while starting up is left out
        // of the check at the end.
        int before = cloud.receivedCommands().size();
        type(login, R.id.et_login_username, "cat@example.com");
        // First attempt: the password is still empty.
        click(login, R.id.btn_login);
        // The condition never holds, so this call only lets time pass before the second attempt.
        waitFor(() -> false, 200);
        // Second attempt: the username is cleared and the password filled, so the other field is
        // the empty one this time.
        type(login, R.id.et_login_username, "");
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        waitFor(() -> false, 1000);
        String notEmpty = login.getString(R.string.Show_msg_et_not_null);
        // Each attempt must leave the not-empty message on the field that was empty at that click,
        // so both fields carry it here.
        assertEquals(notEmpty, String.valueOf(((EditText) login.findViewById(R.id.et_login_pwd)).getError()));
        assertEquals(notEmpty, String.valueOf(((EditText) login.findViewById(R.id.et_login_username)).getError()));
        List<Integer> sent = cloud.receivedCommands();
        sent = sent.subList(before, sent.size());
        // The list is passed as the failure message, so a failing run shows what was sent after
        // the snapshot.
        assertFalse(sent.toString(), sent.contains(0x1107) || sent.contains(0x110C));
    }

    @Test
    public void registerWithAVerificationCode() {
        Activity login = next(launch());
        click(login, R.id.btn_tab_reg);
        type(login, R.id.et_reg_username, "dan@example.com");
        click(login, R.id.tv_get_code);
        // Waits up to 15000 ms for the cloud to hold a code for this address, then types that same
        // code back in.
        String code = waitFor(() -> cloud.lastVerificationCode("dan@example.com"), 15000);
        assertNotNull(code);
        // the countdown runs on the button
        assertNotNull(waitFor(() -> !login.findViewById(R.id.tv_get_code).isEnabled(), 5000));
        type(login, R.id.et_reg_code, code);
        type(login, R.id.et_reg_pwd, "secret1");
        click(login, R.id.btn_reg);
        assertEquals(MainActivity.class, next(login).getClass());
        // The cloud must store the MD5 digest of the typed password, not the plain text.
        assertEquals(MD5.MD5Encode("secret1"), cloud.account("dan@example.com").passwordMd5());
    }

    @Test
    public void visitorLogIn() {
        Activity login = next(launch());
        click(login, R.id.btn_visitor_login);
        assertEquals(MainActivity.class, next(login).getClass());
        // The saved visitor uid, read with 0 as the default, picks out the account the cloud made
        // for it.
        int uid = (int) SPUtils.get(app(), "macLoginUID", 0);
        // A visitor account carries an empty name.
        assertEquals("", cloud.accountByUid(uid).name());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        cloud.addAccount("eve@example.com", "old111");
        Activity login = next(launch());
        click(login, R.id.btn_repassword);
        Activity reset = next(login);
        assertEquals(RepasswordActivity.class, reset.getClass());
        type(reset, R.id.et_reg_username, "eve@example.com");
        click(reset, R.id.tv_get_code);
        String code = waitFor(() -> cloud.lastVerificationCode("eve@example.com"), 15000);
        assertNotNull(code);
        type(reset, R.id.et_reg_code, code);
        type(reset, R.id.et_reg_pwd, "new222");
        click(reset, R.id.btn_reg);
        // The reset screen closes itself on success; the log-in screen under it is reused without
        // a relaunch.
        assertNotNull(waitFor(reset::isFinishing, 15000));
        type(login, R.id.et_login_username, "eve@example.com");
        type(login, R.id.et_login_pwd, "new222");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    @Test
    public void pickTheCountryOnTheLogInScreen() {
        Activity login = next(launch());
        click(login, R.id.rl_login_locale);
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity select = next(login);
        assertEquals(LocaleSelectActivity.class, select.getClass());
        RecyclerView list = select.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0, 2000);
        String chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String country = ((TextView) list.getChildAt(i).findViewById(R.id.tv_country)).getText().toString();
            // Takes the first row whose country differs from the one shown now, so the final
            // assertion proves a change actually happened.
            if (!country.equals(text(login, R.id.tv_country))) {
                chosen = country;
                list.getChildAt(i).performClick();
                break;
            }
        }
        assertNotNull("no other country listed", chosen);
        assertTrue(select.isFinishing());
        // Robolectric does not hand results back by itself; this feeds the picker's result code
        // and intent into the log-in screen.
        shadowOf(login).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(chosen, text(login, R.id.tv_country));
    }

    @Test
    public void autoLogInFromSplashWithASavedAccount() {
        cloud.addAccount("fay@example.com", "secret1");
        logIn("fay@example.com", "secret1");
        // Counts command 0x110C before the relaunch; the splash screen must add exactly one, for
        // example 1 before and 2 after.
        int logins = requestsReceived(0x110C);
        Activity splash = launch();
        assertEquals(MainActivity.class, next(splash).getClass());
        assertEquals(logins + 1, requestsReceived(0x110C));
    }

    @Test
    public void logOutThroughMoreBackToTheLogInScreen() {
        cloud.addAccount("gus@example.com", "secret1");
        Activity main = logIn("gus@example.com", "secret1");
        // The item at index 6 of the home screen is expected to open MoreActivity, which the next
        // line checks.
        Activity more = openItem(main, 6);
        assertEquals(MoreActivity.class, more.getClass());
        click(more, R.id.btn_logout);
        // Log-out must already be reflected in the SDK state right after the click, before any
        // screen change is awaited.
        assertFalse(SeeTimeSmartSDK.getInstance().isLogined());
        Activity login = next(more);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(more.isFinishing());
        assertNotNull("the home screen stayed", waitFor(main::isFinishing, 5000));
        // The log-in screen comes back filled in with the address that was just logged out.
        assertEquals("gus@example.com", text(login, R.id.et_login_username));
        // the next start does not log in by itself
        assertEquals(LoginActivity.class, next(launch()).getClass());
    }
}
