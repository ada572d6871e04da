/*
 * Runs the main screen: a bottom navigation bar whose tabs swap fragments in one content
 * container, creating each fragment on first use and hiding the rest. The find tab is added only
 * when a community server address is configured, which moves the profile tab from index 3 to index
 * 2. Event bus subscriptions toggle an unread dot on the profile tab, prepare an access-point
 * Wi-Fi dialog and request a jump to the scene tab after a scene is added. A connectivity receiver
 * dismisses that dialog once the device joins the network named in the latest dialog event.
 * onCreate registers the bus and the receiver and starts the icon and lamp-type downloads, and
 * onDestroy undoes the registrations and resets the shared login and group-switch state.
 */
package com.dalvevio.superapp.DeviceModule;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.dalvevio.HttpResponse.DeviceICO;
import com.dalvevio.MyApplication;
import com.dalvevio.ServerConfigInit.LamptypeInitTask;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.EspWifiAdminSimple;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.http.GetDeviceIconTask;
import com.dalvevio.http.HttpResponseCallback;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.fragment.CommunityFragment;
import com.dalvevio.superapp.DeviceModule.home.DeviceFragment;
import com.dalvevio.superapp.DeviceModule.my.ProfileFragment;
import com.dalvevio.superapp.DeviceModule.scene.SceneFragment;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.UserModule.LoginActivity;
import com.dalvevio.superapp.runtimepermissions.PermissionsManager;
import com.dalvevio.superapp.runtimepermissions.PermissionsResultAction;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseCompatActivity implements BottomNavigationBar.OnTabSelectedListener {

    private final static String TAG = "MainActivity";
    /**
     * Oval dot attached to the profile tab; hiddenBadge shows or hides it.
     */
    @Nullable
    ShapeBadgeItem mShapeBadgeItem;
    @Nullable
    TextBadgeItem mTextBadgeItem;
    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;
    @Bind(R.id.rl_content)
    RelativeLayout mRlDiscovery;
    /**
     * Registered in registerReceiver and unregistered in onDestroy.
     */
    private ConnectionChangeReceiver myReceiver;

    @Bind(R.id.main_container)
    CoordinatorLayout mMainContainer;
    /**
     * Every tab fragment created so far, in creation order. It is used to hide all of them before
     * one is shown, and to tell this instance's fragments apart from ones the fragment manager
     * restored.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * SSID from the latest AP dialog event, empty until one arrives. The receiver compares the
     * connected SSID with it, ignoring case.
     */
    private String wifiName = "";
    /**
     * True only when the find tab was added. setScrollableText uses it to decide whether index 2
     * is the community or the profile page.
     */
    private boolean showFind = false;

    static {
        // Runs once when the class loads, before any instance inflates views or tab icons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG_TAG = TAG;
        switchLanguage();
        clearGreyTop();
        // Must come before setContentView, because a window feature cannot be requested after
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // bind the butter knife framework
        ButterKnife.bind(this);
        registerReceiver();
        initViews();
        requestPermissions();
        initDeviceIcons();
        // Marks the logged-in page as active; onDestroy sets this back to false.
        SeeTimeSmartSDK.getInstance().setLoginedPage(true);
        // Starts with an empty group switch state map; it is cleared again on destroy.
        MyApplication.mGroupSwitchStateMap.clear();
    }

    /**
     * 获取所有支持品牌的名称和其ico的字段
     */
    private void initDeviceIcons() {
        new GetDeviceIconTask(new HttpResponseCallback<List<DeviceICO>>() {
            @Override
            public void onSuccess(List<DeviceICO> deviceICOS) {
                // A null list leaves the icons already stored in the application in place.
                if (deviceICOS != null)
                    MyApplication.getInstance().setDeviceICOS(deviceICOS);
            }
        }).getDataFromServer();
        // Lamp types are fetched separately with no callback here.
        LamptypeInitTask.getLampTypeFormServer();
    }

    /**
     * Null when no AP dialog is pending. It is reset to null after each dismissal so the next
     * event builds a fresh dialog.
     */
    private CustomDialog mCustomDialog;
    /**
     * 初始化Views.
     */
    private void initViews() {
        mTextBadgeItem = new TextBadgeItem()
                .setBorderWidth(4)
                .setBackgroundColorResource(R.color.bottom_blue)
                .setText("2")
                .setHideOnSelect(true);
        // A 6x6 dp dot at the top-end corner. Because it does not hide on select, it stays visible
        // while the profile tab is open.
        mShapeBadgeItem = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.text_color_red)
                .setGravity(Gravity.END | Gravity.TOP)
                .setSizeInDp(activity, 6, 6)
                .setHideOnSelect(false);
        // Set before initialise so every tab selection reaches setScrollableText.
        mBottomNavigationBar.setTabSelectedListener(this);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setAutoHideEnabled(false);
        BottomNavigationItem
                mHomeItem = new BottomNavigationItem(R.drawable.s_icon_home, R.string.Tar_home)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.s_icon_home_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999);
        BottomNavigationItem
                mSceneItem = new BottomNavigationItem(R.drawable.icon_tab_scene_select, R.string.Scene_title_my_scene)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.icon_tab_scene_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999);
        BottomNavigationItem
                mFindItem = new BottomNavigationItem(R.drawable.s_icon_find, R.string.Tar_find)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.s_icon_find_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999);
        BottomNavigationItem mBottomNavigationItem = new BottomNavigationItem(R.drawable.s_icon_my, R.string.Tar_my)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.s_icon_my_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999)
                .setBadgeItem(mShapeBadgeItem);

        //必须有首页和我的
        mBottomNavigationBar.addItem(mHomeItem)
                .addItem(mSceneItem);
        // With an empty address there are three tabs and profile is at index 2; otherwise there
        // are four tabs and profile is at index 3.
        if (!TextUtils.isEmpty(ServerConfig.CommunityWeb_SERVER_ADDRESS)) {
            mBottomNavigationBar.addItem(mFindItem);
            showFind = true;
        }
        mBottomNavigationBar
                .addItem(mBottomNavigationItem)
                .setFirstSelectedPosition(0)
                .initialise();
        // Attaches the home fragment to match first selected position 0.
        setScrollableText(0);
        // Sets the initial dot state from the local message store.
        hiddenBadge(needShowBadge());
    }

    /**
     * Set by the add-scene event and consumed once by the next onResume.
     */
    private boolean addSceneSuccess = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (addSceneSuccess) {
                addSceneSuccess = false;
                // Index 1 is the scene tab in both layouts, since home and scene are always added
                // first. The true argument lets the listener run, so setScrollableText(1) swaps
                // the fragment.
                mBottomNavigationBar.selectTab(1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    private void requestPermissions() {
        // Both callbacks are empty, so the permission outcome does not change this activity.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onTabSelected(int position) {
        setScrollableText(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    DeviceFragment fragmentDevice;
    SceneFragment mSceneFragment;
    CommunityFragment fragmentCommunity;
    ProfileFragment fragmentProfile;
    /**
     * 根据选择的位置展示内容.
     *
     * @param position 位置
     */
    private void setScrollableText(int position) {
        // Builds a single transaction that removes stray fragments, hides the known ones and then
        // adds or shows the fragment for the position.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getFragments() != null) {
            // After the process is recreated, the fragment manager can restore fragments into
            // rl_content that this new instance does not hold in fragments. Removing them keeps
            // them from stacking under the new ones.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.rl_content && !fragments.contains(restored)) {
                    transaction.remove(restored);
                }
            }
        }
        // Hides every known fragment so that only the selected one stays visible.
        hindFragment(transaction);
        switch (position) {
            case 0:
                // Each fragment is created and added once; later selections only show it.
                if (fragmentDevice == null) {
                    fragmentDevice = DeviceFragment.newInstance();
                    fragments.add(fragmentDevice);
                    transaction.add(R.id.rl_content, fragmentDevice);
                } else {
                    transaction.show(fragmentDevice);
                }
                break;
            case 1:
                if (mSceneFragment == null) {
                    mSceneFragment = SceneFragment.newInstance();
                    fragments.add(mSceneFragment);
                    transaction.add(R.id.rl_content, mSceneFragment);
                } else {
                    transaction.show(mSceneFragment);
                }
                break;
            //没有社区功能时
            case 2:
                // Example: with no community address, showFind is false and tapping index 2 opens
                // the profile page.
                if (showFind) {
                    if (fragmentCommunity == null) {
                        fragmentCommunity = CommunityFragment.newInstance();
                        fragments.add(fragmentCommunity);
                        transaction.add(R.id.rl_content, fragmentCommunity);
                    } else {
                        transaction.show(fragmentCommunity);
                    }
                    // The break inside each branch keeps case 2 from falling into case 3.
                    break;
                } else {
                    if (fragmentProfile == null) {
                        fragmentProfile = ProfileFragment.newInstance();
                        fragments.add(fragmentProfile);
                        transaction.add(R.id.rl_content, fragmentProfile);
                    } else {
                        transaction.show(fragmentProfile);
                    }
                    break;
                }
            // Reached only when the find tab exists, which makes profile the fourth tab.
            case 3:
                if (fragmentProfile == null) {
                    fragmentProfile = ProfileFragment.newInstance();
                    fragments.add(fragmentProfile);
                    transaction.add(R.id.rl_content, fragmentProfile);
                } else {
                    transaction.show(fragmentProfile);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Only queues hide operations; the caller commits the transaction.
     */
    public void hindFragment(FragmentTransaction ft) {
        for (int i = 0; i < fragments.size(); i++) {
            ft.hide(fragments.get(i));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to exit() instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Exiting takes two presses within 2000 ms. Example: with exitTime 0, a press at 10000
        // gives 10000 > 2000, so the hint toast shows and exitTime becomes 10000. A press at 11500
        // gives 1500, so the launcher opens; a press at 12500 would give 2500 and show the toast
        // again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.Show_msg_exit_app_hint, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Sends the app to the home screen; this activity itself is not finished.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Subscriber(tag = "DataParser0x1402")
    public void hiddenBadge(boolean visiable) {
        try {
            if (visiable) {
                mShapeBadgeItem.show();
            } else {
                mShapeBadgeItem.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "com.dalvevio.datamanager.MESSAGE_EVENT_TAG_REFRESH")
    public void eventMessageRefresh(int type) {
        try {
            hiddenBadge(needShowBadge());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needShowBadge() {
        // Returns true when at least one stored message has operateResult "0" for the current uid.
        // The uid is turned into a string to fill the placeholder.
        List<OgeUserMessage> list = OgeUserMessage.where("operateResult=? and uid= ?",
                "0", SeeTimeSmartSDK.getInstance().getUid() + "").find(OgeUserMessage.class);
        if (!list.isEmpty()) {
            return true;
        }
        return false;
    }
    @Subscriber(tag = "TAG_SHOW_AP_CONFIG_DIALOG")
    public void showApDialog(String wifiName) {
        // The SSID is stored on every event, but the dialog is only built when none is pending.
        // Example: events "A" then "B" leave a message naming A while the receiver waits for B.
        this.wifiName = wifiName;
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(activity);
            mCustomDialog.getMessageTextView().setTextColor(0xFF333333);
            // Inserts the SSID, wrapped in a coloured font tag, into the localised template and
            // renders it as HTML.
            mCustomDialog.setMessage(Html.fromHtml(String.format(getString(R.string.APConfigView_Check_WIFI_Text),
                    "<font color='#61a2d7'>" + wifiName + "</font>")));
            mCustomDialog.setHintMessageVisible(false);
            mCustomDialog.setPositiveButtonString(getString(R.string.APConfigView_Connect_WIFI_Text));
            mCustomDialog.setNegativeButtonVisibility(View.GONE);
            mCustomDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before leaving for the Wi-Fi connection page, so the
                    // receiver has nothing to dismiss and a later event builds a new dialog.
                    mCustomDialog.dismisss();
                    mCustomDialog = null;
                    gotoWifiConnectActivity();
                }
            });
        }
    }

    @Subscriber(tag = "TAG_DISMISS_REPEAT_AP_CONFIG_DIALOG")
    public void dismissRepeatApDialog(final Integer useless) {
        final CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisss();
            }
        });
    }
    @Subscriber(tag = "EVENT_ADD_SCENE_SUCCESS")
    public void changePage(Boolean usless) {
        // Only records the request; the tab switch happens in the next onResume.
        addSceneSuccess = true;

    }
    /**
     * Inner class, so it reads and clears the activity's dialog and wifiName directly.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                EspWifiAdminSimple espWifiAdminSimple = new EspWifiAdminSimple(activity);
                String connectWifiName = espWifiAdminSimple.getWifiConnectedSsid();
                if (wifiNetInfo.isConnected()) {
                    if (connectWifiName.equalsIgnoreCase(wifiName)) {
                        if (mCustomDialog != null) {
                            mCustomDialog.dismisss();
                            mCustomDialog = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // All cleanup shares one try block, so a throw at any step skips the steps after it.
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            unregisterReceiver(myReceiver);
            SeeTimeSmartSDK.getInstance().setLoginedPage(false);
            MyApplication.mGroupSwitchStateMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        // CONNECTIVITY_ACTION covers every network change, not only Wi-Fi.
        IntentFilter retFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); // 全部网络变动
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, retFilter);
    }

    public void logout() {
        // Application logout runs first. The login screen is told it came from a logout, and the
        // UDP listener is dropped.
        MyApplication.getInstance().logout();
        try {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("fromLogout", true);
            startActivity(loginIntent);
            SeeTimeSmartSDK.getInstance().unregisterUDPListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if starting the login screen or unregistering the listener throws.
        finish();
    }
}
