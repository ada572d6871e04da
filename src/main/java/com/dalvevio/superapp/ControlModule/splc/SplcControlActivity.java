/*
 * Main screen of a multi-switch device: a tab bar over a pager whose first tab is always "群控",
 * followed by one tab per layout item. onCreate casts the shared device to OgeSplcModel and builds
 * the tabs from the locally cached layout, or from a fixed "全屋" tab if there is none. Each
 * onResume downloads the layout from the server, caches it, rewrites the shared mName list, and
 * then either refreshes or rebuilds the adapter's fragments. initBindCallBack installs a service
 * callback that checks the timezone and subscribes to device query results. Each result is applied
 * to the model, saved, and posted on EventBus under TAG.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.bean.DownloadLayoutReq;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.CustomScrollViewPager;
import com.dalvevio.superapp.view.SplcContentFragmentAdapter;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 类描述：多联开关主界面
 */
public class SplcControlActivity extends BaseControlActivity {

    /**
     * Also used as the EventBus tag in initBindCallBack, so subscribers must listen on this exact
     * string.
     */
    public static final String TAG = "SplcControlActivity";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    CustomScrollViewPager mViewPager;
    @Bind(R.id.iv_edit)
    RelativeLayout mIvEdit;

    private SplcContentFragmentAdapter adapter;
    /**
     * The same object as mCommonDevice, set by the cast in onCreate. It stays null if the cast
     * fails, which onResume checks.
     */
    protected OgeSplcModel mSplcModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_control);
        ButterKnife.bind(this);
        try {
            // If the cast throws, initView and initBindCallBack are both skipped.
            mSplcModel = (OgeSplcModel) mCommonDevice;
            initView();
            initBindCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab titles, with index 0 always "群控". The same list instance is passed to the adapter and
     * rewritten in onResume.
     */
    private List<String> mName = new ArrayList<>();
    /**
     * Index of the selected tab. Index 0 hides the edit button.
     */
    private int mPosition;

    private void initView() {

        mSplcModel.setCycleNumber(0);
        mSplcModel.setMoudlu(23);
        mSplcModel.setValue(1);
        // A cached layout with items "A" and "B" gives the tabs 群控, A, B. With no cached layout
        // the tabs are 群控 and 全屋.
        DownloadLayoutResponse.ResultBean resultBean =SplcManager.getResultBean(this,mSplcModel);
        if (resultBean != null) {
            mName.add("群控");
            for (int i = 0; i < resultBean.getLayoutContent().getLayoutItems().size(); i++) {
                mName.add(resultBean.getLayoutContent().getLayoutItems().get(i).getLayoutName());
            }
        } else {
            mName.add("群控");
            mName.add("全屋");
        }


        // resultBean may be null here when there is no cached layout.
        adapter = new SplcContentFragmentAdapter(getSupportFragmentManager(), mName, mSplcModel, resultBean);
        mViewPager.setAdapter(adapter);
        //将TabLayout与ViewPager绑定在一起
        mTabLayout.setupWithViewPager(mViewPager);

        mNavBar.setText(mSplcModel.getDeviceName());

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                SplcControlActivity.this.finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens device settings with the device under the "OgeCommonDeviceModel" extra.
                Intent intent = new Intent(activity, DeviceSettingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                startActivity(intent);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPosition = tab.getPosition();
                // The edit button is shown only on layout tabs, that is index 1 and above.
                if (mPosition == 0) {
                    mIvEdit.setVisibility(View.GONE);
                } else {
                    mIvEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //编辑按钮，点击后跳转到添加灯的界面
    @OnClick(R.id.iv_edit)
    public void onViewClicked() {
        // If getMutilShunt() is 1, the lamp search screen opens with route 1. Any other value
        // opens AddLampRouteActivity. Both screens get the model under the same extra.
        if (mSplcModel.getMutilShunt() == 1) {
            Intent intent = new Intent(this, SearchLampActivity.class);
            intent.putExtra("route", 1);
            intent.putExtra("OgeCommonDeviceModel",mSplcModel);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddLampRouteActivity.class);
            intent.putExtra("OgeCommonDeviceModel",mSplcModel);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the cast in onCreate failed.
        if (mSplcModel != null) {
            DownloadLayoutReq req = new DownloadLayoutReq();
            req.setDID(mSplcModel.getDeviceID());
            SeeTimeHttpSmartSDK.downloadLayoutContent(req, new IDataCallBack<DownloadLayoutResponse>() {
                @Override
                public void onSuccess(DownloadLayoutResponse downloadLayoutResponse) {
                    // The freshly downloaded server layout.
                    DownloadLayoutResponse.ResultBean resultBean1 = downloadLayoutResponse.getData();
                    //本地数据
                    DownloadLayoutResponse.ResultBean resultBean = SplcManager.getResultBean(mSplcModel);
                    // The old tab count, captured before the list is cleared. Example: 3 old tabs
                    // and a server layout with 2 items gives 1 + 2 = 3, so only the data is
                    // refreshed, provided the local layout has not changed.
                    int size = mName.size();
                    mName.clear();
                    mName.add("群控");
                    for (int i = 0; i < resultBean1.getLayoutContent().getLayoutItems().size(); i++){
                        mName.add(resultBean1.getLayoutContent().getLayoutItems().get(i).getLayoutName());
                    }
                    // The cache now holds the server layout, which the next onCreate or onResume
                    // will read.
                    SplcManager.setResultBean( SplcControlActivity.this,mSplcModel,resultBean1);
                    //数量相同且布局未变更时只刷新数据，否则重建页面
                    if(size == mName.size() && !resultBean.getLayoutContent().isLayoutHaschanged()){
                        adapter.refreshFragmentData(mName,resultBean1);
                    }else {
                        adapter.RefreshFragments(mName, resultBean1);
                    }

                }

                @Override
                public void onError(int errorCode, String message) {
                    // On a download error the tabs stay as they are and the adapter only shows its
                    // hint.
                    adapter.refreshFragmentHint();
                }
            });
        }

    }


    protected void initBindCallBack() {
        // Assigned to the inherited mServiceBindCallback; the base class decides when it is
        // invoked.
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                //检查时区
                checkTimezone();

                // A new callback is added on each service connection. It expects "device_name" as
                // a String and "status" as raw bytes in the result map.
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        String name = (String) result.get("device_name");
                        byte[] workState = (byte[]) result.get("status");
                        L.i(TAG, "0x0301 查询的工作状态:" + Arrays.toString(workState));
                        mSplcModel.setDeviceName(name);
                        mSplcModel.parseWorkStatus(workState);
                        // The parsed state is saved under the model's id before the UI is told
                        // about it.
                        mSplcModel.update(mSplcModel.getId());
                        // The EventBus post is queued on the inherited handler rather than sent
                        // directly from the service callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(mSplcModel, TAG);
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


}
