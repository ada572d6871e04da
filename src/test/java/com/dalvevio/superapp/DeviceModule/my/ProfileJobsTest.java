/*
 * Tests the My tab and the screens behind it end to end: profile editing, avatar upload, device
 * sharing, app update checks, account clearing, the virtual-experience light, and the help,
 * feedback and privacy web pages. Each test creates its own account in the test cloud, logs in,
 * drives the real activities by typing and tapping, then checks both what the screens show and
 * what the cloud recorded. The helpers at the bottom are shared steps: openItem picks a My-tab row
 * by its index in the profile_setting array, tapInMore goes one level further into More, and the
 * rest read state from views and bitmaps. Most checks poll with waitFor, because answers from the
 * cloud arrive asynchronously.
 */
package com.dalvevio.superapp.DeviceModule.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalvevio.appupdate.AppUpdateManager;
import com.dalvevio.appupdate.AppUpgradeDialogActivity;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.superapp.AppTestBase;
import com.dalvevio.superapp.CommonModule.BaseH5Activity;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.AboutActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.MoreActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.ProfileActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.VirtualExperienceActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.UserModule.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.Scanner;

import cn.finalteam.galleryfinal.GalleryFinal;
import standin.cloud.Account;
import standin.cloud.Messages;
import standin.cloud.VirtualDevice;

public class ProfileJobsTest extends AppTestBase {

    /**
     * Opaque fill colour of the picked photo. PNG is lossless, so the centre pixel of every later
     * copy of this picture must still equal this value.
     */
    private static final int PHOTO_COLOUR = Color.rgb(0x33, 0x99, 0xFF);

    /** The user allowed what the app asks for. */
    @Before
    public void permissionsGranted() {
        // Runs before every test, so the gallery pick, camera, download and install steps never
        // stop at a permission prompt.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // The update test expects the app to hand the download to the installer; this reports that
        // the app may request package installs.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @Test
    public void changingTheNickname() {
        Account a = cloud.addAccount("o1@example.com", "secret1");
        Activity main = logIn("o1@example.com", "secret1");
        myTab(main);
        click(main, R.id.tv_nick_name);
        Activity profile = next(main);
        assertEquals(ProfileActivity.class, profile.getClass());
        // The phone field matching the log-in name shows that the profile has been filled from the
        // cloud; until then the following comparisons would mean nothing.
        assertNotNull("the profile never came", waitFor(() -> "o1@example.com".equals(text(profile, R.id.et_phone)), 10000));
        // The ID field shows the account's numeric uid as text, for example "10001" for the first
        // account the server creates.
        assertEquals(String.valueOf(a.uid()), text(profile, R.id.et_id));

        type(profile, R.id.et_nick_name, "Annie");
        // The navigation bar's right button saves, and the screen finishing is the sign that the
        // save completed.
        click(profile, R.id.navigationbar_right_rl);
        assertNotNull("the profile screen stayed", waitFor(profile::isFinishing, 10000));
        // Checks the cloud side directly, not just the screen, so a name kept only locally fails
        // here.
        assertEquals("Annie", cloud.profiles().nickName(a));

        // Reopening the profile proves the name is read back, not left over in the old screen's
        // field.
        click(main, R.id.tv_nick_name);
        Activity again = next(main);
        assertNotNull(waitFor(() -> "Annie".equals(text(again, R.id.et_nick_name)), 10000));
    }

    @Test
    public void settingAnAvatar() throws Exception {
        Account a = cloud.addAccount("o2@example.com", "secret1");
        // Written into the app's cache directory so the app can read it through a plain file path.
        File photo = new File(app().getCacheDir(), "me.png");
        // not square; as wide as the avatar views (32dp), so Glide shows it unscaled (the canvas here draws no scaled pixels)
        Bitmap bitmap = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOUR);
        // The PNG is written at quality 100; this file's bytes are later compared with what the
        // cloud stored.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The rest of the test relies on the photo picker handing back this path when Photo
        // Library is chosen.
        GalleryFinal.setPickedPhoto(photo.getPath());
        Activity main = logIn("o2@example.com", "secret1");
        myTab(main);
        click(main, R.id.iv_avatars);
        Activity profile = next(main);
        assertNotNull(waitFor(() -> "o2@example.com".equals(text(profile, R.id.et_phone)), 10000));

        click(profile, R.id.rl_avatar);
        // Tapping the avatar row opens a popup of photo sources, and that menu is the
        // application's latest popup window.
        PopupWindow photos = shadowOf((Application) app()).getLatestPopupWindow();
        tapText(photos.getContentView(), profile.getString(R.string.DeviceListView_PhotoLibrary_Text));
        ImageView chosen = (ImageView) profile.findViewById(R.id.iv_avatar);
        // Waits for Glide to decode and show the picked file. Comparing the centre pixel with
        // PHOTO_COLOUR rules out a placeholder drawable.
        assertNotNull("the profile screen never showed the chosen photo",
                waitFor(() -> chosen.getDrawable() instanceof GlideBitmapDrawable
                && centre(((GlideBitmapDrawable) chosen.getDrawable()).getBitmap()) == PHOTO_COLOUR, 10000));
        // The nickname is changed as well, so the later My-tab check shows when the refreshed
        // profile has arrived.
        type(profile, R.id.et_nick_name, "Bea");
        click(profile, R.id.navigationbar_right_rl);

        // Polls until the profile has a non-empty avatar URL. The empty string is mapped to null
        // so waitFor keeps waiting; once set, the URL itself is returned.
        String url = waitFor(() -> cloud.profiles().avatarUrl(a).isEmpty() ? null : cloud.profiles().avatarUrl(a), 10000);
        assertNotNull("the picture never reached the cloud", url);
        // The stored picture must match the picked PNG byte for byte, so any re-encoding or
        // resizing before upload fails here.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), cloud.profiles().picture(url));
        assertNotNull("the profile screen stayed", waitFor(profile::isFinishing, 10000));
        // the My tab asks for the profile again and loads the new avatar from its address
        assertNotNull(waitFor(() -> "Bea".equals(text(main, R.id.tv_nick_name)), 10000));
        // The same pixel check as on the profile screen, now on the My tab's own avatar view.
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_avatars);
        assertNotNull("the My tab never showed the new avatar", waitFor(() -> avatar.getDrawable() instanceof GlideBitmapDrawable
                && centre(((GlideBitmapDrawable) avatar.getDrawable()).getBitmap()) == PHOTO_COLOUR, 10000));
    }

    @Test
    public void sharingADeviceWithAnotherAccount() {
        Account a = cloud.addAccount("o3@example.com", "secret1");
        Account bob = cloud.addAccount("o3bob@example.com", "secret1");
        // Matches the 0x01/0x01 device that createAccount adds as "Plug", which the share screen
        // later picks by that name.
        VirtualDevice plug = a.device(0x01, 0x01);
        Activity main = logIn("o3@example.com", "secret1");
        // Waits until the home list counts as many devices as the account holds, so the device
        // list has loaded before the My tab is opened.
        assertNotNull(waitFor(() -> homeListed(main) == a.devices().size(), 15000));
        // Index 2 of the profile_setting rows opens device sharing.
        Activity share = openItem(main, 2);
        assertEquals(DeviceShareActivity.class, share.getClass());

        tapText(share.findViewById(R.id.recycle_view), "Plug");
        // The other account is named by its log-in e-mail in the UID field.
        type(share, R.id.et_uid_share, "o3bob@example.com");
        click(share, R.id.navigationbar_right_rl);

        // The invitation in bob's message box is the evidence that the share request reached the
        // cloud.
        assertNotNull("bob got no invitation", waitFor(() -> !cloud.messages().of(bob).isEmpty(), 10000));
        Messages.Message invitation = cloud.messages().of(bob).get(0);
        assertEquals(Messages.SHARE_DEVICE, invitation.type());
        // The invitation's content names the sharer's account.
        assertEquals("o3@example.com", invitation.content());
        assertNotNull(waitFor(share::isFinishing, 5000));
        assertEquals(share.getString(R.string.Show_msg_op_success), ShadowToast.getTextOfLatestToast());
        // Sending an invitation does not share the device yet: bob holds no device with the plug's
        // did.
        assertNull(bob.device(plug.did()));
    }

    @Test
    public void anOfferedUpdateIsShownAndDownloaded() throws Exception {
        // A seeded Random fills 100000 reproducible bytes; the content only has to survive the
        // download unchanged.
        byte[] apk = new byte[100000];
        new Random(12).nextBytes(apk);
        // Announces version 1.2 with this APK and description; the server serves the APK over HTTP
        // at apk/SuperApp_1.2.apk.
        cloud.setLatestAppVersion(1, 2, apk, "Faster start");
        try {
            Activity more = tapInMore("o4@example.com", R.string.Check_app_version);
            Activity upgrade = next(more);
            assertEquals(AppUpgradeDialogActivity.class, upgrade.getClass());
            // The dialog must show the description, and the version as major and minor with two
            // digits each: 1 and 2 give "01.02".
            assertNotNull(viewShowing(upgrade.getWindow().getDecorView(), "Faster start"));
            assertNotNull(viewShowing(upgrade.getWindow().getDecorView(), "01.02"));

            // download: the file arrives and the app hands it to the package installer
            click(upgrade, R.id.btn_ok);
            // Drains the application's queue of started activities until an ACTION_VIEW intent
            // appears. Other intents are consumed and dropped, and returning null lets waitFor
            // poll again.
            Intent install = waitFor(() -> {
                for (Intent i; (i = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
                    if (Intent.ACTION_VIEW.equals(i.getAction())) {
                        return i;
                    }
                }
                return null;
            }, 15000);
            assertNotNull("the app never asked to install the download", install);
            // The APK MIME type is what routes the view intent to the package installer.
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The expected download path is computed the way the app computes it, from the version
            // entity the dialog was started with.
            File file = new File(AppUpdateManager.getAppDownloadFilePath(
                    (NewAppVersionEntity) upgrade.getIntent().getSerializableExtra("newAppVersionEntity"), app()));
            assertEquals(file.getName(), install.getData().getLastPathSegment());
            // The downloaded file must hold exactly the bytes the server served.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Restores version 1.0 with no APK, so tests that run later are not offered this
            // update.
            cloud.setLatestAppVersion(1, 0, new byte[0], "");
        }
    }

    @Test
    public void checkingForAnUpdateWhenNoneIsOffered() {
        // the cloud offers the version the manifest names, nothing newer
        cloud.setLatestAppVersion(1, 0, new byte[0], "");
        Activity more = tapInMore("o5@example.com", R.string.Check_app_version);
        String highest = more.getString(R.string.App_version_highest);
        // When nothing newer is offered, the toast saying the app is at the highest version is the
        // only answer.
        assertNotNull("no answer shown", waitFor(() -> highest.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Drains every intent More started. Implicit intents with no component and screens of
        // other packages are allowed, but any activity of this app, such as the upgrade dialog,
        // fails the test.
        for (Intent started = shadowOf(more).getNextStartedActivity(); started != null;
             started = shadowOf(more).getNextStartedActivity()) {
            assertTrue("a screen of the app was opened: " + started, started.getComponent() == null
                    || !app().getPackageName().equals(started.getComponent().getPackageName()));
        }
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        // More's About entry opens the About screen, which next returns.
        Activity about = next(tapInMore("o9@example.com", R.string.AboutWeView_Title));
        assertEquals(AboutActivity.class, about.getClass());
        // Passing the shown text as the message puts the actual version into a failure report. The
        // check expects version name 1.0 followed by an opening bracket.
        assertTrue(text(about, R.id.tv_version), text(about, R.id.tv_version).startsWith("V1.0("));
    }

    @Test
    public void clearingTheAccountGoesBackToLogIn() {
        Activity clear = next(tapInMore("o6@example.com", R.string.More_page_clear_account));
        assertEquals(ClearAccoutActivity.class, clear.getClass());

        // The account password must be typed again before clearing.
        type(clear, R.id.et_login_pwd, "secret1");
        click(clear, R.id.btn_clear);
        // Runs the main looper so the confirmation dialog opened by the clear button exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        Activity login = next(clear);
        assertEquals(LoginActivity.class, login.getClass());
        // The account must be gone from the cloud's name lookup, not merely logged out.
        assertNull("the cloud kept the account", cloud.account("o6@example.com"));
    }

    @Test
    public void openingADemoLightFromVirtualExperience() {
        cloud.addAccount("o7@example.com", "secret1");
        Activity main = logIn("o7@example.com", "secret1");
        // Index 3 of the profile_setting rows opens virtual experience; no device of the account
        // is involved.
        Activity virtual = openItem(main, 3);
        assertEquals(VirtualExperienceActivity.class, virtual.getClass());

        // The row labelled with the light type opens a demo light control screen.
        tapText(virtual.findViewById(R.id.list), virtual.getString(R.string.FeedBackView_TypeLight_Text));
        Activity light = next(virtual);
        assertEquals(LightControlActivity.class, light.getClass());
        // the demo light is on; its power button turns it off on screen only, nothing goes to the cloud
        View power = light.findViewById(R.id.rl_normal_palette).findViewById(R.id.iv_in_lingt);
        assertTrue(shows(power, R.drawable.btn_off));
        // Counts the 0x0201 requests received before the tap; an equal count afterwards means the
        // tap sent none.
        int controls = requestsReceived(0x0201);
        power.performClick();
        // The background flips from btn_off to btn_on on screen.
        assertNotNull(waitFor(() -> shows(power, R.drawable.btn_on), 5000));
        assertEquals(controls, requestsReceived(0x0201));
    }

    @Test
    public void openingThePrivacyPage() throws Exception {
        // tapInMore returns More itself, the screen on which the entry was tapped.
        Activity more = tapInMore("o8@example.com", R.string.oge_privacy_policy);
        assertEquals(MoreActivity.class, more.getClass());
        Activity page = next(more);
        assertEquals(BaseH5Activity.class, page.getClass());
        // The web page's navigation bar carries the privacy policy title.
        assertNotNull(viewShowing(page.findViewById(R.id.nav_bar), page.getString(R.string.oge_privacy_policy)));

        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/PrivacyPolicy_en.html", url);
        // Strips the android_asset URL prefix to get the asset name, here PrivacyPolicy_en.html,
        // and opens that file from the APK's assets.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("<h1>Privacy Policy</h1>"));
        }
    }

    @Test
    public void helpAndFeedbackEachOpenTheirOwnPage() throws Exception {
        cloud.addAccount("o9@example.com", "secret1");
        Activity main = logIn("o9@example.com", "secret1");
        // Each pair is a profile_setting row index and the title the opened page must show: 4 for
        // help, 5 for feedback.
        for (int[] item : new int[][]{{4, R.string.My_slide_suppert}, {5, R.string.SideslipView_Feedback_Text}}) {
            // openItem chooses the My tab again for each row before tapping it.
            Activity page = openItem(main, item[0]);
            assertEquals(BaseH5Activity.class, page.getClass());
            assertNotNull(viewShowing(page.findViewById(R.id.nav_bar), page.getString(item[1])));
            // The page content is fetched from the URL the web view last loaded, not read from the
            // web view itself.
            String html = fetch(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertTrue(html, html.contains(item[0] == 4 ? "<h1>Help</h1>" : "<h1>Feedback</h1>"));
        }
    }

    // ---- helpers ----

    /** Chooses the My tab and taps its item at this position (0 groups ... 2 device share, 3 virtual, 6 more). */
    public static Activity openItem(Activity main, int position) {
        myTab(main);
        RecyclerView items = (RecyclerView) main.findViewById(R.id.rv_setting);
        // The row is found by its label, the profile_setting entry at that index, so the array
        // order must match the list's order.
        String name = main.getResources().getStringArray(R.array.profile_setting)[position];
        items.scrollToPosition(position); // a row below the fold, scrolled to as a user does
        // Waits until the scrolled-to row has been bound and is showing, because scrolling lays
        // rows out later.
        assertNotNull(waitFor(() -> viewShowing(items, name), 5000));
        tapText(items, name);
        return next(main);
    }

    /** A new account logs in, opens More from the My tab and taps its entry showing the string; returns More. */
    static Activity tapInMore(String user, int entry) {
        cloud.addAccount(user, "secret1");
        // Row 6 of the My tab opens More.
        Activity more = openItem(logIn(user, "secret1"), 6);
        // Taps the More entry whose label is the given string resource. The screen it opens is
        // left for the caller to take with next.
        tapText(more.findViewById(R.id.rv_senior), more.getString(entry));
        return more;
    }

    /** How many devices the home list holds. */
    static int homeListed(Activity main) {
        ExpandableListAdapter list = ((ExpandableListView) main.findViewById(R.id.list)).getExpandableListAdapter();
        int n = 0;
        // Sums the children of every group, so devices split across groups all count: groups of 3
        // and 4 give 7.
        for (int g = 0; g < list.getGroupCount(); g++) {
            n += list.getChildrenCount(g);
        }
        return n;
    }

    /** True if the view's background is the drawable resource res. */
    static boolean shows(View v, int res) {
        // Drawables loaded from one resource share a ConstantState, so identical states mean the
        // background came from res. A null background counts as not showing it.
        return v.getBackground() != null
                && v.getBackground().getConstantState() == v.getContext().getDrawable(res).getConstantState();
    }

    static int centre(Bitmap b) {
        // Integer halves pick the centre pixel: a 32x20 bitmap gives (16, 10).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
