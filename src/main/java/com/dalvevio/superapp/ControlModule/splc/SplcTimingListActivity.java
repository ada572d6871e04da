/*
 * Shows the timers of one device taken from the launching Intent, and lets the user add, edit,
 * toggle and delete them. For a real device, each toggle or delete goes through
 * SeeTimeSmartSDK.operateTimings with the shared queryTimingResonseCallback. That callback, or the
 * tagged EventBus event, replaces the whole list with the timings it delivers. A Timer started in
 * onResume also queries the device every 6 seconds until onPause cancels it. For a virtual device
 * nothing is sent: toggles, deletes and the results returned from SplcAddTimingActivity edit the
 * adapter in place.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.app.Activity;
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
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSplcTiming;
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
 * 分路定时列表
 *
 */
public class SplcTimingListActivity extends BaseControlActivity {


    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell an edited
     * timing from a new one.
     */
    public final static int REQUEST_CODE_MODIFY = 100;
    public static final int REQUEST_CODE_ADD = 200;
    /**
     * Shared by the toggle, delete and periodic query paths: any successful response replaces the
     * whole displayed list.
     */
    private IResponseCallback queryTimingResonseCallback;
    /**
     * Backing list given to the adapter when it is built; later changes go through the adapter's
     * clear, add, set and remove.
     */
    List<OgeSplcTiming> mTimingList = new ArrayList<>();
    QuickAdapter<OgeSplcTiming> mQuickAdapter;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_no_dingshi)
    LinearLayout mTvNoDingshi;
    @Bind(R.id.lv_timing)
    ListView mLvTiming;
    private OgeSplcModel device;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Row index of the timing opened for editing, kept until its result returns; -1 means no row
     * has been opened yet.
     */
    private int mModifyPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_timing_list);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered here and unregistered only in onDestroy, so receiver0x0402 keeps updating the
        // list while the screen is paused.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        // The device model travels under the same extra key that is forwarded to
        // SplcAddTimingActivity. onResume dereferences it, so the launching Intent must supply it.
        device = (OgeSplcModel) getIntent().getSerializableExtra(
                "OgeCommonDeviceModel");

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 8 timers. With 8 or more, the tip is shown and the add screen
                // stays closed; with 7, the add screen still opens.
                if (mQuickAdapter.getCount() > (8 - 1)) {
                    Toast.makeText(
                            SplcTimingListActivity.this.activity,
                            String.format(
                                    getString(R.string.TimerView_TimeCountMax_Tip),
                                    8), Toast.LENGTH_SHORT).show();
                } else {
                    Intent addTimerIntent = new Intent(SplcTimingListActivity.this,
                            SplcAddTimingActivity.class);
                    addTimerIntent.putExtra("OgeCommonDeviceModel", device);
                    startActivityForResult(addTimerIntent, REQUEST_CODE_ADD);
                }
            }
        });

        mQuickAdapter = new QuickAdapter<OgeSplcTiming>(this,
                R.layout.list_item_splc_timing, mTimingList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OgeSplcTiming item) {
                // Execution time shown as 24-hour hours and minutes, e.g. 7:05 in the evening
                // shows as 19:05.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String minutes = format.format(item.getExecuteTimeDate());
                helper.setText(R.id.tv_time, minutes);
                helper.setText(R.id.tv_repeat, item.getRepeatString(mLvTiming));
                helper.setText(R.id.tv_switch, item.getSwitchString(mLvTiming));
                helper.setImageResource(R.id.iv_used,
                        item.getEnabled() ? R.drawable.splc_kaiguan_on : R.drawable.splc_kaiguan_off);
                helper.setOnClickListener(R.id.iv_used, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clone carries the flipped state to the device, so the shown item
                        // keeps its state until a response refreshes the list. Only for a virtual
                        // device is the item itself flipped.
                        OgeSplcTiming temp = item.clone();
                        temp.setEnabled(item.getEnabled() ? 0 : 1);
                        if (device.isVirtualDevice()) {
                            item.setEnabled(item.getEnabled() ? 0 : 1);
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            // 2: add or modify
                            SeeTimeSmartSDK.operateTimings(device, 2,
                                    temp,
                                    queryTimingResonseCallback);
                        }
                    }
                });
            }
        };

        mLvTiming.setAdapter(mQuickAdapter);

        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent addTimerIntent = new Intent(SplcTimingListActivity.this,
                        SplcAddTimingActivity.class);
                addTimerIntent.putExtra("OgeCommonDeviceModel", device);
                // The tapped timing is passed to the edit screen. Its position is remembered so
                // that, for a virtual device, the edited result can replace the same row.
                addTimerIntent.putExtra("OgeSplcTiming", mQuickAdapter.getItem(position));
                mModifyPosition = position;
                startActivityForResult(addTimerIntent, REQUEST_CODE_MODIFY);
            }
        });


        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // The response result is cast to a list of timings and replaces everything shown,
                // whichever request produced it.
                ArrayList<OgeSplcTiming> mTimingList = (ArrayList<OgeSplcTiming>) response
                        .getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(mTimingList);
                hiddenNoTimerLayout();
                clearReceiversTimes();
            }
        };

        mLvTiming.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(
                        SplcTimingListActivity.this.activity, new int[]{
                        R.string.MsgView_SheetCancel_Action, R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        // Only index 1, the second string in the sheet, acts here, by deleting the
                        // long-pressed timing; any other index does nothing.
                        switch (position) {
                            case 1:
                                if (device
                                        .isVirtualDevice())
                                    mQuickAdapter.remove(pos);
                                else
                                    // 1: delete
                                    SeeTimeSmartSDK
                                            .operateTimings(
                                                    device,
                                                    1,
                                                    mQuickAdapter.getItem(pos), queryTimingResonseCallback);
                                break;
                        }

                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the item click that opens the editor
                // does not also fire.
                return true;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only for real devices. The first query fires at once (delay 0), then every
        // 6000 ms on the Timer's own thread.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            // A new Timer is built on every resume because onPause cancels the previous one, and a
            // cancelled java.util.Timer cannot schedule again.
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 6000);
        }
    }

    class QueryTimeTask extends TimerTask {

        @Override
        public void run() {
            SeeTimeSmartSDK.queryTimings(
                    device,
                    queryTimingResonseCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. For a real device nothing is done here; its
        // list changes only through the query callback and the event subscriber.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (device.isVirtualDevice()) {
            switch (requestCode) {
                case REQUEST_CODE_MODIFY:
                    OgeSplcTiming modifiedTiming = (OgeSplcTiming) data.getSerializableExtra("OgeSplcTiming");
                    // The bounds check skips the update if the position was never set (-1) or the
                    // row no longer exists when the result arrives.
                    if (modifiedTiming != null && mModifyPosition >= 0
                            && mModifyPosition < mQuickAdapter.getCount()) {
                        mQuickAdapter.set(mModifyPosition, modifiedTiming);
                    }
                    break;
                case REQUEST_CODE_ADD:
                    OgeSplcTiming plugTiming = (OgeSplcTiming) data.getSerializableExtra("OgeSplcTiming");
                    mQuickAdapter.add(plugTiming);
                    // Re-evaluated after adding, so the empty-state layout disappears once the
                    // first timer exists.
                    hiddenNoTimerLayout();
                    break;
            }
        }

    }

    private void hiddenNoTimerLayout() {
        // The empty-state layout is shown only when the adapter holds no timers: a count of 0
        // shows it, a count of 1 hides it.
        if (mQuickAdapter.getCount() != 0)
            mTvNoDingshi.setVisibility(View.GONE);
        else
            mTvNoDingshi.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null for a virtual device, whose onResume never creates a timer.
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for events posted under this tag. Like the query callback, it
     * replaces the whole list with the delivered timings.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "PLUG_EVENT_TAG_0x0402_0x02")
    public void receiver0x0402(ArrayList<OgeSplcTiming> mTimingList) {
        mQuickAdapter.clear();
        mQuickAdapter.addAll(mTimingList);
        hiddenNoTimerLayout();
        clearReceiversTimes();
    }

}
