/*
 * Shows the settings "More" screen: a list of entries chosen by the app's package name, a logout
 * button, and a red flag on the version-check row when a newer app version is known. initViews
 * fills mList and an adapter whose two item delegates split rows by position, so list order and
 * the delegates' position checks must agree. The update check runs silently in onCreate and again
 * with dialogs when the version row is tapped. Its callback, and an event-bus event, set
 * hasNewVersion and refresh the adapter so the flag is redrawn.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.appupdate.AppUpdateManager;
import com.dalvevio.common.L;
import com.dalvevio.common.VersionUtils;
import com.dalvevio.common.entity.NewAppVersionEntity;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.common2.Request;
import com.dalvevio.common2.RequestBuilder;
import com.dalvevio.data.assembly.ServerDatagramFactory;
import com.dalvevio.data.task.AppVersionCheckTask;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseH5Activity;
import com.dalvevio.superapp.DeviceModule.my.ClearAccoutActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.SuperApplication;
import com.dalvevio.superapp.UserModule.LoginActivity;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MoreActivity extends BaseCompatActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    /**
     * Display titles in row order; a row's position decides both its delegate and its click
     * action, so adding or reordering entries needs matching changes in type1 and type2.
     */
    List<String> mList = new ArrayList<>();
    @Bind(R.id.rv_senior)
    RecyclerView mRvSenior;
    @Bind(R.id.btn_logout)
    Button mBtnLogout;

    private static final String TAG = "MoreActivity";
    /**
     * Null until initViews runs; the event handler checks for null because an event could arrive
     * before then.
     */
    private MultiItemTypeAdapter<String> settingAdapter;

    /**
     * Read by type1.convert to show the flag on the version row; set from the static flag in
     * onCreate, from a silent check's success, or from the event.
     */
    private boolean hasNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_more);
        ButterKnife.bind(this);
        setNavBarBackListener(mNavBar);
        initViews();
        // A silent check (no dialog or toast); if it finds a newer version it sets hasNewVersion
        // itself and refreshes the list.
        onCheckUpdateClicked(false);
        // Picks up a result already stored in the static flag, for example by an earlier check, so
        // the flag can show even when this screen's own check finds nothing new.
        hasNewVersion = AppVersionCheckTask.existNewVerison;
    }

    /**
     * The int argument only matches the event's signature and is unused; receiving the event
     * always marks a new version and redraws rows on the main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_EXIST_VERSION_NEW")
    public void eventExistNewAppVersion(int useless) {
        try {
            hasNewVersion = true;
            if (settingAdapter != null) {
                settingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        Drawable btnBg=DrawableUtils.createSelector(this);
        mBtnLogout.setBackground(btnBg);
        int[] seniors;
        // With the first package name the list is About, privacy policy, service agreement,
        // version check (positions 0 to 3); otherwise it is About and version check (0 and 1).
        if(getApplicationInfo().packageName.equals("com.dalvevio.superapp")){
            seniors = new int[]{R.string.AboutWeView_Title,
                    R.string.oge_privacy_policy,
                    R.string.oge_service_agreement,
                    R.string.Check_app_version,};
        }else{
            seniors = new int[]{R.string.AboutWeView_Title,
                    R.string.Check_app_version
            };
        }
        for (int i = 0; i < seniors.length; i++) {
            mList.add(getString(seniors[i]));
        }
        settingAdapter = new MultiItemTypeAdapter<>(this, mList);
        settingAdapter.addItemViewDelegate(type1);
        // With this package the logout button is hidden and no clear-account row is added, so only
        // type1 is registered.
        if (getApplicationInfo().packageName.equals("com.tata.super")){
            mBtnLogout.setVisibility(View.GONE);
        }else {
            // For any login type other than 1, a clear-account row is appended after the others:
            // position 4 with the first package, 2 otherwise. Its delegate type2 is registered
            // only here.
            if (SeeTimeSmartSDK.getInstance().getLoginType()!= 1){
                mList.add(getString(R.string.More_page_clear_account));
                settingAdapter.addItemViewDelegate(type2);
            }
        }


        mRvSenior.setLayoutManager(new LinearLayoutManager(this));
        mRvSenior.setAdapter(settingAdapter);
    }

    /**
     * Renders every row except the clear-account row. Each convert call installs a fresh click
     * listener whose action is chosen by position, not by title text.
     */
    ItemViewDelegate<String> type1 = new ItemViewDelegate<String>() {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_more;
        }

        @Override
        public boolean isForViewType(String item, int position) {
             // Must stay the exact complement of type2.isForViewType, or a position would match no
             // delegate or two.
             if (getApplicationInfo().packageName.equals("com.dalvevio.superapp")){
                return position != 4;
            }else {
                 return position != 2;
             }
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            // The flag shows only on the version-check row, position 3 with the first package and
            // 1 otherwise, and only while hasNewVersion is true. Every other row hides it
            // explicitly, because recycled views may still carry a visible flag.
            if (getApplicationInfo().packageName.equals("com.dalvevio.superapp")){
                if (position==3){
                    holder.setVisible(R.id.iv__flag, hasNewVersion);
                }else {
                    holder.setVisible(R.id.iv__flag, false);
                }
            }else {
                if (position==1){
                    holder.setVisible(R.id.iv__flag, hasNewVersion);
                }else {
                    holder.setVisible(R.id.iv__flag, false);
                }
            }
            holder.setText(R.id.tv_name, item);
            holder.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0: {
                            if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")){
                                Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/home-automation.aspx\n"));
                                startActivity(mIntent);
                            }else {
                                Intent intent = new Intent(activity, AboutActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                        // Position 1 is the privacy policy with the first package but the
                        // version-check row otherwise, so the action branches on the package name
                        // again.
                        case 1: {
                            if(getApplicationInfo().packageName.equals("com.dalvevio.superapp")){
                                Intent intent = new Intent(MoreActivity.this, BaseH5Activity.class);
                                // The local HTML asset is picked by language: any current language
                                // containing "CN" gets the _cn file, all others the _en file.
                                if (MyApplication.getInstance().getCurrentLang().contains("CN")) {
                                    intent.putExtra("url", "file:///android_asset/PrivacyPolicy_cn.html");
                                } else {
                                    intent.putExtra("url", "file:///android_asset/PrivacyPolicy_en.html");
                                }
                                intent.putExtra("title", getString(R.string.oge_privacy_policy));
                                startActivity(intent);
                            }else {
                                // update check is only enabled after this Unix time
                                if (System.currentTimeMillis() / 1000 > 1607443200L) {
                                    onCheckUpdateClicked(true);
                                }
                            }
                        }
                        break;
                        // Only reachable with the first package, where position 2 is the service
                        // agreement; in the other layout position 2 is the clear-account row
                        // handled by type2.
                        case 2: {
                            Intent intent = new Intent(MoreActivity.this, BaseH5Activity.class);
                            if (MyApplication.getInstance().getCurrentLang().contains("CN")) {
                                intent.putExtra("url", "file:///android_asset/ServiceAgreement_cn.html");
                            } else {
                                intent.putExtra("url", "file:///android_asset/ServiceAgreement_en.html");
                            }

                            intent.putExtra("title", getString(R.string.oge_service_agreement));
                            startActivity(intent);
                        }
                        break;
                        // Version-check row for the first package; tapping runs the check with
                        // dialogs, so the user gets a progress dialog and then an upgrade dialog
                        // or a toast.
                        case 3:
                            // update check is only enabled after this Unix time
                            if (System.currentTimeMillis() / 1000 > 1607443200L) {
                                onCheckUpdateClicked(true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };

    /**
     * Clear-account row; it is only registered when that row was appended in initViews. Its title
     * is not bound here, and a tap opens ClearAccoutActivity.
     */
    ItemViewDelegate<String> type2 = new ItemViewDelegate<String>() {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_more_2;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            if (getApplicationInfo().packageName.equals("com.dalvevio.superapp")){
                return position == 4;
            }else {
                return position == 2;
            }
        }

        @Override
        public void convert(ViewHolder holder, final String homeItemBean, final int position) {
            holder.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoreActivity.this, ClearAccoutActivity.class);
                    startActivity(intent);
                }
            });
        }
    };

    /**
     * Builds a version-query datagram from the current language code and sends it through the SDK;
     * results arrive through the callback below. showDialog decides between an interactive check
     * (progress dialog, toasts, upgrade dialog) and a silent one that only updates the flag.
     */
    public void onCheckUpdateClicked(final boolean showDialog) {
        try {
            String language = SuperApplication.getInstance().getLanguageArea().getLanguageCode();
            byte[] cmd = ServerDatagramFactory.build0x1F01((byte) 0, language, this);
            IResponseCallback callback = new DefaultResponseCallback() {

                @Override
                public void timeout(IRequest request) {

                }

                @Override
                public void error(IRequest request, IResponse response) {
                    if (showDialog) {
                        // Shown only for a user-started check; the server's error code is appended
                        // to the message text.
                        Toast.makeText(activity, getString(R.string.Show_msg_query_error) + response.getErrorCode(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        NewAppVersionEntity entity = (NewAppVersionEntity) response.getResult();
                        String versionServer = entity.getAppVersion();
                        String versionNow = VersionUtils.getVersionName(activity);
                        L.i(TAG, "versionServer=" + versionServer + "versionNow=" + versionNow);
                        // A positive comparison is taken to mean the server version is newer than
                        // the installed one. The static flag is then set so later screens see it
                        // at onCreate.
                        if (VersionUtils.compareVersions(versionServer, versionNow) > 0) {
                            AppVersionCheckTask.existNewVerison = true;
                            if (showDialog) {
                                AppUpdateManager.startUpgradeDialogActivity(activity, (NewAppVersionEntity) response.getResult(), false);
                            } else {
                                hasNewVersion = true;
                                // Silent path: the row is redrawn so type1.convert shows the flag.
                                settingAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (showDialog) {
                                Toast.makeText(activity, R.string.App_version_highest, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void before(IRequest request) {
                    if (showDialog) {
                        showDialogFragment(R.string.Show_msg_hold_on);
                    }
                }

                @Override
                public void after(IRequest request) {
                    // Runs in both modes, even though the progress dialog is only opened when
                    // showDialog is true.
                    closeDialgFragment();
                }
            };
            Request request = new RequestBuilder().callback(callback).requestBody(cmd).local(false).needAsyncResponse(false).build();
            SeeTimeSmartSDK.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the application's login state first, then opens the login screen marked fromLogout
     * before tearing down Bluetooth and the UDP listener.
     */
    @OnClick(R.id.btn_logout)
    public void onViewClicked() {
        MyApplication.getInstance().logout();
        try {
            Intent intent1 = new Intent(MoreActivity.this, LoginActivity.class);
            intent1.putExtra("fromLogout",true);
            startActivity(intent1);
            disconnectBluetooth();
            SeeTimeSmartSDK.getInstance().unregisterUDPListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the screen closes even if starting the login screen or the teardown
        // throws.
        finish();
    }
}
