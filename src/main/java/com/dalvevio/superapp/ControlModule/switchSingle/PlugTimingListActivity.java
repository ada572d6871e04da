/*
 * Shows and edits the timer schedules of one switch or plug device, and sets its delay time with a
 * seek bar. For a real device, a Timer polls the timings every 6 seconds while the activity is
 * resumed. Those replies, and EventBus pushes, replace the whole contents of mQuickAdapter, which
 * wraps mTimingList. For a virtual device, toggles and deletes change the list in place, and the
 * add and edit results from PlugAddTimingActivity are merged in through onActivityResult. A delay
 * change is sent to the device as a modified copy, and only written back to device and storage
 * once the request succeeds.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.MySeekBar;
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

public class PlugTimingListActivity extends BaseControlActivity {

    /**
     * The two request codes tell onActivityResult whether the returned timing is a new row or a
     * replacement for row modifyPosition.
     */
    public static final int REQUEST_CODE_MODIFY = 300;
    public static final int REQUEST_CODE_ADD = 400;
    private static String TAG = PlugTimingListActivity.class.getSimpleName();

    @Bind(R.id.tv_no_dingshi)
    LinearLayout mTvNoDingshi;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_delay)
    RelativeLayout mRlDelay;

    @Bind(R.id.lv_timing)
    ListView mLvTiming;
    QuickAdapter<OgeCommonTiming> mQuickAdapter;
    List<OgeCommonTiming> mTimingList = new ArrayList<>();
    @Bind(R.id.seekbar_delay)
    MySeekBar mSeekbarDelay;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private IResponseCallback queryTimingResonseCallback;
    private OgeSwitchModel device;
    /**
     * Minutes last sent by setDeviceDelay, kept so that receiverDelay can apply them after the
     * device confirms; it stays -1 until the first send.
     */
    private int newDelay = -1;
    /**
     * Chooses the row layout and whether each row shows its switch label; it is read from the
     * device only when the device reports a non-zero switch attribute.
     */
    private boolean supportMutilTiming = false;
    /**
     * Index of the row opened for editing; onActivityResult checks it against the adapter bounds
     * before replacing that row.
     */
    private int modifyPosition = -1;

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
        // Registration lets the @Subscriber methods below receive timing lists and device updates
        // on the main thread.
        EventBus.getDefault().register(this);
        initViews();

    }


    private void initViews() {

        // The device extra is required: initViews and onResume dereference it straight away.
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (device.getDelaySwitch() == 1) {//支持延时功能
            mRlDelay.setVisibility(View.VISIBLE);
            mSeekbarDelay.setMax(100);
            // Maps delay seconds onto 0 to 100 over one hour, with integer division; for example
            // 1800 s gives 50.
            mSeekbarDelay.setProgress(device.getDelayTime() * 100 / 3600);
            mSeekbarDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Converts progress to minutes over the same hour: 50 becomes 30 minutes.
                    // Truncation can shift the bar on the way back, since 33 gives 19 minutes,
                    // which is 1140 s, which shows as 31.
                    setDeviceDelay(seekBar.getProgress() * 60 / 100);
                }
            });
        }
        int switchNum = device.getMutilSwitchAttr();
        if (!(switchNum == 0)) {
            supportMutilTiming = device.isMutilTimingSupport();
        }
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices with the delay feature allow up to 16 timings and others up to 8; a
                // count above 15 or 7 means the limit is already reached.
                if (device.getDelaySwitch() == 1) {
                    if (mQuickAdapter.getCount() > 15) {
                        Toast.makeText(activity, String.format(getString(R.string
                                .TimerView_TimeCountMax_Tip), 16), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mQuickAdapter.getCount() > 7) {
                    Toast.makeText(activity, String.format(getString(R.string
                            .TimerView_TimeCountMax_Tip), 8), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(PlugTimingListActivity.this,
                        PlugAddTimingActivity.class);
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


        int resLayout = !supportMutilTiming ? R.layout.list_item_plug_timing : R
                .layout.list_item_plug_mutil_timing;
        mQuickAdapter = new QuickAdapter<OgeCommonTiming>(PlugTimingListActivity
                .this, resLayout, mTimingList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final
            OgeCommonTiming item) {
                // Each list item is cast to OgeSwitchTiming, so only switch timings can be put in
                // this adapter.
                final OgeSwitchTiming timing = (OgeSwitchTiming) item;
                helper.setText(R.id.tv_time, new SimpleDateFormat
                        ("HH:mm", Locale.getDefault())
                        .format(timing.getExecuteTimeDate()));
                helper.setText(R.id.tv_used, timing.getSwitchState() ==
                        1 ?
                        R.string.Scene_creat_task_row1 :
                        R.string.Scene_creat_task_row2);
                helper.setText(R.id.tv_repeat, timing.getRepeatString
                        (mLvTiming));
                helper.setImageResource(R.id.iv_used, timing
                        .getEnabled() ? R.drawable.fish_on : R.drawable
                        .fish_off);

                helper.setOnClickListener(R.id.iv_used, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A clone carries the toggled flag to the device, so the shown item
                        // changes only when the reply replaces the list; a virtual device flips
                        // the item itself instead.
                        OgeSwitchTiming modifyTiming = timing.clone();
                        modifyTiming.setEnabled(timing.getEnabled() ? 0 : 1);
                        //更新定时
                        if (device.isVirtualDevice()) {
                            timing.setEnabled(timing.getEnabled() ? 0 : 1);
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            SeeTimeSmartSDK.operateTimings(device, 0x02,
                                    modifyTiming,
                                    queryTimingResonseCallback);
                        }
                    }
                });
                // A switch serial of 0 shows the total-switch text; any other serial shows the
                // switch title followed by its number, for example the title and 2.
                if (supportMutilTiming) {
                    helper.setVisible(R.id.tv_switch, true);
                    if (timing.getSwitchSerial() == 0) {
                        helper.setText(R.id.tv_switch,
                                getString(R.string
                                        .AddTimerView_Total_Switch) + getString
                                        (R.string.AddTimerView_Switch_Title));
                    } else {
                        helper.setText(R.id.tv_switch, getString(R.string
                                .AddTimerView_Switch_Title).trim
                                () + timing.getSwitchSerial());
                    }
                } else {
                    helper.setVisible(R.id.tv_switch, false);
                }
            }
        };
        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // This local list shadows the mTimingList field; the adapter contents are cleared
                // and refilled with the device's reply, and the empty hint is updated to match.
                ArrayList<OgeCommonTiming> mTimingList = (ArrayList<OgeCommonTiming>)
                        response.getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(mTimingList);
                hiddenNoTimerLayout();
                clearReceiversTimes();
            }
        };

        mLvTiming.setAdapter(mQuickAdapter);
        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View
                    view, int position, long id) {
                Intent intent = new Intent(PlugTimingListActivity.this, PlugAddTimingActivity
                        .class);
                intent.putExtra("OgeCommonDeviceModel", device);
                intent.putExtra("OgeCommonTiming",
                        mQuickAdapter.getItem(position));
                // The tapped position is stored so that onActivityResult knows which row the
                // edited timing replaces.
                modifyPosition = position;
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            }
        });
        mLvTiming.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, final int pos, long id) {
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(
                        activity, new int[]{R.string.MsgView_SheetCancel_Action,
                        R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {

                        // Only action index 1 does anything: it removes the row locally for a
                        // virtual device, or otherwise sends that item with code 0x01 and
                        // refreshes the list from the reply.
                        switch (position) {
                            case 1:
                                if (device.isVirtualDevice()) {
                                    mQuickAdapter.remove(pos);
                                } else {
                                    SeeTimeSmartSDK
                                            .operateTimings(device, 0x01,
                                                    mQuickAdapter.getItem(pos),
                                                    queryTimingResonseCallback);
                                }
                                break;
                        }
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the item-click edit screen does not
                // also open.
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts at once and repeats every 6000 ms; a new Timer is made on each resume
        // because onPause cancels the old one, and a cancelled java.util.Timer cannot schedule
        // again.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 6000);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only virtual devices merge results here; a real device's changes come back through
            // the next poll.
            if (device.isVirtualDevice()) {
                switch (requestCode) {

                    case REQUEST_CODE_ADD:
                        OgeCommonTiming plugTiming = (OgeCommonTiming) data.getSerializableExtra
                                ("OgeCommonTiming");
                        mQuickAdapter.add(plugTiming);
                        hiddenNoTimerLayout();
                        break;
                    case REQUEST_CODE_MODIFY:
                        OgeCommonTiming modifiedTiming = (OgeCommonTiming) data.getSerializableExtra
                                ("OgeCommonTiming");
                        // The null and bounds checks skip the update when no edited timing was
                        // returned or the stored index is out of range.
                        if (modifiedTiming != null && modifyPosition >= 0
                                && modifyPosition < mQuickAdapter.getCount()) {
                            mQuickAdapter.set(modifyPosition, modifiedTiming);
                        }
                        break;
                }
            }
        }
    }


    private void hiddenNoTimerLayout() {
        // Shows the no-timer hint only while the adapter is empty.
        if (mQuickAdapter.getCount() != 0) {
            mTvNoDingshi.setVisibility(View.GONE);
        } else {
            mTvNoDingshi.setVisibility(View.VISIBLE);
        }
    }

    class QueryTimeTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread and queries with mCommonDevice, not the local
            // device field.
            SeeTimeSmartSDK.queryTimings(mCommonDevice, queryTimingResonseCallback);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            // Cancelling the timer stops polling while the activity is not in the foreground.
            mTimer.cancel();
        }
    }

    /**
     * 设置插座延时开关
     * 参数为要设置的延时分钟数
     */
    public void setDeviceDelay(int min) {
        // Virtual devices are ignored. For others, a copy carries the delay in seconds (30 minutes
        // gives 1800) and the opposite of the current switch state, so the device field is left
        // untouched until the request succeeds.
        if (!device.isVirtualDevice()) {
            newDelay = min;
            OgeSwitchModel _device = device.copy();
            _device.setDelayTime(min * 60);
            _device.setSwitchState(!device.isSwitchState());
            SeeTimeSmartSDK.setDelayPlug(_device, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    receiverDelay();
                }
            });
        }
    }

    public void receiverDelay() {
        // Applies the confirmed minutes as seconds, for example 30 gives 1800 and progress 50. It
        // then saves the device, resyncs the bar, and writes the delayTime column by id.
        device.setDelayTime(newDelay * 60);
        device.update(device.getId());
        mSeekbarDelay.setProgress(device.getDelayTime() * 100 / 3600);
        ContentValues values = new ContentValues();
        values.put("delayTime", device.getDelayTime());
        OgeSwitchModel.update(OgeSwitchModel.class, values, device.getId());
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "PLUG_EVENT_TAG_0x0402_0x02")
    public void receiver0x0402(ArrayList<OgeCommonTiming> timings) {
        // A pushed timing list replaces the adapter contents in the same way as the polling
        // callback.
        mQuickAdapter.clear();
        mQuickAdapter.addAll(timings);
        hiddenNoTimerLayout();
        clearReceiversTimes();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "BasePlugControlActivity")
    public void receiver0x0301(OgeSwitchModel ogeSwitchModel) {
        // Takes only the delay from the pushed model and moves the bar to match, for example 900 s
        // gives 25.
        device.setDelayTime(ogeSwitchModel.getDelayTime());
        mSeekbarDelay.setProgress(device.getDelayTime() * 100 / 3600);

    }
}
