/*
 * Lists the timing slots of a water-heating device and keeps that list refreshed from the SDK. The
 * user can open a slot for editing or clear it. onCreate binds the views and calls init, which
 * reads the device and timing from the intent, builds an adapter that decodes each slot's byte
 * arrays into text, and sends a first query. A shared query callback replaces the list contents on
 * every response. onResume starts a Timer that repeats the query every 6000 ms for non-virtual
 * devices, and onPause cancels it.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.HttpResponse.waterHeating.HeatingTimingBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.CommonUtil;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeatingTimingControlActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.recycleview)
    RecyclerView mRecycleview;
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    private OgeWaterHeatingTiming mWaterHeatingTiming;
    private CommonAdapter<HeatingTimingBean> mCommonAdapter;
    /**
     * This list starts as the adapter's backing list. The first query response reassigns it to the
     * result list, while the adapter keeps its original list and receives copies, so both stay
     * equal in content and order.
     */
    private List<HeatingTimingBean> mTimingData = new ArrayList<>();
    /**
     * A fresh Timer and task are built on every onResume, because onPause cancels this one and a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private IResponseCallback queryTimingResonseCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_timing_control);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The device model extra is required: it is dereferenced below, in onResume, and in every
        // query.
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mWaterHeatingTiming = (OgeWaterHeatingTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mNavBar.setText(R.string.Heating_Advance_Timing);
        // No timing extra means a new timing is being added. The title switches to the add-timer
        // text, and a fresh timing is created enabled with period 0, tied to this device id and
        // the current user's uid.
        if (mWaterHeatingTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mWaterHeatingTiming = new OgeWaterHeatingTiming();
            mWaterHeatingTiming.setEnabled(1);
            mWaterHeatingTiming.setPeriod(0);
            mWaterHeatingTiming.setDeviceId(mOgeWaterHeatingModel.getDeviceID());
            mWaterHeatingTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
        }
        mCommonAdapter = new CommonAdapter<HeatingTimingBean>(this, R.layout.item_heating_timing, mTimingData) {

            @Override
            protected void convert(ViewHolder holder, HeatingTimingBean s, final int position) {

                // Labels are 1-based: the slot at position 0 is shown as the timing title followed
                // by 1.
                holder.setText(R.id.tv_timer, getString(R.string.Heating_Timing) + (position + 1));

                // The timing array needs at least 8 bytes. Each pair is read as a short and shown
                // as first:second~ third:fourth.
                byte[] timing = s.getTiming();

                holder.setText(R.id.tv_time, getString(R.string.Heating_Timing_Time) + "  "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[0], timing[1]})) + ":"
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[2], timing[3]})) + "~ "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[4], timing[5]})) + ":"
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[6], timing[7]}))
                );
                // Temperatures are stored in tenths, and integer division drops the fraction. For
                // example, a stored 215 is shown as 21℃, and -215 as -21℃.
                byte[] timingRoomTemperature = s.getTimingRoomTemperature();
                holder.setText(R.id.tv_room_temperature, getString(R.string.Heating_Control_Indoor_Temperature) + "  "
                        + getString(R.string.Heating_Timing_open) + " "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timingRoomTemperature[0], timingRoomTemperature[1]}) / 10) + "℃" +
                        "~" + getString(R.string.Heating_Timing_Pause) + " "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timingRoomTemperature[2], timingRoomTemperature[3]}) / 10) + "℃"
                );
                byte[] timingWaterTemperature = s.getTimingWaterTemperature();
                holder.setText(R.id.tv_water_temperature, getString(R.string.Heating_Control_Water_Temperature) + "  "
                        + getString(R.string.Heating_Timing_open) + " "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timingWaterTemperature[0], timingWaterTemperature[1]}) / 10) + "℃" +
                        "~" + getString(R.string.Heating_Timing_Pause) + " "
                        + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timingWaterTemperature[2], timingWaterTemperature[3]}) / 10) + "℃"
                );

                // Only controlType 0 selects the indoor-temperature label; any other value shows
                // the water-temperature label.
                int controlType = s.getControlType();
                holder.setText(R.id.tv_current_model, getString(R.string.Heating_Timing_Model)+"  " +
                        (controlType == 0 ?
                                getString(R.string.Heating_Control_Indoor_Temperature)
                                : getString(R.string.Heating_Control_Water_Temperature))
                        +getString(R.string.Heating_Timing_Control));
                // The enable state is derived from this slot's timing bytes by the parent timing
                // object; true shows icon_gray and false shows icon_blue.
                boolean enable = mWaterHeatingTiming.getEnable(timing);
                holder.setImageResource(R.id.iv_background, enable ? R.drawable.icon_gray : R.drawable.icon_blue);
            }
        };
        // A tap opens the editor with the device, the tapped slot, the parent timing, its position
        // and the whole slot list.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(HeatingTimingControlActivity.this, HeatingCompileTimingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
                intent.putExtra("OgeWaterHeatingTiming", (Serializable) mTimingData.get(position));
                intent.putExtra("OgeCommonTiming", mWaterHeatingTiming);
                intent.putExtra("position", position);
                intent.putExtra("listobj", (Serializable) mTimingData);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Sheet actions are indexed in this order: 0 is cancel and 1 clears the slot, so
                // only index 1 reaches commit.
                final CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog(HeatingTimingControlActivity.this, new int[]{
                        R.string.MsgView_SheetCancel_Action,
                        R.string.Infrared_setting_bottom
                });
                customBottomSheetDialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int index) {
                        switch (index) {
                            case 1:
                                commit(position);
                                break;
                        }
                    }
                });
                customBottomSheetDialog.show();
                // Returning true consumes the long press, so the tap handler above does not also
                // fire.
                return true;
            }
        });
        // The first query in init and every timer tick share this callback. It clears before
        // adding so repeated polls never duplicate rows, and it expects the response result to be
        // an OgeWaterHeatingTiming.
        queryTimingResonseCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                OgeWaterHeatingTiming result = (OgeWaterHeatingTiming) response.getResult();
                mTimingData = result.getTimingData();
                mCommonAdapter.getDatas().clear();
                mCommonAdapter.getDatas().addAll(mTimingData);
                mCommonAdapter.notifyDataSetChanged();
            }
        };
        // A grid with span 1 lays the slots out as a single column.
        mRecycleview.setLayoutManager(new GridLayoutManager(this, 1));
        mRecycleview.setAdapter(mCommonAdapter);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // For non-virtual devices, onResume's timer also fires at delay 0, so the list is queried
        // twice at startup.
        SeeTimeSmartSDK.queryTimings(mOgeWaterHeatingModel, queryTimingResonseCallback);
    }

    /**
     * Clears one slot by replacing its arrays with zero-filled ones of 8, 4 and 4 bytes, the sizes
     * convert() reads. It then sends the entire list through operateTimings. The adapter is not
     * notified here; the cleared slot shows up with the next query response.
     */
    private void commit(final int index) {
        HeatingTimingBean heatingTimingBean = mTimingData.get(index);
        heatingTimingBean.setTiming(new byte[8]);
        heatingTimingBean.setTimingWaterTemperature(new byte[4]);
        heatingTimingBean.setTimingRoomTemperature(new byte[4]);
        mWaterHeatingTiming.setTimingData(mTimingData);
        // before and after bracket the request with the progress layer, and a timeout shows a
        // toast; error and success add nothing.
        SeeTimeSmartSDK.operateTimings(mOgeWaterHeatingModel, mWaterHeatingTiming, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {

            }

            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
                closeProgressLayer();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Virtual devices get no polling and rely on the single query from init.
        if (!mOgeWaterHeatingModel.isVirtualDevice()) {
            mTimerTask = new QueryTimeTask();
            mTimer = new Timer();
            // First run at 0 ms, then every 6000 ms on the Timer's own thread until onPause
            // cancels it.
            this.mTimer.schedule(this.mTimerTask, 0, 6000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers virtual devices, for which onResume never creates a Timer.
        if (mTimer != null) {
            this.mTimer.cancel();
        }
    }

    /**
     * Each run reissues the same device query with the shared callback, so every response rebuilds
     * the list.
     */
    class QueryTimeTask extends TimerTask {

        @Override
        public void run() {
            SeeTimeSmartSDK.queryTimings(mOgeWaterHeatingModel, queryTimingResonseCallback);
        }
    }
}
