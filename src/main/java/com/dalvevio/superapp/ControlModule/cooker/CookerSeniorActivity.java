/*
 * Builds the slow cooker's advanced-function menu. initData fills mItems with five rows, each
 * pairing an icon and a title string with the activity class that row opens. initViews binds those
 * rows to a RecyclerView through a CommonAdapter. Tapping a row starts its linked activity and
 * passes the current device under the "OgeCommonDeviceModel" extra. mCommonDevice comes from the
 * base class; when it is null, the page reports the device as deleted and closes before any list
 * is built.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.cooker.senior.CookerControlRecordActivity;
import com.dalvevio.superapp.ControlModule.cooker.senior.CookerSeniorKeepwarmSettingActivity;
import com.dalvevio.superapp.ControlModule.cooker.senior.CookerSeniorTempChangeActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 慢煮机高级功能：定时、烹饪记录、保温温度、温度单位、通用设置
 */
public class CookerSeniorActivity extends BaseControlActivity {
    private NavigationBar mNavBar;
    private RecyclerView mRv;
    /**
     * The adapter is given this same list, so the order in which initData adds items is the order
     * of the rows on screen.
     */
    private List<DeviceSettingActivity.SettingItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_senior);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mRv = (RecyclerView) findViewById(R.id.rv);
        // With no device, initData and initViews are skipped, so no row can ever start a page with
        // a null device extra.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
        } else {
            setNavBarBackListener(mNavBar);
            initData();
            initViews();
        }
    }

    private void initData() {
        // Clearing first keeps the five rows from doubling if initData runs a second time on this
        // instance.
        mItems.clear();
        DeviceSettingActivity.SettingItem timing = DeviceSettingActivity.createNormalItem(R.drawable.icon_cooker_timer, R.string.Cooker_Advance_Timing, "");
        timing.linkClass = CookerTimingListActivity.class;
        mItems.add(timing);
        DeviceSettingActivity.SettingItem record = DeviceSettingActivity.createNormalItem(R.drawable.icon_cooker_record, R.string.Cooker_Advance_Record, "");
        record.linkClass = CookerControlRecordActivity.class;
        mItems.add(record);
        DeviceSettingActivity.SettingItem keepWarm = DeviceSettingActivity.createNormalItem(R.drawable.icon_cooker_keepwarm, R.string.Cooker_Advance_Keepwarm_Set, "");
        keepWarm.linkClass = CookerSeniorKeepwarmSettingActivity.class;
        mItems.add(keepWarm);
        DeviceSettingActivity.SettingItem tempUnit = DeviceSettingActivity.createNormalItem(R.drawable.icon_cooker_temp_unit, R.string.Cooker_Advance_Temp_Unit, "");
        tempUnit.linkClass = CookerSeniorTempChangeActivity.class;
        mItems.add(tempUnit);
        DeviceSettingActivity.SettingItem normalItem = DeviceSettingActivity.createNormalItem(R.drawable.icon_cooker_common_settings, R.string.Cooker_Advance_Normal_Set, "");
        // The last row opens the generic device settings page rather than a cooker-specific page,
        // and it receives the same device extra.
        normalItem.linkClass = DeviceSettingActivity.class;
        mItems.add(normalItem);
    }

    private void initViews() {
        CommonAdapter<DeviceSettingActivity.SettingItem> adapter = new CommonAdapter<DeviceSettingActivity.SettingItem>(this,
                R.layout.list_item_device_setting_1, mItems) {
            @Override
            protected void convert(ViewHolder holder, final DeviceSettingActivity.SettingItem item, int position) {
                holder.setImageResource(R.id.iv_icon, item.resId);
                holder.setText(R.id.tv_title, getString(item.titleResId));
                // The description view is hidden on every row, so each row shows only its icon and
                // title.
                holder.setVisible(R.id.tv_desp, false);
                holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final, so each listener keeps its own row's item, and linkClass
                        // alone decides which page opens.
                        Intent intent = new Intent(activity, item.linkClass);
                        // This is the same key that the feeder pages in this document use when
                        // they pass a device to the pages they open.
                        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                        startActivity(intent);
                    }
                });
            }
        };
        // A LinearLayoutManager lays the rows out as a single vertical column.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
    }
}
