package com.dalvevio.superapp.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.DeviceModule.MainActivity;
import com.dalvevio.superapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {

    @Test
    public void logInWithTheRightPasswordReachesMain() {
        cloud.addAccount("ann@example.com", "secret1");
        Activity login = next(launch());
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_login_username, "ann@example.com");
        type(login, R.id.et_login_pwd, "secret1");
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
        String expected = login.getString(R.string.LoginView_LoginError_Tip);
        assertEquals(expected, waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null, 15000));
    }
}
