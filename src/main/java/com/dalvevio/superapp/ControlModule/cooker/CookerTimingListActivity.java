/*
 * Shows a cooker's timings in a list and lets the user add, edit, enable or disable, and delete
 * them. For a virtual device every change is made directly on the adapter's list. For a real
 * device each change is sent through SeeTimeSmartSDK.operateTimings, and a successful operation
 * starts a queryTimings whose success callback replaces the whole list. While the screen is
 * resumed, a real device is also polled every six seconds, and timing lists posted on the event
 * bus replace the rows too. initViews creates both SDK callbacks, so it has to run before onResume
 * starts polling.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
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

public class CookerTimingListActivity extends BaseControlActivity {

    /**
     * The same object as mCommonDevice, cast to the cooker type; the row binder reads its
     * temperature display type.
     */
    private OgeCookerModel mOgeCookerModel;
    private static String TAG = CookerTimingListActivity.class.getSimpleName();

    /**
     * Wraps mTimingList; query results and event-bus pushes swap its contents through clear and
     * addAll rather than building a new adapter.
     */
    QuickAdapter<OgeCommonTiming> mQuickAdapter;

    /**
     * Both request codes are acted on in onActivityResult only when the device is virtual.
     */
    public static final int REQUEST_CODE_MODIFY = 300; //修改定时

    public static final int REQUEST_CODE_ADD = 400; //添加定时

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    @Bind(R.id.lv_timing)
    ListView mLvTiming;

    @Bind(R.id.tv_no_dingshi)
    LinearLayout mTvNoDingshi;

    List<OgeCommonTiming> mTimingList = new ArrayList<>();

    /**
     * Set by the item click just before the edit screen opens, and read in onActivityResult to
     * replace that same row.
     */
    private int mModifyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_plug_timing_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        // Without a device the activity closes and returns before registering on the event bus and
        // before building any views.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
            return;
        } else {
            mOgeCookerModel = (OgeCookerModel) mCommonDevice;
        }
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Read from the intent extra, separate from mCommonDevice. It decides the virtual and real
     * paths and is passed to the edit screen and to operateTimings, while every query uses
     * mCommonDevice.
     */
    private OgeCookerModel device;

    private void initViews() {
        device = (OgeCookerModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen is allowed while seven or fewer rows exist, which caps
                // the list at eight; with eight rows the tap does nothing.
                if (mQuickAdapter.getCount() <= 7) {
                    Intent intent = new Intent(CookerTimingListActivity.this, CookerAddTimingActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", device);
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                }
            }
        });

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mQuickAdapter = new QuickAdapter<OgeCommonTiming>(this, R.layout.list_item_cooker_timing, mTimingList) {

            @Override
            protected void convert(BaseAdapterHelper helper, OgeCommonTiming commonTiming) {
                // The cast assumes every list entry is a cooker timing.
                final OgeCookerTiming item = (OgeCookerTiming) commonTiming;
                helper.setText(R.id.tv_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.getExecuteTimeDate()));
                helper.setText(R.id.tv_desp, item.getDesp(getApplicationContext(), mOgeCookerModel.getTemperatureDisplayType()));
                helper.setImageResource(R.id.iv_used, item.getEnabled() ? R.drawable.fish_on : R.drawable.fish_off);
                helper.setOnClickListener(R.id.iv_used, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A real device changes a flipped clone, so the row on screen keeps its
                        // old state until the re-query returns. For example, an enabled item sends
                        // a copy with enabled set to 0.
                        OgeCookerTiming copy = item.clone();
                        copy.setEnabled(item.getEnabled() ? (byte) 0 : (byte) 1);
                        // A virtual device has no server round trip, so the item is flipped in
                        // place and the list redrawn.
                        if (device.isVirtualDevice()) {
                            item.setEnabled(item.getEnabled() ? (byte) 0 : (byte) 1);
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            // 2: edit timing
                            SeeTimeSmartSDK.operateTimings(device, 2, copy,
                                    operateTimingResonseCallback);
                        }
                    }
                });

            }
        };
        // Success swaps in the returned list and updates the empty placeholder; error and timeout
        // only run the default handling.
        queryTimingResonseCallback = new DefaultResponseCallback() {
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @SuppressWarnings("unchecked")
            public void success(IRequest request, IResponse response) {
                // This local list shadows the field, but the adapter's clear and addAll still
                // update the list the adapter wraps.
                ArrayList<OgeCommonTiming> mTimingList = (ArrayList<OgeCommonTiming>) response
                        .getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(mTimingList);
                hiddenNoTimerLayout();
                clearReceiversTimes();
            }
        };
        // Any successful add, edit or delete is followed by a fresh query, so the list always
        // shows what the device reports; failures get only the default handling.
        operateTimingResonseCallback = new DefaultResponseCallback() {
            public void success(IRequest request, IResponse response) {
                SeeTimeSmartSDK.queryTimings(mCommonDevice,
                        queryTimingResonseCallback);
            }
        };
        mLvTiming.setAdapter(mQuickAdapter);
        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CookerTimingListActivity.this, CookerAddTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", device);
                // Passing the selected timing lets the edit screen open with its current values.
                intent.putExtra("OgeCommonTiming", mQuickAdapter.getItem(position));
                mModifyPosition = position;
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            }
        });
        mLvTiming.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                // Index 0 of the sheet is Cancel and index 1 is Delete; only index 1 is handled.
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{
                        R.string.Cancel_Btn, R.string.DeviceListView_Dele_Text});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        switch (position) {
                            case 1:
                                if (device.isVirtualDevice()) {
                                    // For a virtual device the row is removed locally, with no SDK
                                    // call.
                                    mQuickAdapter.remove(pos);
                                } else {
                                    // 1: delete timing
                                    SeeTimeSmartSDK.operateTimings(device, 1,
                                            mQuickAdapter.getItem(pos),
                                            operateTimingResonseCallback);
                                }

                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        //when app come from background, query timer
        super.onResume();
        // Polling starts at once (delay 0) and repeats every 6000 ms. Each resume creates a new
        // Timer, and onPause cancels it.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 6 * 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only virtual devices use the returned timing, because real devices get their updates
        // through the re-query and polling.
        if (resultCode == RESULT_OK) {
            if (device.isVirtualDevice()) {
                switch (requestCode) {
                    case REQUEST_CODE_ADD:
                        OgeCommonTiming commonTiming = (OgeCommonTiming) data.getSerializableExtra
                                ("OgeCommonTiming");
                        mQuickAdapter.add(commonTiming);
                        hiddenNoTimerLayout();
                        break;
                    case REQUEST_CODE_MODIFY:
                        OgeCommonTiming modifiedTiming = (OgeCommonTiming) data.getSerializableExtra
                                ("OgeCommonTiming");
                        // This overwrites the row remembered when the edit screen was opened.
                        mQuickAdapter.set(mModifyPosition, modifiedTiming);
                        break;
                }
            }
        }
    }

    /**
     * The placeholder is shown only when the adapter is empty.
     */
    private void hiddenNoTimerLayout() {
        if (mQuickAdapter.getCount() != 0) {
            mTvNoDingshi.setVisibility(View.GONE);
        } else {
            mTvNoDingshi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check is needed because a virtual device never creates a Timer.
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
     * Runs on the main thread and does the same list swap as a successful query, so pushed lists
     * and polled lists are handled the same way.
     */
    @Subscriber(tag = "PLUG_EVENT_TAG_0x0402_0x02", mode = ThreadMode.MAIN)
    public void receiver0x0402(ArrayList<OgeCommonTiming> timings) {
        mQuickAdapter.clear();
        mQuickAdapter.addAll(timings);
        hiddenNoTimerLayout();
        clearReceiversTimes();
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private IResponseCallback queryTimingResonseCallback;
    private IResponseCallback operateTimingResonseCallback;

    /**
     * Runs on the Timer's own thread and only issues the query; the callback does all list
     * updates.
     */
    class QueryTimeTask extends TimerTask {

        @Override
        public void run() {
            SeeTimeSmartSDK.queryTimings(mCommonDevice, queryTimingResonseCallback);
        }

    }
}
