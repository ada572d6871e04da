/*
 * Lists devices that can be added as shared devices and adds the ones the user ticks. The list
 * starts with an optional device from the launching intent and is redrawn whenever the base class
 * reports a device found or removed. Tapping the right text of the navigation bar starts one
 * ConfigGetDevicePasswordTask per ticked device and sizes a CountDownLatch to that number. Each
 * task's success or failure callback counts the latch down once. A background thread waits on the
 * latch, then on the UI thread stops every task, counts the successes, and either finishes through
 * addSharedDeviceSuccess or shows a failure toast.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.task.ConfigCallback;
import com.dalvevio.task.ConfigGetDevicePasswordTask;
import com.dalvevio.task.DeviceAddressTask;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.udp.UDPManager;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddSharedDeviceActivity extends BaseConfigActivity implements UDPManager.UDPReceiverObserver {

    private static final String TAG = "AddSharedDeviceActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    CommonAdapter<OgeCommonDeviceModel> mCommonAdapter;

    /**
     * Holds the tasks from the most recent add tap only; it is cleared at the start of each tap,
     * so the final success count sees just that batch.
     */
    protected List<ConfigGetDevicePasswordTask> mTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        initViews();
        // Registered after the views exist and removed again in onDestroy, so the UDPManager
        // singleton stops calling this activity once it is destroyed.
        UDPManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UDPManager.getInstance().removeObserver(this);
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setText(getString(R.string.AddOpenView_Title));
        mNavBar.setRightVisibility(View.VISIBLE);
        mNavBar.setRightIconVisibility(View.GONE);
        mNavBar.setRightText(getString(R.string.Right_Add_Btn));
        // The extra is optional; when it is absent the list starts empty and only shows devices
        // added later to mDeviceModels.
        OgeCommonDeviceModel device = (OgeCommonDeviceModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (device != null) {
            mDeviceModels.add(device);
        }

        // The adapter is built on mDeviceModels itself, so changes to that list appear after
        // notifyDataSetChanged without rebuilding the adapter.
        mCommonAdapter = new CommonAdapter<OgeCommonDeviceModel>(this, R.layout.rv_item_add_share_device, mDeviceModels) {
            @Override
            protected void convert(ViewHolder holder, OgeCommonDeviceModel deviceModel, int position) {
                // Any exception from the image load is caught and printed, so the name, MAC, DID
                // and checkbox of the row are still bound.
                try {
                    Glide.with(mContext).load(deviceModel.getDeviceIconUri()).error(R.drawable.loading_fail_icon).into((ImageView) holder.getView(R.id.iv_device_icon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setText(R.id.tv_name, deviceModel.getDeviceName());
                holder.setText(R.id.tv_mac, "MAC:" + deviceModel.getDeviceMAC());
                holder.setText(R.id.tv_did, "DID:" + deviceModel.getDeviceID());
                // The checked state is kept in the model, not in the view, so recycled rows always
                // show the model's current selection.
                holder.setChecked(R.id.checkbox, deviceModel.isChecked());
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                OgeCommonDeviceModel model = mDeviceModels.get(position);
                if (model != null) {
                    // Flips the selection and redraws the whole list; a null model at that
                    // position is skipped.
                    model.setChecked(!model.isChecked());
                    mCommonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first pass only counts ticked devices, because the latch count must equal
                // the number of tasks started below; a higher count would leave await blocked.
                mTasks.clear();
                int num = 0;
                int i = 0;
                for (i = 0; i < mDeviceModels.size(); i++) {
                    if (mDeviceModels.get(i).isChecked()) {
                        num++;
                    }
                }
                if (num == 0) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_select_device_first));
                } else {
                    showProgressLayer(R.string.Show_msg_hold_on, true);

                    // Example: with three listed devices and two ticked, the latch starts at 2 and
                    // the waiting thread wakes once both callbacks have run, whatever their
                    // outcome.
                    CountDownLatch downLatch = new CountDownLatch(num);
                    for (i = 0; i < mDeviceModels.size(); i++) {
                        if (mDeviceModels.get(i).isChecked()) {
                            // A final copy of the index lets the callbacks name the device in
                            // their toasts.
                            final int j = i;
                            ConfigGetDevicePasswordTask task = new ConfigGetDevicePasswordTask(new ConfigCallback() {
                                @Override
                                public void success(OgeCommonDeviceModel device) {
                                    // The device is saved only when no stored model has the same
                                    // device ID, so a device added before is not saved twice.
                                    if (device != null && OgeCommonDeviceModel.findByDid(device.getDeviceID()) == null) {
                                        boolean success = device.save();
                                        L.e(TAG, "startGetNormalPassword save success=" + success);
                                    }
                                    // Counting down here lets the waiting thread go on while the
                                    // SDK, TCP and address steps below are still running on this
                                    // callback's thread.
                                    downLatch.countDown();
                                    // The SDK drops and then re-adds the returned model, and the
                                    // TCP connection keyed by its device ID is removed.
                                    SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(device);
                                    SeeTimeSmartSDK.getInstance().addDeviceModel(device);
                                    TCPCenter.getInstance().removeConnection(device.getDeviceID());
                                    // Toasts are posted to the UI thread because this callback is
                                    // not guaranteed to run there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showDebug(activity, mDeviceModels.get(j).getDeviceName() + getString(R.string.AddOpneView_AddSuccess_Tip));
                                        }
                                    });
                                    DeviceAddressTask deviceAddressTask = new DeviceAddressTask();
                                    deviceAddressTask.checkAddress(AddSharedDeviceActivity.this, device);
                                }

                                @Override
                                public void failed() {
                                    // Failure counts down too, so the latch reaches zero whether
                                    // each task succeeds or fails.
                                    downLatch.countDown();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showDebug(activity, mDeviceModels.get(j).getDeviceName() + getString(R.string.ConfigFaile_TopTip_Text));
                                        }
                                    });

                                }
                            });
                            task.setDeviceModel(mDeviceModels.get(i));
                            task.getNormalPassword();
                            mTasks.add(task);
                        }
                    }
                    // After 10 seconds the progress dialog becomes cancelable, so it can be
                    // dismissed even while tasks are still pending.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getProgressDialog() != null) {
                                getProgressDialog().setCancelable(true);
                            }
                        }
                    }, 10 * 1000);
                    // await runs on its own thread so waiting for the callbacks never blocks the
                    // UI thread.
                    new Thread() {
                        public void run() {
                            try {
                                L.e(TAG, "new Thread()  await" + downLatch.getCount());
                                downLatch.await();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeProgressLayer();
                                        // Successes are read from each task's isSuccess, not from
                                        // the callbacks; every task is stopped first. Example: two
                                        // tasks with one success give num 1, which leads to
                                        // addSharedDeviceSuccess.
                                        int num = 0;
                                        for (int i = 0; i < mTasks.size(); i++) {
                                            mTasks.get(i).stopTask();
                                            if (mTasks.get(i).isSuccess()) {
                                                num++;
                                            }
                                        }
                                        if (num > 0) {
                                            addSharedDeviceSuccess();
                                        } else {
                                            ToastUtils.show(activity, getString(R.string.ConfigFaile_TopTip_Text));
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // If await throws, the exception is only printed and the progress
                                // layer stays open.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);

        // Found and removed devices only trigger a redraw, since the adapter already reads the
        // shared list.
        setDeviceSharedObersvable(new DeviceSharedObersvable() {
            @Override
            public void foundDevice() {
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void removeDevice() {
                mCommonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void receiver(byte[] data, String ip) {
        // Each UDP packet is handed with its sender IP to dealUDPData0x0002.
        dealUDPData0x0002(data, ip);
    }

    @Override
    public boolean notifyAllTime() {
        return true;
    }

    @Override
    public void localOffLine(final int did) {
        L.v(TAG, "multiObserver localOffLine did=" + did);
        // The lookup and removal run through handler; findByDid's result is passed to
        // removePublicDevice without a null check.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OgeCommonDeviceModel deviceModel = OgeCommonDeviceModel.findByDid(did);
                removePublicDevice(deviceModel);
            }
        });
    }

    @Override
    public int filterDeviceType() {
        // Returns 0 on every call.
        return 0;
    }

    private void addSharedDeviceSuccess() {
        // The SDK device list is refreshed and the success action is broadcast before the activity
        // finishes; the router location report then runs on the SDK's executor, off the UI thread.
        SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
        Intent intent = new Intent();
        intent.setAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
        sendBroadcast(intent);
        finish();
        SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SeeTimeSmartSDK.reportRouterLocation();
            }
        });
    }
}
