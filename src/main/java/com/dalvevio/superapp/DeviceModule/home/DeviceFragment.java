/*
 * Shows the signed-in user's smart devices grouped by user group in an expandable list, and lets
 * the user open a device's control screen, toggle a device or a whole group, and rename or delete
 * groups and devices. Group data comes from the local database at view creation and from the
 * server every six seconds while the fragment is resumed. notifyDataSetChangedJudge is the single
 * place that re-sorts the SDK's current device models into mGroupModels and refreshes the adapter;
 * SDK list-change events, scroll state, control callbacks and group callbacks all funnel into it.
 * Switch commands are sent on copies of the models, and the shown model only changes when the
 * device answers. Repeated control timeouts per device are counted so the TCP connection can be
 * dropped.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeBLESDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeDeviceListChangeListener;
import com.dalvevio.api.listener.OgeServerConnectionStateChangedListener;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.task.GetUserDeviceListTask;
import com.dalvevio.superapp.ControlModule.cooker.CookerControlActivity;
import com.dalvevio.superapp.ControlModule.fan.FanControlActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishControlActivity;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.ControlModule.splc.SplcControlActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugControlActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugControlMultiActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugRepeaterControlActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.SelectVirtualTypeActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.WifiSSIDEnterActivity;
import com.dalvevio.superapp.DeviceModule.my.settings.VirtualExperienceActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomProgressDialog;
import com.dalvevio.uilib.CustomRenameDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Hosts the device list and listens to both the SDK's device-list changes and its
 * server-connection state; it registers for both in onCreate and unregisters in onDestroy.
 */
public class DeviceFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, OgeDeviceListChangeListener, OgeServerConnectionStateChangedListener {
    private static final String TAG = "DeviceFragment";
    private View rootView;

    @Bind(R.id.iv_filter)
    ImageView mIvFilter;
    @Bind(R.id.tv_device_mode)
    TextView mTvDeviceMode;
    @Bind(R.id.tv_no_network)
    TextView mTvNoNetwork;
    @Bind(R.id.ll_no_device)
    LinearLayout mLlNoDevice;
    @Bind(R.id.ll_has_device)
    LinearLayout mLLHasDevice;
    @Bind(R.id.btn_add_smart_device)
    Button mBtnAddSmartDevice;
    @Bind(R.id.btn_goto_virtual)
    TextView mBtnGotoVirtual;
    @Bind(R.id.list)
    ExpandableListView mExpandableListView;

    /**
     * Polling period in seconds for the timer started in onResume; it is multiplied by 1000 to get
     * the 6000 ms period.
     */
    public static final int QUERY_INTERVAL = 6;
    /**
     * Assigned the SDK's device model list in onCreateView; it decides whether the empty-state
     * layout shows and is filtered in notifyDataSetChangedJudge.
     */
    private List<OgeCommonDeviceModel> mDevices = new ArrayList<>();
    /**
     * Names of scanned Bluetooth devices; the same list object is handed to the adapter, so
     * changes made through the adapter show up here.
     */
    private List<String> mBluetoothDevices = new ArrayList<>();
    private DeviceGroupListAdapter mDeviceGroupListAdapter;
    /**
     * Backing list for the adapter; after handleUserGroupData its last entry is always the
     * synthetic group with id 0 that collects every ungrouped device.
     */
    private List<OgeUserGroupModel> mGroupModels = new ArrayList<>();
    /**
     * Group chosen in the filter popup; id 0 means show all groups, any other id shows only that
     * group.
     */
    private OgeUserGroupModel mCurrentGroupModel;
    private DeviceOperationManager mDeviceOperationManager;
    /**
     * Created with the fragment, so runnables posted to it run on that thread's looper; it is also
     * passed to DeviceOperationManager.
     */
    private Handler handler = new Handler();
    /**
     * Device id whose repeater configuration dialog may be open; 0 means none is being watched.
     */
    private int mRepeatDeviceId = 0;
    /**
     * Time in milliseconds when the repeater dialog event arrived; the dialog is not auto-closed
     * until 5000 ms after this.
     */
    private long mReceiverTime = 0;


    private Timer mTimer;
    //TCP连接超时次数
    private static SparseArray<Integer> mTimeoutTimes = new SparseArray<>();
    /**
     * Set while the user drags or flings the list so that refreshes are skipped and rows don't
     * flicker mid-scroll.
     */
    private boolean isScrolling = false;


    /**
     * Arguments are an empty bundle; no extras are read back in this class.
     */
    public static DeviceFragment newInstance() {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    View mMainContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Starts on the synthetic "all devices" group (id 0) so the first refresh shows every
        // group before any popup selection.
        mCurrentGroupModel = new OgeUserGroupModel(0, SeeTimeSmartSDK.getInstance().getUid(), 0, getString(R.string.Home_device_all_new));
        SeeTimeSmartSDK.getInstance().registerListener("OgeDeviceListChangeList",this);
        SeeTimeSmartSDK.getInstance().registerListener("OgeServerConnectionStateChangedListener",this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView, so a recreated view reuses it, while
        // binding and adapter setup run again below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
        }
        ButterKnife.bind(this, rootView);
        Drawable btnBg1 = DrawableUtils.createSelector(getActivity());
        mBtnAddSmartDevice.setBackground(btnBg1);

        mMainContainer = rootView.findViewById(R.id.device_container);
        AutoUtils.autoSize(rootView);
        // The SDK's list is taken as is, not rebuilt here; the empty-state check later reads its
        // size.
        mDevices = SeeTimeSmartSDK.getInstance().getDeviceModels();
        mDeviceOperationManager = new DeviceOperationManager(getActivity(), handler);
        initDeviceList();
        // Fills the list from groups stored locally for this user so something shows before the
        // first server poll in onResume.
        handleUserGroupData(OgeUserGroupModel.findGroupByUserId(SeeTimeSmartSDK.getInstance().getUid()));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Wires the adapter to the shared group and Bluetooth lists, hooks click, long-click, switch
     * and scroll listeners, then does a first refresh.
     */
    private void initDeviceList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mExpandableListView.setNestedScrollingEnabled(true);
        }
        mDeviceGroupListAdapter = new DeviceGroupListAdapter(getActivity(), mGroupModels, mBluetoothDevices);
        mExpandableListView.setAdapter(mDeviceGroupListAdapter);
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setOnItemLongClickListener(onItemLongClickListener);
        mExpandableListView.setGroupIndicator(null);
        mDeviceGroupListAdapter.setOnItemSwitchClickListener(new DeviceGroupListAdapter.OnItemSwitchClickListener() {
            @Override
            public void onGroupSwitchClicked(OgeUserGroupModel groupModel) {
                // A group with no devices is ignored, so tapping its switch neither sends commands
                // nor changes the stored group state.
                if (groupModel.getDeviceModels().size() != 0) {
                    handlerGroupSwitchClicked(groupModel);
                }

            }

            @Override
            public void onChildSwitchClicked(OgeCommonDeviceModel deviceModel) {
                onSwitchClicked(deviceModel);
            }
        });
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Touch scroll and fling both count as scrolling; only the idle state clears the
                // flag.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        notifyDataSetChangedJudge();
    }

    /**
     * Intended state of a type-4 light's first switch, computed before the command and read again
     * in its success callback; it holds only the most recent type-4 request.
     */
    private boolean mSubSwitchOn;

    /**
     * Toggles a whole group: if the group reports off, every device gets an on command, otherwise
     * off. Each device is commanded separately with isGroup true, and the group's state is stored
     * in the shared map right away, without waiting for any device reply.
     */
    private void handlerGroupSwitchClicked(OgeUserGroupModel groupModel) {
        List<OgeCommonDeviceModel> models = groupModel.getDeviceModels();
        boolean open = false;
        if (!groupModel.getSwitchState()) {
            open = true;
        }
        for (int i = 0; i < models.size(); i++) {
            handlerDeviceControl(models.get(i), open, true);
        }
        MyApplication.mGroupSwitchStateMap.put(groupModel.getSwithcStateKey(), open);
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
            // The flat row position is turned into a packed group/child position so one listener
            // can serve both group headers and device rows.
            long pos = mExpandableListView.getExpandableListPosition(position);

            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

            // A header row reports INVALID_POSITION as its child index, so this branch handles
            // device rows and the else branch group headers.
            if (childPosition != AdapterView.INVALID_POSITION) {
                OgeCommonDeviceModel deviceModel = mDeviceGroupListAdapter.getChild(groupPosition, childPosition);
                onDeviceItemLongClicked(deviceModel);
            } else {
                OgeUserGroupModel groupModel = mDeviceGroupListAdapter.getGroup(groupPosition);
                // The synthetic "all devices" group (id 0) cannot be renamed or deleted, so it
                // gets no menu and the long press is not consumed.
                if (groupModel == null || groupModel.getGroupId() == 0) {
                    return false;
                }
                onGroupItemLongClicked(groupModel);
            }
            return true;
        }
    };

    /**
     * Bottom sheet with three entries; index 1 deletes the group and index 2 renames it, while
     * index 0 is not handled and so does nothing.
     */
    private void onGroupItemLongClicked(final OgeUserGroupModel model) {

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{R.string.MsgView_SheetCancel_Action,
                R.string.Infrared_setting_bottom, R.string.DeviceListView_EditName_Text});
        dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
            @Override
            public void onActionItemClicked(int position) {
                switch (position) {
                    case 1:
                        deleteGroup(model);
                        break;
                    case 2:
                        changeGroupName(model);
                        break;

                }
            }
        });
        dialog.show();
    }

    /**
     * Opens a rename dialog prefilled with the current name and sends a copy of the group,
     * carrying its current devices and their ids, with the new name to the server. The shown group
     * and its database row change only in the success callback.
     */
    private void changeGroupName(final OgeUserGroupModel model) {
        final CustomRenameDialog customDialog = new CustomRenameDialog(getContext());
        customDialog.getEditText().setText(model.getGroupName());
        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when validHostName returns false for the entered text;
                // in the other case nothing here dismisses the dialog, so the user can edit the
                // text again.
                if (!DeviceOperationManager.validHostName(getContext(), customDialog.getEditText())) {
                    DeviceOperationManager.closeInputMethod(customDialog.getEditText());
                    final String name = customDialog.getEditText().getText().toString();
                    List<OgeCommonDeviceModel> selected = model.getDeviceModels();
                    OgeUserGroupModel updateModel = model.copy();
                    updateModel.setGroupName(name);
                    updateModel.setDeviceModels(selected);
                    updateModel.setDeviceIds(selected);
                    IResponseCallback callback = new DefaultResponseCallback() {
                        @Override
                        public void error(IRequest request, IResponse response) {
                            // Error code 34 gets the duplicate-name message; any other code is
                            // shown appended to the generic error text, e.g. code 5 gives the
                            // error text followed by 5.
                            if (response.getErrorCode() == 34) {
                                ToastUtils.show(getActivity(), getString(R.string.Show_msg_name_duplicate));
                            } else {
                                ToastUtils.show(getActivity(), getString(R.string.Show_msg_op_error) + response.getErrorCode());
                            }
                        }

                        @Override
                        public void timeout(IRequest request) {
                            ToastUtils.show(getActivity(), R.string.Show_msg_op_timeout);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            try {
                                // Requests a fresh device list as well, then saves the new name to
                                // the local row identified by the group's id before refreshing.
                                GetUserDeviceListTask.doTask();
                                model.setGroupName(name);
                                model.update(model.getId());
                                notifyDataSetChangedJudge();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    SeeTimeSmartSDK.updateUserGroup(updateModel, callback);
                    customDialog.dismisss();
                }
            }
        });

    }

    /**
     * Asks the server to delete the group; only on success is it removed from the shown list and
     * from the local database, with no local change on error.
     */
    private void deleteGroup(final OgeUserGroupModel model) {
        SeeTimeSmartSDK.deleteUserGroup(model, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.Show_msg_op_error) + response.getErrorCode());
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    mGroupModels.remove(model);
                    model.delete();
                    mDeviceGroupListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records which device is in repeater setup and when the event came; notifyDataSetChangedJudge
     * closes the dialog once that device's online state is no longer 2 and more than 5000 ms have
     * passed.
     */
    @Subscriber(tag = "TAG_SHOW_REPEAT_AP_CONFIG_DIALOG")
    public void showRepeatApDialog(Integer did) {
        mRepeatDeviceId = did;
        mReceiverTime = System.currentTimeMillis();
        mRepeatApDialog = new CustomProgressDialog(getContext());
        mRepeatApDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRepeatApDialog.dismisss();
            }
        });
    }

    private CustomProgressDialog mRepeatApDialog;

    /**
     * Adds each newly scanned device name once; a name already in the shared list is skipped, so a
     * device seen twice appears once.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "BLE_CONFIG_SCAN_DEVICE")
    public void onEventReceiveScanDevice(BluetoothDevice bluetoothDevice) {
        if (!mBluetoothDevices.contains(bluetoothDevice.getName())) {
            mDeviceGroupListAdapter.addBluetoothDevices(bluetoothDevice.getName());
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_BLE_CONFIG_SCAN_DEVICE_STEP")
    public void onEventReceiveScanStop(Integer state) {
        // States 3 and 4 mark every device as no longer reachable over Bluetooth by clearing its
        // BLE name and online flag; state 6 empties the scanned-name list, and state 2 is only
        // logged.
        if (state == 4 || state == 3) {
            if (mDevices != null && mDevices.size() > 0) {
                for (int i = 0; i < mDevices.size(); i++) {
                    mDevices.get(i).setBLEName("");
                    mDevices.get(i).setBleOnLine(false);
                }
            }
            L.v(TAG, "连接断开");

        } else if (state == 6) {
            mBluetoothDevices.clear();
            mDeviceGroupListAdapter.clearBluetoothDevices();
        } else if (state == 2) {
            Log.i(TAG, "DeviceFragment成功连接");
        }
    }

    /**
     * Chooses the long-press menu by the user's role on the device: a record whose user type is
     * not 1 gets delete and rename only, while type 1, or no record at all, also gets factory
     * restore, which shifts delete and rename to indexes 2 and 3.
     */
    public void onDeviceItemLongClicked(final OgeCommonDeviceModel model) {
        if (model != null) {
            OgeDeviceOfUser progress = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
            if (progress != null && progress.getUserType() != 1) {
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{R.string.MsgView_SheetCancel_Action,
                        R.string.Infrared_setting_bottom, R.string.DeviceListView_EditName_Text});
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
            } else {
                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getActivity(), new int[]{R.string.MsgView_SheetCancel_Action,
                        R.string.DeviceListView_RestoreFactory_Text, R.string.Infrared_setting_bottom, R.string.DeviceListView_EditName_Text});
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
            }
        }
    }

    /**
     * Returns false for a row without a device model so the click is not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        OgeCommonDeviceModel deviceModel = mDeviceGroupListAdapter.getChild(groupPosition, childPosition);
        if (deviceModel == null) {
            return false;
        }
        handlerItemClick(deviceModel);
        return true;
    }

    private void handlerItemClick(final OgeCommonDeviceModel deviceModel) {
        // A device with online state 2 that is also not reachable over Bluetooth gets an offline
        // toast, but the control screen below still opens.
        if (deviceModel.getOnLineState() == 2 && !deviceModel.isBleOnLine()) {
            Toast.makeText(getActivity(), deviceModel.getDeviceName() + " " + getString(R.string.Device_OffLine_Text), Toast.LENGTH_SHORT).show();
        }
        // Picks the control screen by the model's concrete class and passes the model under the
        // key "OgeCommonDeviceModel"; a model of none of these classes opens nothing.
        if (deviceModel instanceof OgeFeedFishModel) {
            Intent intent = new Intent(getActivity(), FishControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeCookerModel) {
            Intent intent = new Intent(getActivity(), CookerControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeLightModel) {
            Intent intent = new Intent(getActivity(), LightControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeSwitchModel) {
            Intent intent;
            // Multi-switch attribute 0 or 1 counts as a single switch, which opens the repeater
            // screen when the repeater attribute is 1 and the plain plug screen otherwise; any
            // other value opens the multi-switch screen.
            if (((OgeSwitchModel) deviceModel).getMutilSwitchAttr() == 0 ||
                    ((OgeSwitchModel) deviceModel).getMutilSwitchAttr() == 1) {
                if (((OgeSwitchModel) deviceModel).getRepeartAttr() == 1) {
                    intent = new Intent(getActivity(), PlugRepeaterControlActivity.class);
                } else {
                    intent = new Intent(getActivity(), PlugControlActivity.class);
                }
            } else {
                intent = new Intent(getActivity(), PlugControlMultiActivity.class);
            }
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeFanModel) {
            Intent intent = new Intent(getActivity(), FanControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        } else if (deviceModel instanceof OgeSplcModel) {
            Intent intent = new Intent(getActivity(), SplcControlActivity.class);
            intent.putExtra("OgeCommonDeviceModel", deviceModel);
            startActivity(intent);
        }
    }

    /**
     * Vibrates briefly, then asks for the opposite of the model's current switch state, e.g. a
     * device shown on gets an off command.
     */
    public void onSwitchClicked(final OgeCommonDeviceModel model) {
        virbrator();
        boolean isOn = !model.isSwitchState();
        handlerDeviceControl(model, isOn, false);
    }

    /**
     * Sends one on/off command chosen by model class. The command is built on a copy so the shown
     * model keeps its old state until the device answers. On success the state is written back,
     * the list refreshed and the device's timeout count reset; on timeout a toast shows and the
     * count goes up.
     */
    private void handlerDeviceControl(final OgeCommonDeviceModel model, final boolean isOn, final boolean isGroup) {
        if (model instanceof OgeSwitchModel) {
            OgeSwitchModel switchModel = ((OgeSwitchModel) model).copy();
            switchModel.setSwitchState(isOn);
            SeeTimeSmartSDK.setSwitch(switchModel, new DefaultResponseCallback() {

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        // The switch state is read back from the request's tag, with 1 meaning on,
                        // rather than from isOn.
                        int tag = (int) request.getTag();
                        model.setSwitchState(tag == 1);
                        notifyDataSetChangedJudge();
                        L.i(TAG, "收到0x0201控制回调 流水号" + (int) request.getSerial());
                        mTimeoutTimes.put(model.getDeviceID(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);
                }

                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    L.i(TAG, "收到0x0201控制超时回调 流水号" + (int) request.getSerial());
                    try {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                        handlerTimeout(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (model instanceof OgeLightModel) {
            OgeLightModel lightModel = ((OgeLightModel) model).copy();
            // Light type 4 is switched through channel index 0: the first switch is set on when
            // any of the first channel-count bytes of RGBWT is 1, instead of using isOn.
            if (((OgeLightModel) model).getLightType() == 4) {
                mSubSwitchOn = isSubSwitchOn(((OgeLightModel) model).getModuleChannelNumAttr(), ((OgeLightModel) model).getRGBWT());
                lightModel.setSwitchByIndex(0, mSubSwitchOn);
            } else {
                lightModel.setSwitchState(isOn);
            }
            SeeTimeSmartSDK.setLight(lightModel, 0, new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        if (((OgeLightModel) model).getLightType() == 4) {
                            ((OgeLightModel) model).setAfterSwitchStateByIndex(0, !mSubSwitchOn);
                        } else {
                            model.setSwitchState(isOn);
                        }

                        notifyDataSetChangedJudge();
                        mTimeoutTimes.put(model.getDeviceID(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    try {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                        handlerTimeout(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (model instanceof OgeCookerModel) {
            OgeCookerModel ogeCookerModel = ((OgeCookerModel) model).copy();
            ogeCookerModel.setSwitchState(isOn);
            SeeTimeSmartSDK.setHeatingStatus(ogeCookerModel, new DefaultResponseCallback() {
                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    try {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                        handlerTimeout(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    model.setSwitchState(isOn);
                    // The reply carries the cooker's current keep-warm, cook type and heating
                    // values, which are copied onto the shown model.
                    OgeCookerModel cookerModel = (OgeCookerModel) response.getResult();
                    ((OgeCookerModel) model).setKeepWarmStatus(cookerModel.getKeepWarmStatus());
                    ((OgeCookerModel) model).setCookType(cookerModel.getCookType());
                    ((OgeCookerModel) model).setHeatingStatus(cookerModel.getHeatingStatus());
                    notifyDataSetChangedJudge();
                    mTimeoutTimes.put(model.getDeviceID(), 0);
                    // A single-device toggle whose reply reports heating status 0 also opens the
                    // cooker control screen; group toggles never open it.
                    if (!isGroup && ((OgeCookerModel) model).getHeatingStatus() == 0) {
                        Intent intent = new Intent(getContext(), CookerControlActivity.class);
                        intent.putExtra("OgeCommonDeviceModel", model);
                        startActivity(intent);
                    }
                }

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);
                }
            });
        } else if (model instanceof OgeFanModel) {
            OgeFanModel fanModel = ((OgeFanModel) model).copy();
            fanModel.setSwitchState(isOn);
            SeeTimeSmartSDK.setFan(fanModel, new DefaultResponseCallback() {
                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    L.i(TAG, "收到0x0201控制超时回调 流水号" + (int) request.getSerial());
                    try {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                        handlerTimeout(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    try {
                        int tag = (int) request.getTag();
                        model.setSwitchState(tag == 1);
                        notifyDataSetChangedJudge();
                        L.i(TAG, "收到0x0201控制回调 流水号" + (int) request.getSerial());
                        mTimeoutTimes.put(model.getDeviceID(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (model instanceof OgeSplcModel) {
            final OgeSplcModel splcModel = ((OgeSplcModel) model).copy();
            splcModel.setSwitchState(isOn);
            // This device kind is controlled through the same setSwitch call as plain switches,
            // using its own copied model.
            SeeTimeSmartSDK.setSwitch(splcModel, new DefaultResponseCallback() {
                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    L.i(TAG, "收到0x0201控制超时回调 流水号" + (int) request.getSerial());
                    try {
                        ToastUtils.show(getActivity(), getString(R.string.Show_msg_control_timeout));
                        handlerTimeout(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    super.success(request, response);
                    try {
                        int tag = (int) request.getTag();
                        model.setSwitchState(tag == 1);
                        notifyDataSetChangedJudge();
                        L.i(TAG, "收到0x0201控制回调 流水号" + (int) request.getSerial());
                        mTimeoutTimes.put(model.getDeviceID(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Counts consecutive control timeouts per device id. The first timeout stores 0 and each later
     * one adds 1 until the count exceeds 3, at which point the TCP connection is removed and the
     * count restarts: with no success between, timeouts give 0, 1, 2, 3, 4, and the sixth one
     * drops the connection.
     */
    private void handlerTimeout(OgeCommonDeviceModel model) {
        if (mTimeoutTimes.get(model.getDeviceID()) == null) {
            mTimeoutTimes.put(model.getDeviceID(), 0);
        } else if (mTimeoutTimes.get(model.getDeviceID()) > 3) {
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            mTimeoutTimes.put(model.getDeviceID(), 0);
        } else {
            mTimeoutTimes.put(model.getDeviceID(), mTimeoutTimes.get(model.getDeviceID()) + 1);
        }
    }

    /**
     * Pattern {50, 100} waits 50 ms then vibrates 100 ms; repeat index -1 plays it once. Any
     * failure, such as the fragment having no activity, is only logged.
     */
    private void virbrator() {
        Vibrator vibrator;
        try {
            vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            long[] patter = {50, 100};
            vibrator.vibrate(patter, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any of the first mSubChannelNum bytes equals 1, e.g. count 2 with bytes
     * {0, 1} gives true, count 1 gives false. A count of 0 or less gives false, and an exception
     * such as a too-short or null array also ends in false.
     */
    private boolean isSubSwitchOn(int mSubChannelNum, byte[] RGBWT) {
        try {
            for (int i = 0; i < mSubChannelNum; i++) {
                if (RGBWT[i] == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll runs after 500 ms, or after 1500 ms for UID login, then every
        // QUERY_INTERVAL seconds until onPause cancels the timer.
        int time = 500;
        try {
            if (SeeTimeSmartSDK.getInstance().getLoginType() == Phone.LOGIN_TYPE_UID) {
                time = 1500;
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    initGetData();
                }
            }, time, QUERY_INTERVAL * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The no-network banner follows the SDK's login state here; later changes arrive
            // through didReceiverServerConnectionStateChanged.
            if (SeeTimeSmartSDK.getInstance().isLogin()) {
                mTvNoNetwork.setVisibility(View.GONE);
            } else {
                mTvNoNetwork.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SeeTimeBLESDK.getInstance().startBindServiceAndScan();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing the timer stops polling while hidden; onResume creates a new
        // one, so a later resume doesn't stack two timers.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Every TCP connection is dropped on pause.
        TCPCenter.getInstance().removeAllConnections();
        long currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Polls only while logged in: requests the device list and then the user's groups.
     */
    private void initGetData() {
        if (SeeTimeSmartSDK.getInstance().isLogin()) {
            GetUserDeviceListTask.doTask();
            getGroupList();
        }
    }

    private void getGroupList() {
        // Fetches the user's groups from the server; the detached checks keep a late reply from
        // touching a fragment that has been detached.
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
                if (!isDetached())
                    try {
                        super.timeout(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                if (!isDetached()) {
                    try {
                        List<OgeUserGroupModel> sdkmGroupModels = (List<OgeUserGroupModel>) response.getResult();
                        // The server's list replaces every locally stored group of this user, so
                        // groups deleted elsewhere also disappear from the database.
                        OgeUserGroupModel.deleteGroupsByUserId(SeeTimeSmartSDK.getInstance().getUid());
                        OgeUserGroupModel.saveAll(sdkmGroupModels);
                        handleUserGroupData(sdkmGroupModels);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }


    /**
     * Rebuilds the shown groups from the given list and appends the synthetic id-0 group at the
     * end. Each device is added to every group whose id equals its group id; a device matching
     * none goes into that last group. Example: groups 5 and 7 plus devices with group ids 5, 9 and
     * 0 put the first in group 5 and the other two in the id-0 group.
     */
    private void handleUserGroupData(List<OgeUserGroupModel> groupModels) {
        try {
            mGroupModels.clear();
            mGroupModels.addAll(groupModels);
            mGroupModels.add(new OgeUserGroupModel(0, SeeTimeSmartSDK.getInstance().getUid(), 0, getString(R.string.Home_device_all_new)));
            List<OgeCommonDeviceModel> deviceModels = SeeTimeSmartSDK.getInstance().getDeviceModels();
            for (int i = 0; i < deviceModels.size(); i++) {
                boolean isHasGroup = false;
                for (int j = 0; j < mGroupModels.size(); j++) {
                    if (mGroupModels.get(j).getGroupId() == deviceModels.get(i).getGroupID()) {
                        mGroupModels.get(j).getDeviceModels().add(deviceModels.get(i));
                        isHasGroup = true;
                    }
                }
                if (!isHasGroup) { //没有群组，但属于未定义群组
                    mGroupModels.get(mGroupModels.size() - 1).getDeviceModels().add(deviceModels.get(i));
                }
            }
            mDeviceGroupListAdapter.notifyDataSetChanged();
            notifyDataSetChangedJudge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when there is no current group, no group list, or no group with the current group's id,
     * e.g. after that group was deleted; an empty group list also gives true.
     */
    private boolean isCurrentGroupModelNotExist() {
        if (mCurrentGroupModel == null || mGroupModels == null) {
            return true;
        }
        boolean isGotIt = true;
        for (int i = 0; i < mGroupModels.size(); i++) {
            if (mCurrentGroupModel.getGroupId() == mGroupModels.get(i).getGroupId()) {
                isGotIt = false;
                break;
            } else {
                isGotIt = true;
            }
        }
        return isGotIt;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks every device's Bluetooth state offline before the SDK listeners and the EventBus
        // registration are removed.
        SeeTimeSmartSDK.getInstance().setDeviceBLEStateOffline();
        SeeTimeSmartSDK.getInstance().unregisterListener("OgeDeviceListChangeList");
        SeeTimeSmartSDK.getInstance().unregisterListener("OgeServerConnectionStateChangedListener");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds views, while rootView stays cached for the next onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_filter)
    public void onMIvFilterClicked() {
        // Shows the group list in a popup at the top of the main container; picking a group makes
        // it the current filter and refreshes the list.
        TopGroupPopWindow groupPopWindow = new TopGroupPopWindow(getContext(), mGroupModels, 1);
        groupPopWindow.setOnItemClieckedListener(new TopGroupPopWindow.OnItemClieckedListener() {
            @Override
            public void onItemClicked(OgeUserGroupModel model) {
                L.e(TAG, "onGroupItemCliecked=" + model.toString());
                mCurrentGroupModel = model;
                notifyDataSetChangedJudge();
            }
        });
        groupPopWindow.showAtLocation(mMainContainer, Gravity.TOP, 0, 0);
    }

    @OnClick(R.id.btn_add_smart_device)
    public void onMBtnAddSmartDeviceClicked() {
        // Opens the type picker by default; when APHelper reports AP state, the Wi-Fi entry screen
        // opens with configType 2 instead.
        Intent intent = new Intent(getActivity(), SelectVirtualTypeActivity.class);
        if (APHelper.isApState()) {
            intent = new Intent(getActivity(), WifiSSIDEnterActivity.class);
            intent.putExtra("configType", 2);
        }
        startActivity(intent);
    }

    @OnClick(R.id.btn_goto_virtual)
    public void onMBtnGotoVirtualClicked() {
        Intent intent = new Intent(getActivity(), VirtualExperienceActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.tv_no_network)
    public void onViewClicked() {
        TopPopWindow popWindow = new TopPopWindow(getActivity());
        popWindow.showAtLocation(mMainContainer, Gravity.TOP, 0, 0);
    }

    /**
     * Synchronized, since it is reached from the UI thread and from SDK and network callbacks. It
     * regroups the SDK's current device models and refreshes the views. Calls are skipped while
     * scrolling, when there are no groups, or within 500 ms of the last refresh, e.g. a call at
     * t=1300 after a refresh at t=1000 does nothing.
     */
    protected synchronized void notifyDataSetChangedJudge() {
        try {
            if (isScrolling) {//滑动时不要刷新，会闪
                return;
            }
            if (mGroupModels.isEmpty()) {
                return;
            }

            if ((System.currentTimeMillis() - lastUpdateListTime) < 500) {
                return;
            }
            // For one fixed package name, devices of main type 3 whose sub type is neither 3 nor 4
            // are removed from mDevices; i is decremented so the element shifted into the removed
            // slot is checked too.
            if (getActivity().getApplicationInfo().packageName.equals("com.dalvevio.lt0402")) {
                for (int i = 0; i < mDevices.size(); i++) {
                    if (mDevices.get(i).getDeviceMainType() == 3 && mDevices.get(i).getDeviceSubType() != 3 && mDevices.get(i).getDeviceSubType() != 4) {
                        mDevices.remove(i);
                        i--;
                    }
                }
            }
            // The throttle time is set here, before the remaining work, so a later failure in this
            // method still counts as a refresh.
            lastUpdateListTime = System.currentTimeMillis();
            // The repeater dialog is closed only after 5000 ms from its event, when a device id is
            // set and the dialog is showing, and when that device's online state is no longer 2;
            // closing also clears the watched id.
            if ((System.currentTimeMillis() - mReceiverTime) > 5000 && mRepeatDeviceId != 0 && mRepeatApDialog != null && mRepeatApDialog.isShowing()) {
                try {
                    OgeCommonDeviceModel model = SeeTimeSmartSDK.getInstance().findDeviceModel(mRepeatDeviceId);
                    if (model != null && model.getOnLineState() != 2) {
                        if (mRepeatApDialog != null) {
                            mRepeatApDialog.dismisss();
                            mRepeatApDialog = null;
                            mRepeatDeviceId = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Falls back to the last group, the synthetic id-0 group after handleUserGroupData,
            // when the selected group has gone.
            if (isCurrentGroupModelNotExist() && !mGroupModels.isEmpty()) {
                mCurrentGroupModel = mGroupModels.get(mGroupModels.size() - 1);
            }
            List<OgeCommonDeviceModel> deviceModels = SeeTimeSmartSDK.getInstance().getDeviceModels();
            // Every group's device list is emptied first so devices that moved or were removed
            // don't stay listed twice.
            for (int i = 0; i < mGroupModels.size(); i++) {
                mGroupModels.get(i).getDeviceModels().clear();
            }
            for (int i = 0; i < deviceModels.size(); i++) {
                boolean isHasGroup = false;
                for (int j = 0; j < mGroupModels.size(); j++) {
                    if (mGroupModels.get(j).getGroupId() == deviceModels.get(i).getGroupID()) {
                        mGroupModels.get(j).getDeviceModels().add(deviceModels.get(i));
                        isHasGroup = true;
                    }
                }
                if (!isHasGroup) { //没有群组，但属于未定义群组
                    mGroupModels.get(mGroupModels.size() - 1).getDeviceModels().add(deviceModels.get(i));
                }
            }
            mTvDeviceMode.setText(mCurrentGroupModel.getGroupName());
            // Id 0 shows all groups under the fixed label; any other id hands the adapter a
            // one-element list holding just the selected group.
            if (mCurrentGroupModel.getGroupId() == 0) {
                mTvDeviceMode.setText(R.string.Home_device_all_new);
                mDeviceGroupListAdapter.setGroupModel(mGroupModels);
            } else {
                List<OgeUserGroupModel> temp = new ArrayList<>();
                temp.add(mCurrentGroupModel);
                mDeviceGroupListAdapter.setGroupModel(temp);
            }
            // The empty-state layout shows only when the device list is empty and the "all
            // devices" group is selected; a chosen empty group still shows the list layout.
            if (mDevices.size() == 0 && mCurrentGroupModel.getGroupId() == 0) {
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
            mDeviceGroupListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long lastUpdateListTime;


    /**
     * SDK callbacks may arrive off the UI thread, so the refresh is posted to the activity's UI
     * thread; a missing activity causes an exception that is only logged.
     */
    @Override
    public void didReceiveDeviceListChange() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChangedJudge();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didReceiverServerConnectionStateChanged(final boolean isConnected) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTvNoNetwork != null) {
                        if (isConnected) {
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
