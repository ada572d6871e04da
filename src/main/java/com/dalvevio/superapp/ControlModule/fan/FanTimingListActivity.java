/*
 * Lists a fan's timers and lets the user add up to eight, edit, toggle and delete them. For a real
 * device, each change goes through SeeTimeSmartSDK.operateTimings. Each response, a poll every 6
 * seconds while the screen is resumed and an EventBus event all replace the whole list with what
 * the device reports. For a virtual device there is no polling or network call: toggles and
 * deletes change the adapter directly, and add or edit results come back from FanAddTimingActivity
 * in onActivityResult. mModifyPosition carries the tapped row index from the click to that result.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFanTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 定时Activity
 */
public class FanTimingListActivity extends BaseControlActivity {

    /**
     * These request codes tell onActivityResult whether the returned timer replaces a row or is
     * appended.
     */
    public static final int REQUEST_CODE_MODIFY = 300;
    public static final int REQUEST_CODE_ADD = 400;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_no_dingshi)
    LinearLayout mTvNoDingshi;
    @Bind(R.id.lv_timing)
    ListView mLvTiming;

    List<OgeCommonTiming> mTimingList = new ArrayList<>();
    private Timer mTimer;
    private TimerTask mTimerTask;
    QuickAdapter<OgeCommonTiming> mQuickAdapter;
    private IResponseCallback queryTimingResonseCallback;
    private OgeFanModel device;
    /**
     * Set on item click and read in onActivityResult, so it holds the row last opened for editing.
     */
    private int mModifyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_timing_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        device = (OgeFanModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above 7 means eight timers already exist, so the ninth is refused with a
                // tip naming 8; with seven the add screen opens.
                if (mQuickAdapter.getCount() > 7) {
                    Toast.makeText(FanTimingListActivity.this,
                            String.format(getString(R.string.TimerView_TimeCountMax_Tip),8),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(FanTimingListActivity.this,
                        FanAddTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", device);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });

        mQuickAdapter = new QuickAdapter<OgeCommonTiming>(FanTimingListActivity.this,
                R.layout.list_item_plug_timing, mTimingList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                    OgeCommonTiming item1) {
                // Assumes every list item is an OgeFanTiming.
                final OgeFanTiming item = (OgeFanTiming) item1;
                helper.setText(
                        R.id.tv_time,
                        new SimpleDateFormat("HH:mm", Locale.getDefault())
                                .format(item.getExecuteTimeDate()));

                if (item.getSwitchState() == 1) {
                    // Gear 1 to 5 maps to gears index 0 to 4; any other gear throws on the array
                    // lookup.
                    helper.setText(
                            R.id.tv_used,
                            getResources().getString(R.string.Scene_creat_task_row1)
                                    + "  " + getResources().getString(gears[item.getGear() - 1]));
                } else {
                    helper.setText(R.id.tv_used, R.string.Scene_creat_task_row2);
                }

                helper.setText(R.id.tv_repeat, item.getRepeatString(mLvTiming));

                helper.setImageResource(R.id.iv_used,
                        item.getEnabled() ? R.drawable.fish_on : R.drawable.fish_off);
                helper.setOnClickListener(R.id.iv_used, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles a copy so the shown row is unchanged until the device's response
                        // refreshes the list. An enabled timer gives a clone set to 0, a disabled
                        // one gives 1.
                        OgeFanTiming clone = item.clone();
                        clone.setEnabled(!item.getEnabled() ? 1 : 0);
                        if (device.isVirtualDevice()) {
                            item.setEnabled(!item.getEnabled() ? 1 : 0);
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            SeeTimeSmartSDK.operateTimings(device, 2, clone, queryTimingResonseCallback);
                        }
                    }
                });

                // The row layout's switch label is hidden for fan timers; the on/off state is
                // shown by iv_used.
                helper.setVisible(R.id.tv_switch, false);
            }

            private int[] gears = new int[]{R.string.Fan_speed_level_1, R.string.Fan_speed_level_2, R.string.Fan_speed_level_3, R.string.Fan_speed_level_4, R.string.Fan_speed_level_5};
        };

        // Shared by polling, toggling and deleting, so every device reply clears the adapter and
        // refills it from the returned list.
        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                ArrayList<OgeCommonTiming> mTimingList = (ArrayList<OgeCommonTiming>) response.getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(mTimingList);
                hiddenNoTimerLayout();
                clearReceiversTimes();
            }
        };

        mLvTiming.setAdapter(mQuickAdapter);
        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(FanTimingListActivity.this,
                        FanAddTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", device);
                intent.putExtra("OgeCommonTiming", mQuickAdapter.getItem(position));
                // Saved before launching so a virtual device's edited timer can be put back in the
                // same row.
                mModifyPosition = position;
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            }
        });
        mLvTiming
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, final int pos, long id) {
                        // The sheet offers index 0 (cancel) and index 1 (delete); only index 1 is
                        // acted on.
                        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(
                                activity, new int[]{
                                R.string.MsgView_SheetCancel_Action,
                                R.string.Infrared_setting_bottom});
                        customBottomSheetDialog
                                .setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                                    @Override
                                    public void onActionItemClicked(int position) {
                                        switch (position) {
                                            case 1: // delete
                                                if (device.isVirtualDevice()) {
                                                    mQuickAdapter.remove(pos);
                                                } else {
                                                    // Operation code 1 is the one this screen passes for
                                                    // delete; 2 is used for the enable toggle.
                                                    SeeTimeSmartSDK.operateTimings(device, 1, mQuickAdapter.getItem(pos), queryTimingResonseCallback);
                                                }
                                                break;
                                        }
                                    }
                                });
                        customBottomSheetDialog.show();
                        // Returning true consumes the long press, so the item click does not also
                        // open the edit screen.
                        return true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Virtual devices are never polled. For real ones the first query runs at once (delay 0)
        // and then every 6000 ms. A new Timer is made each time because the one cancelled in
        // onPause cannot be rescheduled.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 6000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only virtual devices use the returned timer. For a real device onResume runs after this
        // and restarts polling with an immediate query, which picks up the change from the device.
        if (resultCode == RESULT_OK) {
            if (device.isVirtualDevice()) {
                switch (requestCode) {
                    case REQUEST_CODE_MODIFY:
                        OgeCommonTiming modifiedTiming = (OgeCommonTiming) data.getSerializableExtra("OgeCommonTiming");
                        mQuickAdapter.set(mModifyPosition, modifiedTiming);
                        break;
                    case REQUEST_CODE_ADD:
                        OgeCommonTiming plugTiming = (OgeCommonTiming) data.getSerializableExtra("OgeCommonTiming");
                        mQuickAdapter.add(plugTiming);
                        hiddenNoTimerLayout();
                        break;
                }
            }
        }
    }

    /**
     * Despite the name, this shows the empty-state layout when the adapter has no rows and hides
     * it otherwise.
     */
    private void hiddenNoTimerLayout() {
        if (mQuickAdapter.getCount() == 0) {
            mTvNoDingshi.setVisibility(View.VISIBLE);
        } else {
            mTvNoDingshi.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for this tag and replaces the whole list, just as the query callback
     * does.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "PLUG_EVENT_TAG_0x0402_0x02")
    public void receiver0x0402(ArrayList<OgeCommonTiming> timings) {
        mQuickAdapter.clear();
        mQuickAdapter.addAll(timings);
        hiddenNoTimerLayout();
        clearReceiversTimes();
    }

    class QueryTimeTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread and queries with the base class's
            // mCommonDevice; results arrive through queryTimingResonseCallback.
            SeeTimeSmartSDK.queryTimings(mCommonDevice, queryTimingResonseCallback);
        }
    }

}
