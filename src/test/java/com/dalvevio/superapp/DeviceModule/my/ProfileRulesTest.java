/*
 * Exercises the refusal paths of three profile screens: sharing a device, changing the nickname
 * and clearing the account. Each test makes a fresh account in the test cloud, logs in and reaches
 * the screen from the main activity. It then drives the screen's views and reads the latest toast
 * for the message. The cloud's request counters or records show that nothing was sent or changed.
 */
package com.dalvevio.superapp.DeviceModule.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.my.settings.ProfileActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Account;

public class ProfileRulesTest extends AppTestBase {

    /** The share screen sends nothing without a device and an account, nor to oneself; an unknown account is named. */
    @Test
    public void theShareScreenRefusesWhatItCannotShare() {
        Account a = cloud.addAccount("p1@example.com", "secret1");
        Activity main = logIn("p1@example.com", "secret1");
        // Waits until the home list holds as many entries as the account has devices, so the share
        // screen opened next has devices to pick.
        assertNotNull(waitFor(() -> ProfileJobsTest.homeListed(main) == a.devices().size(), 15000));
        Activity share = ProfileJobsTest.openItem(main, 2);
        // Count of requests with code 0x1301 before any tap; the same count after the four local
        // refusals shows none of them reached the cloud.
        int shares = requestsReceived(0x1301);

        // Each tap on the navigation bar's right button is a send attempt; the refusals come in
        // this order: no device, an empty account field, a malformed address, then the user's own
        // address.
        click(share, R.id.navigationbar_right_rl);
        assertEquals(share.getString(R.string.ShareView_NotSelectDevice_Tip), ShadowToast.getTextOfLatestToast());
        tapText(share.findViewById(R.id.recycle_view), "Plug");
        click(share, R.id.navigationbar_right_rl);
        assertEquals(share.getString(R.string.ShareView_TfTextNull_Tip), ShadowToast.getTextOfLatestToast());
        type(share, R.id.et_uid_share, "p1@example");
        click(share, R.id.navigationbar_right_rl);
        assertEquals(share.getString(R.string.PersonView_EmailFormatError_Tip), ShadowToast.getTextOfLatestToast());
        type(share, R.id.et_uid_share, "p1@example.com");
        click(share, R.id.navigationbar_right_rl);
        assertEquals(share.getString(R.string.ShareView_ShareSelf_Error), ShadowToast.getTextOfLatestToast());
        assertEquals(shares, requestsReceived(0x1301));

        // A well-formed address the cloud does not know passes the local checks, so its message
        // arrives asynchronously and is waited for.
        type(share, R.id.et_uid_share, "nobody@example.com");
        click(share, R.id.navigationbar_right_rl);
        String unknown = share.getString(R.string.LoginView_AccountNotRegister_Tip);
        assertNotNull("the unknown account was not named", waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(share.isFinishing());
    }

    /** A nickname is required and at most 20 characters; otherwise nothing is sent. */
    @Test
    public void theNicknameMustBeGivenAndShort() {
        Account a = cloud.addAccount("p2@example.com", "secret1");
        Activity main = logIn("p2@example.com", "secret1");
        myTab(main);
        click(main, R.id.tv_nick_name);
        Activity profile = next(main);
        assertEquals(ProfileActivity.class, profile.getClass());
        // The profile has loaded once the account address fills the phone field.
        assertNotNull(waitFor(() -> "p2@example.com".equals(text(profile, R.id.et_phone)), 10000));

        // A nickname of only spaces counts as none, so the text is trimmed before it is checked.
        type(profile, R.id.et_nick_name, "   ");
        click(profile, R.id.navigationbar_right_rl);
        assertEquals(profile.getString(R.string.PersonView_ThirdRow_Placeholder), ShadowToast.getTextOfLatestToast());
        // This text is 21 characters long, one over the limit.
        type(profile, R.id.et_nick_name, "A nickname of 21 char");
        click(profile, R.id.navigationbar_right_rl);
        assertEquals(profile.getString(R.string.PersonView_NickNameBeyond_Tip), ShadowToast.getTextOfLatestToast());
        // The predicate never holds, so this call only lets half a second pass for any delayed
        // close or request before the checks.
        waitFor(() -> false, 500);
        assertFalse(profile.isFinishing());
        // The cloud still holds the account address as the nickname, so neither refused attempt
        // changed it.
        assertEquals("p2@example.com", cloud.profiles().nickName(a));

        // Trimmed, this text is exactly 20 characters, so the outer spaces are dropped before the
        // length check and before saving; the screen closes once the save goes through.
        type(profile, R.id.et_nick_name, "  Twenty characters!  ");
        click(profile, R.id.navigationbar_right_rl);
        assertNotNull(waitFor(profile::isFinishing, 10000));
        assertEquals("Twenty characters!", cloud.profiles().nickName(a));
    }

    /** With a wrong password the account stays and the user stays on the screen. */
    @Test
    public void aWrongPasswordDoesNotClearTheAccount() {
        cloud.addAccount("p3@example.com", "secret1");
        Activity main = logIn("p3@example.com", "secret1");
        // Item 6 of the My tab opens the screen that holds the clear-account entry.
        Activity more = ProfileJobsTest.openItem(main, 6);
        tapText(more.findViewById(R.id.rv_senior), more.getString(R.string.More_page_clear_account));
        Activity clear = next(more);

        type(clear, R.id.et_login_pwd, "wrong1");
        click(clear, R.id.btn_clear);
        // Runs the main looper so the confirmation dialog is showing before its OK button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        String error = clear.getString(R.string.Show_msg_op_error);
        assertNotNull("no error shown", waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNotNull(cloud.account("p3@example.com"));
        assertFalse(clear.isFinishing());
        // Any started intent must have no component or belong to another package, so no screen of
        // this app was opened.
        for (android.content.Intent started = shadowOf(clear).getNextStartedActivity(); started != null;
             started = shadowOf(clear).getNextStartedActivity()) {
            assertTrue("a screen of the app was opened: " + started, started.getComponent() == null
                    || !app().getPackageName().equals(started.getComponent().getPackageName()));
        }
    }
}
