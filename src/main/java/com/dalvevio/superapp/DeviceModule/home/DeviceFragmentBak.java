/*
 * Shows the signed-in user's smart devices in a list that can be filtered by group, and opens the
 * matching control screen when a device is tapped. The SDK's shared device list is the single
 * source of data: notifyDataSetChanged reads it, filters it by the selected group and pushes the
 * result into DeviceListAdapter. A Timer started in onResume and cancelled in onPause refreshes
 * the device and group lists every 30 seconds. SDK listeners registered in onCreate and removed in
 * onDestroy also trigger view updates. Switch and light toggles are sent through the SDK, and
 * repeated timeouts for a device drop its TCP connection.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeDeviceListChangeListener;
import com.dalvevio.api.listener.OgeServerConnectionStateChangedListener;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.ControlModule.feeder.FishControlActivity;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugControlActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugControlMultiActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugRepeaterControlActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.WifiSSIDEnterActivity;
import com.dalvevio.superapp.DeviceModule.CustomLinearManager;
import com.dalvevio.superapp.DeviceModule.my.settings.VirtualExperienceActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * @描述: 云智能家设备列表
 */
public class DeviceFragmentBak extends BaseFragment implements DeviceListAdapter.ItemClickedListener, DeviceListAdapter.SwitchClickedListener, DeviceListAdapter.ItemLongClickedListener,
        OgeDeviceListChangeListener, OgeServerConnectionStateChangedListener {
    /**
     * Log tag; it reads "DeviceFragment" rather than this class's name, so log filters on that tag
     * also catch this class.
     */
    private static final String TAG = "DeviceFragment";
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_no_network)
    TextView mTvNoNetwork;
    @Bind(R.id.btn_add_smart_device)
    Button mBtnAddSmartDevice;
    @Bind(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;
    @Bind(R.id.tv_device_mode)
    TextView mTvDeviceMode;
    @Bind(R.id.iv_filter)
    ImageView mIvFilter;
    @Bind(R.id.btn_goto_virtual)
    TextView mBtnGotoVirtual;
    @Bind(R.id.ll_has_device)
    LinearLayout mLLHasDevice;
    @Bind(R.id.ll_no_device)
    LinearLayout mLlNoDevice;
    @Bind(R.id.tv_text_weather)
    TextView mTvTextWeather;
    View mMainContainer;
    /**
     * Counts consecutive control timeouts per device ID, and a success resets the count to 0. It
     * is static, so counts survive recreation of the fragment and are shared by all instances.
     */
    private static SparseArray<Integer> mTimeoutTimes = new SparseArray<>();
    /**
     * Group filter in use. It starts as an entry built from zero values with the all-devices
     * label; notifyDataSetChanged treats group id 0 as no filter.
     */
    private OgeUserGroupModel mCurrentGroupModel;
    /**
     * Kept across onCreateView calls so the same inflated view is reused when the fragment's view
     * is recreated.
     */
    private View rootView;
    private DeviceOperationManager mDeviceOperationManager;
    /**
     * Usually the very list object the SDK returns (for the all-devices filter), or a filtered
     * copy for a specific group.
     */
    private List<OgeCommonDeviceModel> mDevices = new ArrayList<OgeCommonDeviceModel>();
    /**
     * Choices for the group filter popup. It stays empty until the first group fetch succeeds,
     * then index 0 is always the synthetic all-devices entry.
     */
    private List<OgeUserGroupModel> mGroupModels = new ArrayList<OgeUserGroupModel>();
    private Timer mTimer;
    /**
     * Handed to the adapter and the operation manager, and used to post connection-state changes
     * back to views.
     */
    private Handler handler = new Handler();
    private DeviceListAdapter mDeviceListAdapter;

    /**
     * 创建新的实例
     */
    public static DeviceFragmentBak newInstance() {

        // Arguments are an empty Bundle, so nothing is read back from them later.
        Bundle args = new Bundle();
        DeviceFragmentBak fragment = new DeviceFragmentBak();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the listener removal in onDestroy, which spans the whole
        // fragment lifetime rather than just the view's lifetime. The string keys passed to
        // registerListener must match the keys used by unregisterListener exactly.
        EventBus.getDefault().register(this);
        mCurrentGroupModel = new OgeUserGroupModel(0, 0, 0, getString(R.string.Home_device_all_new));
        SeeTimeSmartSDK.getInstance().registerListener(
                "OgeDeviceListChangeList", this);
        SeeTimeSmartSDK.getInstance().registerListener(
                "OgeServerConnectionStateChangedListener",
                this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only once means a reused rootView keeps its old state. Binding still runs on
        // every call because onDestroyView unbinds the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_list,
                    container, false);
        }
        ButterKnife.bind(this, rootView);
        Drawable btnBackground = DrawableUtils.createSelector(getActivity());
        mBtnAddSmartDevice.setBackground(btnBackground);
        mMainContainer = rootView.findViewById(R.id.device_container);
        AutoUtils.autoSize(rootView);
        // Seeds the list before the adapter exists; notifyDataSetChanged later replaces it
        // according to the group filter.
        mDevices = SeeTimeSmartSDK.getInstance().getDeviceModels();
        mDeviceOperationManager = new DeviceOperationManager(getActivity(),
                handler);
        mRecyclerView.setNestedScrollingEnabled(false);
        initDeviceList();
        // Debug builds reuse the weather text to show the server address and app ID; release
        // builds clear it.
        if (DebugConfig.DEBUG) {
            mTvTextWeather.setText(ServerConfig.serverIp + "\nappID=" + AppConstant.getAPPID());
        } else {
            mTvTextWeather.setText("");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 初始化设备列表
     */
    private void initDeviceList() {
        // This fragment acts as the item-click, switch-click and long-click listener, and the
        // adapter also gets the shared handler. The trailing notifyDataSetChanged call applies the
        // current group filter at once.
        mDeviceListAdapter = new DeviceListAdapter(getActivity(),
                mDevices, this);
        mDeviceListAdapter.setSwitchClickedListener(this);
        mDeviceListAdapter.setItemLongClickedListener(this);
        mDeviceListAdapter.setHandler(handler);
        mRecyclerView.setAdapter(mDeviceListAdapter);
        mRecyclerView.setLayoutManager(new CustomLinearManager(getActivity()));
        notifyDataSetChanged();
    }

    /**
     * 设备item 长按事件
     *
     * @param model 设备
     */
    @Override
    public void onDeviceItemLongClicked(final OgeCommonDeviceModel model) {
        // Looks up this user's relation to the device. A missing record, or user type 1, gets the
        // larger menu that includes factory restore.
        final OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());

        if (devicePhone == null || devicePhone.getUserType() == 1) {
            // Index 0 is the cancel entry and falls through the switch with no action. Positions
            // 1–3 map in array order to restore, delete and rename.
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{
                    com.dalvevio.superapp.R.string.MsgView_SheetCancel_Action,
                    com.dalvevio.superapp.R.string.DeviceListView_RestoreFactory_Text,
                    com.dalvevio.superapp.R.string.Infrared_setting_bottom,
                    com.dalvevio.superapp.R.string.DeviceListView_EditName_Text

            });
            dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                @Override
                public void onActionItemClicked(int position) {
                    switch (position) {
                        case 1:
                            mDeviceOperationManager.restoreDevice(model);
                            break;
                        case 2:
                            mDeviceOperationManager.deleteModel(model);
                            break;
                        case 3:
                            mDeviceOperationManager.changeDeviceName(model);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            // Restore is left out of this menu, so the indices shift: 1 is delete and 2 is rename.
            CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{
                    R.string.MsgView_SheetCancel_Action,
                    R.string.Infrared_setting_bottom,
                    R.string.DeviceListView_EditName_Text

            });
            dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {

                @Override
                public void onActionItemClicked(int position) {
                    switch (position) {
                        case 1:
                            mDeviceOperationManager.deleteModel(model);
                            break;
                        case 2:
                            mDeviceOperationManager.changeDeviceName(model);
                            break;
                    }
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onDeviceItemClicked(OgeCommonDeviceModel deviceModel) {
        // Online state 2 only shows an offline toast; the code still goes on to open the control
        // screen.
        if (deviceModel.getOnLineState() == 2) {
            Toast.makeText(getActivity(), deviceModel.getDeviceName() + " " + getString(R.string.Device_OffLine_Text), Toast.LENGTH_SHORT).show();
        }

        // The model travels to the control activity as an intent extra under the key
        // "OgeCommonDeviceModel". Device types other than feeder, light and switch open nothing.
        if (deviceModel instanceof OgeFeedFishModel) {
            Intent intent = new Intent(getActivity(), FishControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeLightModel) {// 灯模块
            Intent intent = new Intent(getActivity(),
                    LightControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeSwitchModel) {
            Intent intent;
            // A multi-switch attribute of 0 or 1 means a single switch, which opens the repeater
            // screen when the repeat attribute is 1 and the plain plug screen otherwise. Any other
            // multi-switch value opens the multi-switch screen.
            if (((OgeSwitchModel) deviceModel).getMutilSwitchAttr() == 0 || ((OgeSwitchModel) deviceModel).getMutilSwitchAttr() == 1) {
                if (((OgeSwitchModel) deviceModel).getRepeartAttr() == 1) {
                    intent = new Intent(getActivity(), PlugRepeaterControlActivity.class);
                } else {
                    intent = new Intent(getActivity(), PlugControlActivity.class);
                }
            } else {
                intent = new Intent(getActivity(),
                        PlugControlMultiActivity.class);
            }
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        }

    }

    @Override
    public void onSwitchClicked(final OgeCommonDeviceModel model) {
        // Vibrates before sending, so feedback is immediate whatever the network result.
        virbrator();
        if (model instanceof OgeSwitchModel) {
            SeeTimeSmartSDK.setSwitch((OgeSwitchModel) model,
                    new DefaultResponseCallback() {

                        @Override
                        public void success(IRequest request, IResponse response) {
                            // The request tag holds the switch value that was sent. The local
                            // state becomes on only when the tag equals 1, so the model changes
                            // only after the device confirms.
                            int switchIndex = (int) request.getTag();
                            model.setSwitchState(switchIndex == 1);
                            notifyDataSetChanged();
                            L.i(TAG, "收到0x0201控制回调 流水号" + request.getSerial());
                            // A confirmed command clears this device's timeout count, so only
                            // timeouts with no success between them add up toward a reconnect.
                            mTimeoutTimes.put(model.getDeviceID(), 0);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            L.i(TAG, "收到0x0201控制超时回调 流水号" + request.getSerial());
                            ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                            handlerTimeout(model);
                        }
                    });
        } else if (model instanceof OgeLightModel) {
            // Sends a toggled copy so the shown model keeps its old state until success. On
            // success the original is flipped to match.
            OgeLightModel ligth = ((OgeLightModel) model).copy();
            ligth.setSwitchState(!model.isSwitchState());
            SeeTimeSmartSDK.setLight(ligth, 0,
                    new DefaultResponseCallback() {
                        @Override
                        public void success(IRequest request, IResponse response) {
                            model.setSwitchState(!model.isSwitchState());
                            notifyDataSetChanged();
                            mTimeoutTimes.put(model.getDeviceID(), 0);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                            handlerTimeout(model);
                        }
                    });
        }
    }

    /**
     * Counts timeouts for a device. With no entry, the first timeout stores 0 and each later one
     * adds 1. Once the stored count is above 3, the next timeout removes the device's TCP
     * connection and resets to 0. With no prior entry that is the sixth timeout in a row; after a
     * success (count 0) it is the fifth.
     */
    private void handlerTimeout(final OgeCommonDeviceModel model) {
        if (mTimeoutTimes.get(model.getDeviceID()) == null) {
            mTimeoutTimes.put(model.getDeviceID(), 0);
        } else if (mTimeoutTimes.get(model.getDeviceID()) > 3) {
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            mTimeoutTimes.put(model.getDeviceID(), 0);

        } else {
            mTimeoutTimes.put(model.getDeviceID(), mTimeoutTimes.get(model.getDeviceID()) + 1);
        }
    }

    private void virbrator() {
        try {
            // Pattern {50, 100} with repeat -1 waits 50 ms and then vibrates once for 100 ms. Any
            // failure, such as a missing activity, is caught and only printed.
            Vibrator vibrator = ((Vibrator) (getActivity().getSystemService(Context.VIBRATOR_SERVICE)));
            long[] timings = {50, 100};
            vibrator.vibrate(timings, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // First refresh runs after 500 ms, or after 1500 ms when logged in by UID, then
            // repeats every 30 s. initGetData runs on the Timer's background thread, not the UI
            // thread.
            int delay = 500;
            if (SeeTimeSmartSDK.getInstance().getLoginType() == Phone.LOGIN_TYPE_UID)
                delay = 1500;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    initGetData();
                }
            }, delay, 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets the no-network banner from the login state at resume; afterwards the
            // connection-state callback keeps it current.
            if (SeeTimeSmartSDK.getInstance().isLogin()) {
                mTvNoNetwork.setVisibility(View.GONE);
            } else {
                mTvNoNetwork.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and nulling the timer stops polling while paused and lets onResume create a
        // fresh one. Every TCP connection is dropped as well, so reconnects happen after the next
        // resume.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        TCPCenter.getInstance().removeAllConnections();
        System.currentTimeMillis();
    }

    private void initGetData() {
        // Does nothing while logged out. Otherwise it starts the device list task and the group
        // fetch; the new device list reaches the view through the list-change listener.
        if (SeeTimeSmartSDK.getInstance().isLogin()) {
            GetUserDeviceListTask.doTask();
            getGroupList();
        }
    }

    private void getGroupList() {
        SeeTimeSmartSDK.getGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid(), new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                // The isDetached check skips the default timeout handling once the fragment has
                // left its activity.
                if (!isDetached()) {
                    try {
                        super.timeout(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                if (!isDetached()) {
                    try {
                        // Rebuilds the filter choices from scratch. A fresh all-devices entry is
                        // always first, followed by the server's groups in the order returned. An
                        // exception here, such as from a null result, leaves the list partly
                        // rebuilt and is only printed.
                        List<OgeUserGroupModel> models = (List<OgeUserGroupModel>) response.getResult();
                        mGroupModels.clear();
                        OgeUserGroupModel newModel = new OgeUserGroupModel(0, 0, 0, getString(R.string.Home_device_all_new));
                        mGroupModels.add(newModel);
                        mGroupModels.addAll(models);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void after(IRequest request) {
                // Runs after the request ends, so the device list is redrawn whatever the outcome.
                super.after(request);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keys must equal those used in onCreate, or the SDK keeps a reference to this fragment.
        SeeTimeSmartSDK.getInstance().unregisterListener(
                "OgeDeviceListChangeList");
        SeeTimeSmartSDK.getInstance().unregisterListener(
                "OgeServerConnectionStateChangedListener");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; notifyDataSetChanged relies on the null mTvDeviceMode that
        // results to skip work while the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_filter)
    public void onMIvFilterClicked() {
        // Passes the live mGroupModels list, so the popup shows whatever the last successful group
        // fetch left there, or nothing before one.
        TopGroupPopWindow groupPopWindow = new TopGroupPopWindow(getContext(), mGroupModels, 1);
        groupPopWindow.setOnItemClieckedListener(new TopGroupPopWindow.OnItemClieckedListener() {
            @Override
            public void onItemClicked(OgeUserGroupModel model) {
                L.e(TAG, "onGroupItemCliecked=" + model.toString());
                // Choosing a group only swaps the filter and redraws; no request is sent.
                mCurrentGroupModel = model;
                notifyDataSetChanged();
            }
        });
        groupPopWindow.showAtLocation(mMainContainer, Gravity.TOP, 0, 0);
    }

    /**
     * 点击添加设备
     */
    @OnClick(R.id.btn_add_smart_device)
    public void onMBtnAddSmartDeviceClicked() {

        long starTime = System.currentTimeMillis();
        Intent intent = new Intent(getActivity(), SelectVirtualTypeActivity.class);
        // In access-point mode, adding a device goes straight to Wi-Fi entry with configType 2;
        // otherwise it starts at the device-type picker. The elapsed milliseconds logged afterward
        // measure only the startActivity call.
        if (APHelper.isApState()) {
            intent = new Intent(getActivity(), WifiSSIDEnterActivity.class);
            intent.putExtra("configType", 2);
        }
        startActivity(intent);
        long endTime = System.currentTimeMillis();
        L.e(TAG, "-----onMBtnAddSmartDeviceClicked---" + (endTime - starTime));
    }

    @OnClick(R.id.btn_goto_virtual)
    public void onMBtnGotoVirtualClicked() {
        Intent intent = new Intent(getActivity(), VirtualExperienceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_device_mode)
    public void onViewClicked() {
        TopPopWindow popWindow = new TopPopWindow(getActivity());
        popWindow.showAtLocation(mMainContainer, Gravity.TOP, 0, 0);
    }

    /**
     * 刷新界面数据
     */
    protected void notifyDataSetChanged() {
        // mTvDeviceMode is null after ButterKnife.unbind, so a null here means the view is gone
        // and nothing is updated. Timer-driven and listener-driven calls can arrive in that state.
        if (mTvDeviceMode == null) {
            return;
        }
        final List<OgeCommonDeviceModel> models = SeeTimeSmartSDK.getInstance().getDeviceModels();
        // The label is set from the group first, then overwritten with the all-devices string when
        // the group id is 0.
        mTvDeviceMode.setText(mCurrentGroupModel.getGroupName());
        if (mCurrentGroupModel.getGroupId() == 0) {
            // Group 0 uses the SDK list object itself, not a copy. Any other id builds a new list
            // of devices whose group ID matches; for example, group 5 keeps only devices with
            // getGroupID() == 5.
            mDevices = models;
            mTvDeviceMode.setText(R.string.Home_device_all_new);
        } else {
            mDevices = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getGroupID() == mCurrentGroupModel.getGroupId()) {
                    mDevices.add(models.get(i));
                }
            }
        }
        mDeviceListAdapter.setDeviceModels(mDevices);
        // The add-device prompt appears only when the unfiltered list is empty. An empty specific
        // group still shows the device layout with no rows, so the filter stays reachable.
        if (mDevices.size() == 0 && mCurrentGroupModel.getGroupId() == 0) { // 设备列表为空 显示添加设备提示
            L.e(TAG, "mDevices.size()=" + mDevices.size());
            if (mLlNoDevice != null) {
                mLlNoDevice.setVisibility(View.VISIBLE);
            }
            if (mLLHasDevice != null) {
                mLLHasDevice.setVisibility(View.GONE);
            }
        } else {
            if (mLlNoDevice != null) {
                mLlNoDevice.setVisibility(View.GONE);

            }
            if (mLLHasDevice != null) {
                mLLHasDevice.setVisibility(View.VISIBLE);

            }
        }
        mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * 设备列表改变
     */
    @Override
    public void didReceiveDeviceListChange() {
        try {
            // SDK callbacks may come from another thread, so the redraw is moved to the UI thread.
            // When the fragment has no activity, getActivity() returns null and the resulting
            // exception is caught and printed.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接状态改变
     */
    @Override
    public void didReceiverServerConnectionStateChanged(final boolean connected) {
        try {
            // Posted through the handler so the view change runs on the handler's thread. The null
            // check covers callbacks arriving after the views are unbound.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTvNoNetwork != null) {
                        if (connected) {
                            mTvNoNetwork.setVisibility(View.GONE);
                        } else {
                            mTvNoNetwork.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
