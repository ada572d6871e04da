/*
 * Lists the feeder's feeding timers and lets the user add (up to eight), edit, toggle and delete
 * them. The list is replaced wholesale from three sources: a Timer query every 6 s while the page
 * is resumed for a real device, the response to any operateTimings call, and EventBus events
 * tagged TAG_0x0402_0x06. For a virtual device nothing is sent. Toggles and deletes apply locally,
 * and added timers come back through onActivityResult. initViews copies mFishDevice into device,
 * and onResume and the click handlers rely on that field.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeFeedFishTiming;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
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
 * 喂鱼器定时列表
 */
public class FishTimingListActivity extends BaseFishControlActivity {

    /**
     * These request codes tell onActivityResult whether a returning FishAddTimingActivity was
     * opened to add or to edit.
     */
    public static final int REQUEST_CODE_MODIFY = 300;
    public static final int REQUEST_CODE_ADD = 400;
    NavigationBar mNavBar;
    LinearLayout mTvNoDingshi;
    ListView mLvTiming;

    /**
     * This is the adapter's backing list; the success callback declares a local variable of the
     * same name that shadows it.
     */
    List<OgeCommonTiming> mTimingList = new ArrayList<>();
    private Timer mTimer;
    private TimerTask mTimerTask;
    QuickAdapter<OgeCommonTiming> mQuickAdapter;
    /**
     * One callback is shared by the periodic query and by every toggle and delete request; each
     * success replaces the whole list.
     */
    private IResponseCallback queryTimingResonseCallback;
    private OgeFeedFishModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fish_timing_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvNoDingshi = (LinearLayout) findViewById(R.id.tv_no_dingshi);
        mLvTiming = (ListView) findViewById(R.id.lv_timing);
        // Registration enables receiverTimings; onDestroy unregisters so the bus releases this
        // activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        device = mFishDevice;
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is eight timers: with 8 rows, getCount is greater than 7 and a toast
                // shows the maximum of 8; with 7 rows, the add page opens.
                if (mQuickAdapter.getCount() > 7) {
                    Toast.makeText(FishTimingListActivity.this,
                            String.format(getString(R.string.TimerView_TimeCountMax_Tip), 8),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(FishTimingListActivity.this,
                        FishAddTimingActivity.class);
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

        mQuickAdapter = new QuickAdapter<OgeCommonTiming>(FishTimingListActivity.this,
                R.layout.list_item_plug_timing, mTimingList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   OgeCommonTiming item1) {
                // Every row is assumed to be an OgeFeedFishTiming; any other OgeCommonTiming
                // subtype would throw ClassCastException here.
                final OgeFeedFishTiming item = (OgeFeedFishTiming) item1;
                helper.setText(
                        R.id.tv_time,
                        new SimpleDateFormat("HH:mm", Locale.getDefault())
                                .format(item.getExecuteTimeDate()));
                helper.setText(R.id.tv_repeat, item.getRepeatString(mLvTiming));

                helper.setImageResource(R.id.iv_used,
                        item.getEnabled() ? R.drawable.fish_on : R.drawable.fish_off);
                helper.setOnClickListener(R.id.iv_used, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle is built on a clone, so for a real device the visible row
                        // keeps its old state until the callback reloads the list. For example, an
                        // enabled item produces a clone set to 0.
                        OgeFeedFishTiming clone = item.clone();
                        clone.setEnabled(!item.getEnabled() ? 1 : 0);
                        if (device.isVirtualDevice()) {
                            // A virtual device gets no reply, so the toggled value is copied back
                            // onto the row and the list is redrawn locally.
                            item.setEnabled(clone.getUsed());
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            SeeTimeSmartSDK.operateTimings(device, 2, clone, queryTimingResonseCallback);
                        }
                    }
                });

                // The shared plug timing row layout has two extra labels that this list does not
                // use, so both are hidden.
                helper.setVisible(R.id.tv_used, false);
                helper.setVisible(R.id.tv_switch, false);
            }
        };

        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // The response result is cast to an ArrayList of timings; clear followed by addAll
                // replaces the content rather than merging it.
                ArrayList<OgeCommonTiming> mTimingList = (ArrayList<OgeCommonTiming>) response.getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(mTimingList);
                hiddenNoTimerLayout();
                clearReceiversTimes();
            }
        };

        mLvTiming.setAdapter(mQuickAdapter);
        // Tapping a row opens the same add page with the chosen timing attached, under
        // REQUEST_CODE_MODIFY.
        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(FishTimingListActivity.this,
                        FishAddTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", device);
                intent.putExtra("OgeCommonTiming", mQuickAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            }
        });
        mLvTiming
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, final int pos, long id) {
                        // The sheet has two actions; only position 1, the second entry, acts, and
                        // the cancel entry at position 0 falls through and does nothing.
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
                                                    // pos is the row captured at long-click time; a
                                                    // virtual device removes it locally and refreshes
                                                    // the empty-state view.
                                                    mQuickAdapter.remove(pos);
                                                    hiddenNoTimerLayout();
                                                } else {
                                                    // For a real device the row's timing is sent with
                                                    // operation code 1, and the list is then rebuilt
                                                    // from the response.
                                                    SeeTimeSmartSDK.operateTimings(device, 1, mQuickAdapter.getItem(pos), queryTimingResonseCallback);
                                                }
                                                break;
                                        }
                                    }
                                });
                        customBottomSheetDialog.show();
                        return true;
                    }
                });
        // The list is still empty at this point, so the "no timers" view starts out visible.
        hiddenNoTimerLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only for real devices. A delay of 0 queries at once, then every 6000 ms. A
        // new Timer is created on every resume, and onPause cancels it, so at most one poller
        // runs.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 6000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only virtual devices use the returned data; for real devices the refreshed list arrives
        // through polling or the event subscriber.
        if (resultCode == RESULT_OK) {
            if (device.isVirtualDevice()) {
                switch (requestCode) {
                    case REQUEST_CODE_MODIFY:
                        break;
                    case REQUEST_CODE_ADD:
                        // The add page returns the new timing under the "OgeCommonTiming" extra;
                        // it is appended and the empty-state view is updated.
                        OgeCommonTiming timing = (OgeCommonTiming) data.getSerializableExtra("OgeCommonTiming");
                        mQuickAdapter.add(timing);
                        hiddenNoTimerLayout();
                        break;
                }
            }
        }
    }

    private void hiddenNoTimerLayout() {
        // The "no timers" view is shown exactly when the adapter has zero rows and hidden
        // otherwise.
        if (mQuickAdapter.getCount() == 0) {
            mTvNoDingshi.setVisibility(View.VISIBLE);
        } else {
            mTvNoDingshi.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mTimer stays null if the page was never resumed with a real device, so the check avoids
        // a NullPointerException.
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
     * FishAddTimingActivity 添加/修改/删除定时成功后发来的定时列表
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_0x0402_0x06")
    public void receiverTimings(ArrayList<OgeCommonTiming> timings) {
        // ThreadMode.MAIN delivers the event on the main thread, so the adapter can be replaced
        // directly here.
        mQuickAdapter.clear();
        mQuickAdapter.addAll(timings);
        hiddenNoTimerLayout();
        clearReceiversTimes();
    }

    class QueryTimeTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the Timer's background thread each tick; the result goes through the
            // shared callback.
            SeeTimeSmartSDK.queryTimings(mCommonDevice, queryTimingResonseCallback);
        }
    }

}
