package com.dalvevio.superapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.superapp.UserModule.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): {@code mvn -B test -Dtest=AppStart [-Dsuperapp.account=A -Dsuperapp.password=P]
 * [-Dsuperapp.seconds=S]}. Starts the cloud stand-in (with that account), launches the app from its launcher intent
 * (the manifest's Application, then SplashActivity), runs the main looper for S seconds (default 20), follows each
 * screen an activity starts and prints it with its visible texts. Given an account and password it types them into
 * the log-in screen and presses log in, as a user would.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        String account = System.getProperty("superapp.account", "");
        String password = System.getProperty("superapp.password", "");
        // The property is in seconds, so the default 20 puts the end 20 000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("superapp.seconds", 20);
        if (!account.isEmpty() && cloud.account(account) == null) {
            cloud.addAccount(account, password);
        }
        System.out.println("cloud stand-in: tcp 127.0.0.1:" + cloud.tcpPort() + ", http 127.0.0.1:" + cloud.httpPort());
        Activity screen = launch();
        print(screen);
        boolean typed = false;
        String toast = null;
        while (System.currentTimeMillis() < end) {
            // The account is typed only once; typing on every pass would press log in again.
            if (!typed && screen instanceof LoginActivity && !account.isEmpty()) {
                typed = true;
                type(screen, R.id.et_login_username, account);
                type(screen, R.id.et_login_pwd, password);
                System.out.println("(typed " + account + " and its password, pressed log in)");
                click(screen, R.id.btn_login);
            }
            // The lambda needs an unchanging copy, because screen is reassigned below.
            Activity from = screen;
            // Each pass waits at most 500 ms, so toasts and the deadline are still checked while
            // no screen starts.
            Intent started = waitFor(() -> shadowOf(from).getNextStartedActivity(), 500);
            // Starts without a component, such as system screens, are consumed and not followed.
            if (started != null && started.getComponent() != null) {
                screen = start(started);
                // The probe never answers, so this always runs the looper for about a second,
                // letting the new screen fill its texts before it is printed.
                waitFor(() -> false, 1000);
                print(screen);
            }
            // A toast is printed only when its text differs from the last one printed, so it is
            // not repeated on every pass.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("(toast) " + toast);
            }
        }
        System.out.println("after " + System.getProperty("superapp.seconds", "20") + " s:");
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty EditText prints its hint, and a password field prints as **** rather than
            // its text.
            boolean hint = t instanceof EditText && t.getText().length() == 0;
            CharSequence text = hint ? t.getHint()
                    : t.getTransformationMethod() instanceof PasswordTransformationMethod ? "****" : t.getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + (hint ? " (hint)" : "") + ": "
                        + text.toString().trim().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
