/*
 * Drives the fish feeder screens end to end under Robolectric. Each test adds an account and a
 * feeder to the cloud object, logs in and opens the feeder's control screen through helpers
 * inherited from FeederScreens. It then acts on views and waits until the virtual feeder's state
 * and the screen agree. The tests cover feeding, timers, feed count and gear, renaming,
 * growth-record pictures, the knowledge pages, video over the LAN or the cloud, and a camera that
 * does not answer. Only the LAN video test sets the onLan field, and the @After hook reads it to
 * take that device off the LAN again.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import static com.dalvevio.superapp.ControlModule.switchSingle.PlugJobsTest.tapNavRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.VideoModule.VideoView;
import com.dalvevio.uilib.NumberPickerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.cloud.Account;
import standin.cloud.VirtualCamera;
import standin.cloud.VirtualDevice;
import standin.cloud.VirtualFeeder;

/** The fish feeder's jobs, each from the start: log in, tap the feeder in the home list (FishControlActivity). */
public class FeederJobsTest extends FeederScreens {

    /** A device on the phone's local network (OgeCommonDeviceModel's online state 3). */
    private static final int STATE_LAN = 3;

    /**
     * Starts at zero feedings today. One tap on the feed icon must raise the feeder's count to 1,
     * update the label through Feed_Current_Times, show the success toast and record the logged-in
     * account's uid on the feeding.
     */
    @Test
    public void feedTheFish() {
        Account a = cloud.addAccount("i1@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        Activity control = openFeeder("i1@example.com", device);
        TextView times = (TextView) control.findViewById(R.id.tv_feed_times);
        assertEquals(control.getString(R.string.Feed_Current_Times, 0), times.getText().toString());

        click(control, R.id.iv_feed);
        String once = control.getString(R.string.Feed_Current_Times, 1);
        // The feeder's count and the label are checked in the same wait, so the test passes only
        // once the device and the screen agree.
        assertNotNull("the feeder fed once and the screen says so", waitFor(() -> feeder.fedToday() == 1
                && once.equals(times.getText().toString()), 10000));
        assertEquals(control.getString(R.string.Show_msg_op_success), ShadowToast.getTextOfLatestToast());
        assertEquals("by this user", a.uid(), feeder.feedings().get(0).uid);
    }

    @Test
    public void addAndDeleteAFeedingTimer() {
        Account a = cloud.addAccount("i2@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        Activity timers = openSetting(openFeeder("i2@example.com", device), R.string.Feed_Fisher_Setting_Schedule);
        assertEquals(FishTimingListActivity.class, timers.getClass());
        ListView list = (ListView) timers.findViewById(R.id.lv_timing);
        assertEquals(View.VISIBLE, timers.findViewById(R.id.tv_no_dingshi).getVisibility());

        // The nav bar's right button starts the add-timer screen, which next(timers) picks up as
        // the started activity.
        tapNavRight(timers);
        Activity add = next(timers);
        assertEquals(FishAddTimingActivity.class, add.getClass());
        ((NumberPickerView) add.findViewById(R.id.picker_hour)).setValue(7);
        ((NumberPickerView) add.findViewById(R.id.picker_minute)).setValue(30);
        // After these two day taps, the repeat mask checked below must be 0x02 | 0x04 = 0x06.
        click(add, R.id.iv_2);
        click(add, R.id.iv_3);
        tapNavRight(add);
        assertNotNull("the timer is on the feeder", waitFor(() -> feeder.timers().size() == 1, 10000));
        VirtualFeeder.Timer t = feeder.timers().get(0);
        Calendar at = Calendar.getInstance();
        // executeTime is in seconds, so it is scaled by 1000 to milliseconds before Calendar reads
        // the hour and minute in the JVM's default zone.
        at.setTimeInMillis(t.executeTime() * 1000L);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals("Monday and Tuesday", 0x02 | 0x04, t.repeat());
        assertTrue(t.enabled());
        assertNotNull("the list shows it", waitFor(() -> viewShowing(list, "07:30") != null
                && timers.findViewById(R.id.tv_no_dingshi).getVisibility() == View.GONE, 5000));

        // The long-press listener is called directly for the first row at position 0, as the list
        // would report it. Idling the main looper lets the dialog show before its
        // Infrared_setting_bottom entry is tapped.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timers.getString(R.string.Infrared_setting_bottom));
        assertNotNull("the timer is gone", waitFor(() -> feeder.timers().isEmpty(), 10000));
        assertNotNull("the list is empty", waitFor(() -> list.getCount() == 0
                && timers.findViewById(R.id.tv_no_dingshi).getVisibility() == View.VISIBLE, 5000));
    }

    /**
     * Changes the daily maximum from 5 to 3 and the gear to the second, then checks that a later
     * feeding uses gear 2 for 15 seconds.
     */
    @Test
    public void changeTheFeedTimesAndGear() {
        Account a = cloud.addAccount("i3@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        Activity control = openFeeder("i3@example.com", device);

        Activity times = openSetting(control, R.string.Feed_Count_Setting);
        assertEquals(FishFeedTimesSettingActivity.class, times.getClass());
        TextView count = (TextView) times.findViewById(R.id.et_device_name);
        // The count screen fills its field from the feeder, and the test expects the feeder's
        // starting maximum to be 5.
        assertNotNull("it shows the feeder's daily maximum", waitFor(() -> "5".equals(count.getText().toString()), 10000));
        type(times, R.id.et_device_name, "3");
        tapNavRight(times);
        // Success needs both the feeder holding 3 and the screen finishing, so a failed save that
        // leaves the screen open does not pass.
        assertNotNull("the feeder feeds at most 3 times a day", waitFor(() -> feeder.maxPerDay() == 3
                && times.isFinishing(), 10000));
        assertEquals(times.getString(R.string.Show_msg_op_success), ShadowToast.getTextOfLatestToast());

        Activity gears = openSetting(control, R.string.Feed_Fisher_Setting_Gear);
        assertEquals(FishGearSettingActivity.class, gears.getClass());
        ListView list = (ListView) gears.findViewById(R.id.list_gear);
        String second = gears.getString(R.string.Feeding_Gear_Second);
        // tapRow picks the gear row by its label text, and the screen must close once the feeder
        // holds gear 2.
        tapRow(list, second);
        assertNotNull("the feeder feeds at the second gear", waitFor(() -> feeder.gear() == 2
                && gears.isFinishing(), 10000));
        assertEquals(15, feeder.gearSeconds(2));

        // This feeding starts from the control screen after the gear change, so it must carry the
        // new gear and its 15 seconds.
        click(control, R.id.iv_feed);
        assertNotNull("it feeds at that gear", waitFor(() -> feeder.feedings().size() == 1, 10000));
        assertEquals(2, feeder.feedings().get(0).gear);
        assertEquals(15, feeder.feedings().get(0).seconds);
    }

    @Test
    public void renameTheFeeder() {
        Account a = cloud.addAccount("i4@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        Activity about = openFishSetting(openFeeder("i4@example.com", device), R.string.FeedBackView_device_section);
        assertEquals(FishAboutDeviceActivity.class, about.getClass());
        ListView list = (ListView) about.findViewById(R.id.list_senior);
        assertNotNull(waitFor(() -> viewShowing(list, "Feeder"), 5000));

        tapRow(list, about.getString(R.string.ConfigSuccess_DeviceName_Text));
        Activity rename = next(about);
        assertEquals(FishChangeNameActivity.class, rename.getClass());
        type(rename, R.id.et_device_name, "Goldfish tank");
        tapNavRight(rename);
        assertNotNull("the feeder has its new name", waitFor(() -> "Goldfish tank".equals(device.name())
                && rename.isFinishing(), 10000));
        assertNotNull("the about screen shows it", waitFor(() -> viewShowing(list, "Goldfish tank"), 5000));
    }

    @Test
    public void readTheGrowthRecord() {
        Account a = cloud.addAccount("i5@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        // One day earlier in epoch seconds: 86400 = 24 × 60 × 60.
        int yesterday = (int) (System.currentTimeMillis() / 1000) - 86400;
        // The fourth argument pairs with the gear label checked later: 3 here with
        // Feed_Gear_Third, and 2 further down with Feed_Gear_Second.
        feeder.addFeeding(yesterday, VirtualFeeder.BY_TIMER, 0, 3);
        Activity control = openFeeder("i5@example.com", device);
        click(control, R.id.iv_feed);
        // After the tap the feeder holds two feedings, yesterday's by timer and today's by this
        // user.
        assertNotNull(waitFor(() -> feeder.feedings().size() == 2, 10000));

        Activity record = openSetting(control, R.string.Feed_Fisher_Setting_Growth);
        assertEquals(FishGrowRecordActivity.class, record.getClass());
        View root = record.getWindow().getDecorView();
        String first = record.getString(R.string.Feed_Gear_First);
        String third = record.getString(R.string.Feed_Gear_Third);
        assertNotNull("the record shows both feedings", waitFor(() -> viewShowing(root, first) != null
                && viewShowing(root, third) != null, 10000));
        assertNotNull("by whom", viewShowing(root, "i5@example.com"));
        // The expected date uses the app's own format_opeate pattern, so the check follows
        // whatever that resource holds.
        SimpleDateFormat format = new SimpleDateFormat(record.getString(R.string.format_opeate));
        assertNotNull("when", viewShowing(root, format.format(new Date(yesterday * 1000L))));

        // the camera took a picture of today's feeding (the newest row): the row shows it, a tap opens it
        ImageView thumbnail = (ImageView) root.findViewById(R.id.iv_record_1);
        // picture() gives null until a Glide bitmap that is not a single colour loads, so this
        // wait lasts until real content shows.
        assertNotNull("the row shows the feeding's picture", waitFor(() -> picture(thumbnail), 10000));
        thumbnail.performClick();
        Activity pictures = next(record);
        assertEquals(FishPictureActivity.class, pictures.getClass());
        ViewGroup pager = (ViewGroup) pictures.findViewById(R.id.view_pager);
        assertNotNull("the picture opens", waitFor(() -> pager.getChildCount() > 0
                && picture((ImageView) pager.getChildAt(0)) != null, 10000));
        // The index label reads 1/1 because only today's feeding has a picture.
        assertEquals("1/1", text(pictures, R.id.tv_index));

        // a newer feeding by the timer has no picture: once the list is pulled, its row (the one that showed the
        // picture) shows none and opens nothing
        feeder.addFeeding((int) (System.currentTimeMillis() / 1000), VirtualFeeder.BY_TIMER, 0, 2);
        ((FishGrowRecordActivity) record).onRefresh();
        String second = record.getString(R.string.Feed_Gear_Second);
        assertNotNull("the newer feeding shows", waitFor(() -> viewShowing(root, second), 10000));
        // onRefresh is called directly, as a pull would call it. The same view, now bound to the
        // newer feeding, must have dropped both the image and the click listener left from its
        // earlier binding.
        assertEquals(null, picture(thumbnail));
        assertEquals(false, thumbnail.hasOnClickListeners());
    }

    @Test
    public void leaveTheKnowledgePage() {
        VirtualDevice device = cloud.addAccount("i14@example.com", "secret1").device(VirtualDevice.FEEDER, 0x01);
        Activity knowledge = openFishSetting(openFeeder("i14@example.com", device), R.string.Feed_Fish_Knowledge);
        // The nav bar's left area must finish the knowledge screen.
        knowledge.findViewById(R.id.navigationbar_left_rl).performClick();
        assertTrue(knowledge.isFinishing());
    }

    @Test
    public void openTheKnowledgePage() throws IOException {
        Account a = cloud.addAccount("i6@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        Activity knowledge = openFishSetting(openFeeder("i6@example.com", device), R.string.Feed_Fish_Knowledge);
        assertEquals(FishKnowledgeActivity.class, knowledge.getClass());
        WebView web = (WebView) knowledge.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The address ends with an r= parameter whose value is not checked, so only the prefix is
        // compared.
        assertTrue(url, url.startsWith("http://127.0.0.1:19780/fish/index.html?r="));
        // fetch reads the served page, which must link to the detail page through the JavaScript
        // interface named android.
        String page = fetch(url);
        assertTrue(page, page.contains("Fish knowledge") && page.contains("android.openKnowledgeDetailPage('knowledge/feeding.html')"));
        // a link to an outside site opens in the browser, not in the page that holds the app's JavaScript interface
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/");
        // The client is called by hand, as the web view would call it for a tapped link. The
        // outside URL leaves the last loaded URL unchanged and starts an activity whose data is
        // that URL.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.org/", shadowOf(knowledge).getNextStartedActivity().getDataString());

        // the page's link calls the app's JavaScript interface
        ((FishKnowledgeActivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("android"))
                .openKnowledgeDetailPage("knowledge/feeding.html");
        // The interface object is fetched by its registered name and called as the page's script
        // would call it, which must start the detail screen with the article loaded under the fish
        // path.
        Activity detail = next(knowledge);
        assertEquals(FishKnowledgeDetailActivity.class, detail.getClass());
        String article = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(article, article.startsWith("http://127.0.0.1:19780/fish/knowledge/feeding.html?r="));
        assertTrue(fetch(article).contains("How much to feed"));
    }

    @Test
    public void watchTheVideoOnTheLocalNetwork() throws IOException {
        Account a = cloud.addAccount("i8@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        // Recorded so that offTheLan takes this device off the LAN after the test.
        onLan = device;
        cloud.setOnLan(device, true);
        // the phone is on the feeder's Wi-Fi: its address is the one the app gives the feeder to stream to
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The Wi-Fi info reports ServerConfig.LOCAL_HOST as the phone's address, which is the
        // address handed to the feeder for streaming.
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ServerConfig.LOCAL_HOST));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The screen is opened with online state 3 (STATE_LAN) rather than through openFeeder, so
        // the app takes its local-network path.
        Activity control = openDevice(logIn("i8@example.com", "secret1"), device.did(), STATE_LAN);
        assertEquals(FishControlActivity.class, control.getClass());

        playVideo(control);
        // The assertion messages pair cameraAction 1 with asking the feeder to stream and 2 with
        // telling it to stop. 14523 is the port the test expects the app to name.
        assertNotNull("the feeder streams to the app's video port", waitFor(() ->
                device.feeder().cameraAction() == 1 && device.feeder().cameraPort() == 14523, 10000));
        assertPictureShows(control);
    }

    @Test
    public void watchTheVideoThroughTheCloud() {
        Account a = cloud.addAccount("i9@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        Activity control = openFeeder("i9@example.com", device);
        playVideo(control);
        // not on the feeder's network: the picture comes over TUTK from the camera the feeder's data names
        assertPictureShows(control);
    }

    @Test
    public void pauseTheVideo() {
        Account a = cloud.addAccount("i10@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualCamera camera = device.feeder().camera();
        Activity control = openFeeder("i10@example.com", device);
        ImageView play = (ImageView) control.findViewById(R.id.iv_play);
        playVideo(control);
        // Waiting for both a streaming camera and an enabled play button means playback has fully
        // started before the pause tap.
        assertNotNull("it plays", waitFor(() -> camera.streaming() && play.isEnabled(), 15000));

        play.performClick();
        // The icon is checked right after the tap without waiting, while the camera and the feeder
        // are only expected to stop within the next wait.
        assertEquals(R.drawable.video_bofang, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertNotNull("the camera stops, the feeder is told to stop", waitFor(() -> !camera.streaming()
                && device.feeder().cameraAction() == 2, 10000));
    }

    @Test
    public void openTheVideoWhenTheCameraDoesNotAnswer() {
        Account a = cloud.addAccount("i7@example.com", "secret1");
        VirtualDevice device = a.device(VirtualDevice.FEEDER, 0x01);
        VirtualFeeder feeder = device.feeder();
        feeder.camera().setAnswering(false);
        Activity control = openFeeder("i7@example.com", device);
        ImageView play = (ImageView) control.findViewById(R.id.iv_play);
        OgeFeedFishModel model = (OgeFeedFishModel) SeeTimeSmartSDK.getInstance().findDeviceModel(device.did());
        // The app's model must carry the feeder's camera id, because the video is looked up by
        // that id.
        assertEquals("the feeder's camera identity", feeder.tutkId(), model.getTutkId());

        playVideo(control);
        assertNotNull("the feeder is asked to stream to the app's video port", waitFor(() ->
                feeder.cameraAction() == 1 && feeder.cameraPort() == 14523, 10000));
        // The loading text is already visible once the feeder has been asked to stream, before the
        // camera fails to answer.
        assertEquals("it started loading", View.VISIBLE, control.findViewById(R.id.tv_loading).getVisibility());

        // the camera does not answer (TUTK finds no device by the feeder's UID): the app has no text for it, its
        // failure branch stops the spinner and gives back the play button
        View spinner = control.findViewById(R.id.iv_loading);
        // The failure branch shows three signs: play is enabled again, the play icon is restored
        // and the spinner has no animation.
        assertNotNull("no camera is found: the spinner stops, the play button is back", waitFor(() -> play.isEnabled()
                && shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.video_bofang
                && spinner.getAnimation() == null, 10000));
        // and it is idle again: a tap asks again rather than stopping, and that try fails the same way
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("it asks again", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        // Pressing OK starts the spinner again, and the following wait shows that this try ends
        // the same way.
        assertNotNull("loading again", spinner.getAnimation());
        assertNotNull(waitFor(() -> play.isEnabled() && spinner.getAnimation() == null, 10000));
    }

    /** Taps play; not on Wi-Fi as Android sees it here, the app asks first: the user agrees. */
    private static void playVideo(Activity control) {
        // Idling the main looper lets the confirm dialog appear before ShadowDialog reads it.
        control.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog must show the mobile-traffic warning, and its tv_ok button accepts it.
        assertNotNull(viewShowing(dialog, control.getString(R.string.Feed_Vedio_Play_Using_Traffic)));
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** A picture from the camera (decoded, not one colour) reaches the screen's video view. */
    private static void assertPictureShows(Activity control) {
        VideoView video = (VideoView) control.findViewById(R.id.video_view);
        // The 20-second limit leaves room for connecting and the first decoded frame. A frame of
        // one colour counts as not shown yet.
        assertNotNull("the camera's picture shows", waitFor(() -> video.getIvBitmap() != null
                && !plain(video.getIvBitmap()), 20000));
    }

    /** The picture an image view shows once loaded (not one colour), or null. */
    private static Bitmap picture(ImageView view) {
        // Only Glide's bitmap drawable counts, so a placeholder or a resource drawable gives null.
        Bitmap b = view.getDrawable() instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) view.getDrawable()).getBitmap() : null;
        return b == null || plain(b) ? null : b;
    }

    /**
     * Compares every second pixel in both directions with the top-left one. A 4×4 bitmap checks
     * (0,0), (2,0), (0,2) and (2,2). It returns true when all sampled pixels match, so a
     * difference only at odd coordinates goes unseen.
     */
    private static boolean plain(Bitmap b) {
        int first = b.getPixel(0, 0);
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (b.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * JUnit makes a new instance for each test, so this stays null everywhere but the LAN video
     * test, and offTheLan then does nothing.
     */
    private VirtualDevice onLan;

    /** Runs before the screens close: off the LAN the screen's stop cannot reach the feeder, so its camera stops. */
    @After
    public void offTheLan() throws IOException {
        // The LAN flag and the camera's answering are separate settings on the device, so both are
        // turned off.
        if (onLan != null) {
            cloud.setOnLan(onLan, false);
            onLan.feeder().camera().setAnswering(false);
        }
    }
}
