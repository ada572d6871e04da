/*
 * Hosts the slow cooker's main screen, switching between a cooking fragment and a recipe fragment
 * from a two-tab bottom bar. onCreate builds the service callback, then the fragments, then the
 * tab bar. Work-state data reaches the shared cooker model by two routes: a 0x0301 query answered
 * once the device service connects, and state pushed through didReceiveDeviceWorkStateChange. Both
 * feed the cooking fragment's work panel, and online or offline changes are forwarded to whichever
 * fragments already have views. Tab changes requested from the cooking fragment go through the
 * bar, so the bar's highlight and the visible fragment stay in step.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.superapp.R;

import java.util.Arrays;
import java.util.Map;

/**
 * 慢煮机主界面：底部两个标签，烹饪（CookerControlFragment）和菜谱（CookeHomeFragment）
 */
public class CookerControlActivity extends BaseCookerControlActivity implements BottomNavigationBar.OnTabSelectedListener,
        CookerControlFragment.OnTabChangeListner {
    private static final String TAG = "CookerControlActivity";
    /**
     * 菜谱/自定义烹饪开始成功后回到本页面的烹饪标签
     */
    public static final String SET_COOK_SUCCESS = "SET_COOK_SUCCESS";

    private BottomNavigationBar mBottomNavigationBar;
    private CookerControlFragment mCookerControlFragment;
    private CookeHomeFragment mCookeHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_control);
        // Without a device model nothing below can work: every later step reads mCommonDevice or
        // the cooker model. The screen reports the device as deleted and closes before any view or
        // fragment is set up.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
            return;
        }
        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // Only assigns mServiceBindCallback; the query callback inside it is registered later,
        // when onServiceConnected runs.
        initBindCallBack();
        initFragments();
        initBottomNavigationBar();
    }

    private void initFragments() {
        mCookerControlFragment = CookerControlFragment.newInstance(mOgeCookerModel);
        mCookerControlFragment.setOnTabChangeListner(this);
        mCookeHomeFragment = CookeHomeFragment.newInstance(mOgeCookerModel, CookeHomeFragment.BS_TYPE_CONTROL);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager may still hold fragments under
        // these tags. Removing them first keeps each tag to one fragment in rl_content instead of
        // stacking old copies under the new ones. The tags must match the ones used in add below.
        for (String tag : new String[]{"cooker_control", "cooke_home"}) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        // The recipe fragment starts hidden, so the cooking fragment is visible, matching first
        // selected position 0 on the tab bar.
        transaction.add(R.id.rl_content, mCookerControlFragment, "cooker_control")
                .add(R.id.rl_content, mCookeHomeFragment, "cooke_home")
                .hide(mCookeHomeFragment)
                .commit();
    }

    private void initBottomNavigationBar() {
        mBottomNavigationBar.setTabSelectedListener(this);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.setAutoHideEnabled(false);
        BottomNavigationItem cookingItem = new BottomNavigationItem(R.drawable.icon_tab_cooking_select, R.string.Cooker_Tar_Cooking)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.icon_tab_cooking_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999);
        BottomNavigationItem recipeItem = new BottomNavigationItem(R.drawable.icon_tab_recipe_select, R.string.Cooker_Tar_Recipe)
                .setActiveColorResource(R.color.main_blue)
                .setInactiveIconResource(R.drawable.icon_tab_recipe_normal)
                .setInActiveColorResource(R.color.main_text_hint_color999999);
        // The order in which items are added fixes the positions onTabSelected relies on: 0 is
        // cooking and 1 is recipe. initialise must come after all items and settings.
        mBottomNavigationBar.addItem(cookingItem)
                .addItem(recipeItem)
                .setFirstSelectedPosition(0)
                .initialise();
    }

    /**
     * 设备0x0301查询成功：更新工作状态
     */
    protected void initBindCallBack() {
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                checkTimezone();
                // The query result is a map with the keys "device_name" (String) and "status" (raw
                // work-state bytes). Both go into the shared cooker model, which update then
                // writes back under its own id.
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        String deviceName = (String) result.get("device_name");
                        byte[] workStatus = (byte[]) result.get("status");
                        L.i(TAG, "0x0301 查询的工作状态:" + Arrays.toString(workStatus));
                        mOgeCookerModel.setDeviceName(deviceName);
                        mOgeCookerModel.parseWorkStatus(workStatus);
                        mOgeCookerModel.update(mOgeCookerModel.getId());
                        // Only the view refresh is posted through handler; the model has already
                        // been updated on the thread that delivered the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshWorkPanelStatus();
                            }
                        });
                    }
                });
            }

            @Override
            public void onServiceDisconnected() {
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing true to selectTab makes the bar call onTabSelected, which shows the cooking
        // fragment. The panel is then refreshed for the cooking that just started.
        if (intent.getBooleanExtra(SET_COOK_SUCCESS, false)) {
            mBottomNavigationBar.selectTab(0, true);
            refreshWorkPanelStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 2 = 离线
        if (mCommonDevice.getOnLineState() == 2) {
            noticeOffLine();
        } else {
            noticeOnLine();
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Routed through the bar, with the listener call enabled, so the highlight changes and
        // onTabSelected swaps the fragments.
        mBottomNavigationBar.selectTab(index, true);
    }

    @Override
    public void onTabSelected(int position) {
        // Exactly one of the two fragments is shown after each switch; any position other than 0
        // means the recipe tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.hide(mCookeHomeFragment).show(mCookerControlFragment);
        } else {
            transaction.hide(mCookerControlFragment).show(mCookeHomeFragment);
        }
        transaction.commit();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    protected void refreshWorkPanelStatus() {
        mCookerControlFragment.refreshWorkPanel();
    }

    /**
     * 设备上报的工作状态（0x0402_01）
     */
    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel deviceModel) {
        // State pushed for another device, another model type or without report bytes leaves the
        // local model untouched. Every event still reaches the base class below.
        if (deviceModel instanceof OgeCookerModel && deviceModel.getDeviceID() == mOgeCookerModel.getDeviceID()
                && deviceModel.getReportStates() != null) {
            mOgeCookerModel.parseWorkStatus(deviceModel.getReportStates());
            clearReceiversTimes();
        }
        super.didReceiveDeviceWorkStateChange(deviceModel);
    }

    @Override
    public void noticeOnLine() {
        // The fragment transaction is committed asynchronously, so on the first onResume the
        // fragments may not have views yet. Those fragments are skipped rather than being asked to
        // update views that do not exist.
        if (mCookerControlFragment.getView() != null) {
            mCookerControlFragment.noticeOnLine();
        }
        if (mCookeHomeFragment.getView() != null) {
            mCookeHomeFragment.noticeOnLine();
        }
    }

    @Override
    public void noticeOffLine() {
        if (mCookerControlFragment.getView() != null) {
            mCookerControlFragment.noticeOffLine();
        }
        if (mCookeHomeFragment.getView() != null) {
            mCookeHomeFragment.noticeOffLine();
        }
    }
}
