/*
 * Shows the IR timings of one appliance and lets the user add, edit, toggle and delete them. For a
 * real device, onResume starts a timer that queries the timings every 6 seconds, and
 * queryTimingResonseCallback replaces the adapter contents with each reply. Toggles and deletes
 * are sent to the device and followed by a fresh query. For a virtual device nothing is polled or
 * sent, and every change is applied straight to the adapter, including timings returned from
 * IRAddTimingActivity. initViews runs in onCreate before onResume, because onResume reads the
 * device it loads.
 */
package com.dalvevio.superapp.DeviceModule.ir.timing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeIrApplianceTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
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

public class IRTimingListActivity extends BaseControlActivity {

    /**
     * Request codes for IRAddTimingActivity; onActivityResult uses them to tell an edited timing
     * from a new one.
     */
    public final static int REQUEST_CODE_MODIFY = 300;
    public final static int REQUEST_CODE_ADD = 400;
    private static String TAG = IRTimingListActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_no_dingshi)
    LinearLayout mTvNoDingshi;
    @Bind(R.id.lv_timing)
    ListView mLvTiming;
    private IResponseCallback queryTimingResonseCallback;
    /**
     * The adapter is built over this list, and the query callback reassigns this field to each
     * reply list.
     */
    List<OgeIrApplianceTiming> mTimingList = new ArrayList<>();
    List<OgeIrApplianceTiming> mAllTimingList = new ArrayList<>();
    QuickAdapter<OgeIrApplianceTiming> mQuickAdapter;
    private OgeSwitchModel device;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private OgeIRDeviceModel mOgeIRDeviceModel;
    private FANModel mFanModel;
    /**
     * Row index of the timing opened for editing. It is -1 until a row is clicked and is checked
     * against the adapter count before use.
     */
    private int mModifyPosition = -1;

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
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only real devices are polled: a delay of 0 gives an immediate query, then one every 6000
        // ms. A new Timer is made on each resume because onPause cancels the old one, and a
        // cancelled Timer cannot schedule again.
        if (!device.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 1000 * 6);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add or edit page changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Results are applied locally only for virtual devices. For a real device, the list is
        // refreshed by the query timer that onResume restarts.
        if (!device.isVirtualDevice()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD:
                OgeIrApplianceTiming plugTiming = (OgeIrApplianceTiming) data.getSerializableExtra("OgeCommonTiming");
                mQuickAdapter.add(plugTiming);
                hiddenNoTimerLayout();
                break;
            case REQUEST_CODE_MODIFY:
                OgeIrApplianceTiming modifiedTiming = (OgeIrApplianceTiming) data.getSerializableExtra("OgeCommonTiming");
                // A null extra is ignored, and the stored position must still fall inside the
                // adapter before the row is replaced.
                if (modifiedTiming != null && mModifyPosition >= 0 && mModifyPosition < mQuickAdapter.getCount()) {
                    mQuickAdapter.set(mModifyPosition, modifiedTiming);
                }
                break;
        }
    }

    private void hiddenNoTimerLayout() {
        // Shows the empty-list hint when the adapter has no rows and hides it otherwise; it is
        // called after a local add and after each query reply.
        if (mQuickAdapter.getCount() != 0) {
            mTvNoDingshi.setVisibility(View.GONE);
        } else {
            mTvNoDingshi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mTimer stays null for virtual devices, so this check covers pages that never started
        // polling.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initViews() {
        // Reads the three models passed by the launching activity; the fan model may be null,
        // which changes how rows show the power line.
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        mFanModel = (FANModel) getIntent().getSerializableExtra("FANControlActivity");
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 8 timings: with 8 rows the count exceeds 7, so a toast carrying
                // the number 8 appears instead of the add page.
                if (mQuickAdapter.getCount() > 7) {
                    Toast.makeText(activity, String.format(
                                    getString(R.string.TimerView_TimeCountMax_Tip),
                                    8), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(IRTimingListActivity.this,
                            IRAddTimingActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", device);
                    intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                    intent.putExtra("FANControlActivity", mFanModel);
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
        // convert fills each row view from its timing, and the click listener set inside it acts
        // on that same item.
        mQuickAdapter = new QuickAdapter<OgeIrApplianceTiming>(this, R.layout.list_item_ir_timing,
                mTimingList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   final OgeIrApplianceTiming item) {
                // A formatter made per row prints the execution time in 24-hour form, e.g. 07:05.
                helper.setText(R.id.tv_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.getExecuteTimeDate()));
                helper.setText(R.id.tv_repeat, getString(R.string.Light_Timer_Repeat) + ":" + item.getRepeatString(mLvTiming));
                // With a fan model whose poweroff value is empty, the power line is removed.
                // Without a fan model, or with a non-empty poweroff, it is shown.
                if (mFanModel != null) {
                    if (TextUtils.isEmpty(mFanModel.getPoweroff())) {
                        helper.setVisibleOrGone(R.id.tv_power, false);
                    } else {
                        helper.setVisible(R.id.tv_power, true);
                        helper.setText(R.id.tv_power, getString(R.string.Infrared_study_section1) + ":" + item.getPowerString(activity));
                    }
                } else {
                    helper.setVisible(R.id.tv_power, true);
                    helper.setText(R.id.tv_power, getString(R.string.Infrared_study_section1) + ":" + item.getPowerString(activity));
                }
                // Appliance type 6 never shows mode or temperature; other types hide them only
                // when the first byte of the action structure is 0.
                if (mOgeIRDeviceModel.getApplianceType() == 6) {
                    helper.setVisibleOrGone(R.id.tv_mode, false);
                    helper.setVisibleOrGone(R.id.tv_temp, false);
                } else {
                    if (item.getActionStruct()[0] == 0) {
                        helper.setVisibleOrGone(R.id.tv_mode, false);
                        helper.setVisibleOrGone(R.id.tv_temp, false);
                    } else {
                        helper.setVisible(R.id.tv_mode, true);
                        helper.setVisible(R.id.tv_temp, true);
                        helper.setText(R.id.tv_mode, getString(R.string.Infrared_study_section2) + ":" + item.getModeString(activity));
                        helper.setText(R.id.tv_temp, getString(R.string.Infrared_study_section3) + ":" + item.getTempString(activity) + "°C");
                    }
                }
                // The switch icon reflects getEnabled, and tapping it requests the opposite state.
                helper.setImageResource(R.id.iv_used,
                        item.getEnabled() ? R.drawable.fish_on : R.drawable.fish_off);

                helper.setOnClickListener(R.id.iv_used,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The change goes into a clone carrying the appliance type. For a
                                // real device, the visible row therefore changes only after the
                                // device accepts it and the follow-up query returns.
                                final OgeIrApplianceTiming clone = item.clone();
                                clone.setEnabled(item.getEnabled() ? 0 : 1);
                                clone.setApplicanceType((byte) mOgeIRDeviceModel.getApplianceType());
                                // Virtual devices flip the row itself and redraw; nothing is sent.
                                if (device.isVirtualDevice()) {
                                    item.setEnabled(item.getEnabled() ? 0 : 1);
                                    mQuickAdapter.notifyDataSetChanged();
                                } else {
                                    SeeTimeSmartSDK.operateIRTimings(device, 2, clone, new DefaultResponseCallback() {
                                        @Override
                                        public void error(IRequest request, IResponse response) {
                                            super.error(request, response);
                                            ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                                        }

                                        @Override
                                        public void timeout(IRequest request) {
                                            super.timeout(request);
                                            ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                                        }

                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            super.success(request, response);
                                            // After a successful change the timings are queried
                                            // again so the list matches the device.
                                            SeeTimeSmartSDK.queryIRTimings((OgeSwitchModel) mCommonDevice,mOgeIRDeviceModel.getApplianceID(),queryTimingResonseCallback);
                                        }
                                    });
                                }
                            }
                        });
            }

        };
        // Handles every query reply, from the timer and after toggles or deletes, by swapping the
        // adapter contents for the returned list. An exception while clearing or refilling is
        // printed and ignored, and the empty hint is still updated.
        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                mTimingList = (ArrayList<OgeIrApplianceTiming>) response.getResult();
                try {
                    mQuickAdapter.clear();
                    mQuickAdapter.addAll(mTimingList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hiddenNoTimerLayout();
            }
        };
        mLvTiming.setAdapter(mQuickAdapter);
        mLvTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(IRTimingListActivity.this,
                        IRAddTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", device);
                // Remembers the row so onActivityResult can replace it when the edited timing
                // comes back.
                mModifyPosition = i;
                intent.putExtra("OgeCommonTiming",
                        mQuickAdapter.getItem(i));
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                intent.putExtra("FANControlActivity", mFanModel);
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            }
        });
        mLvTiming
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapter,
                                                   View view, final int pos, long arg3) {
                        // Sheet built from two string resources; only position 1 is handled below,
                        // and any other position does nothing.
                        CustomBottomSheetDialog mDialog = new CustomBottomSheetDialog(
                                activity,
                                new int[]{R.string.MsgView_SheetCancel_Action, R.string.Infrared_setting_bottom});
                        mDialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                            @Override
                            public void onActionItemClicked(int position) {
                                switch (position) {
                                    case 1:
                                        if (device.isVirtualDevice()) {
                                            // Virtual devices drop the row locally. Real devices
                                            // send the row with code 1 and rely on the follow-up
                                            // query to remove it from the list.
                                            mQuickAdapter.remove(pos);
                                        } else {
                                            SeeTimeSmartSDK.operateIRTimings(device, 1, mQuickAdapter.getItem(pos), new DefaultResponseCallback() {
                                                @Override
                                                public void error(IRequest request, IResponse response) {
                                                    super.error(request, response);
                                                    ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                                                }

                                                @Override
                                                public void timeout(IRequest request) {
                                                    super.timeout(request);
                                                    ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                                                }

                                                @Override
                                                public void success(IRequest request, IResponse response) {
                                                    // Re-query so the list reflects the device after the
                                                    // delete.
                                                    SeeTimeSmartSDK.queryIRTimings((OgeSwitchModel) mCommonDevice,mOgeIRDeviceModel.getApplianceID(),queryTimingResonseCallback);
                                                }
                                            });
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        mDialog.show();
                        // Returning true consumes the long press, so the item click listener does
                        // not also open the edit page.
                        return true;
                    }
                });

    }

    // Polls the device for its current IR timings
    class QueryTimeTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread each period; the reply goes to the same
            // queryTimingResonseCallback used after toggles and deletes.
            SeeTimeSmartSDK.queryIRTimings((OgeSwitchModel) mCommonDevice,mOgeIRDeviceModel.getApplianceID(),queryTimingResonseCallback);
        }
    }
}
