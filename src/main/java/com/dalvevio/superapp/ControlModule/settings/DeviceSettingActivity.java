/*
 * Builds and runs a device settings screen whose rows depend on the kind of device in the
 * inherited mCommonDevice. onCreate fills mItems in initData. initViews then binds the list to a
 * RecyclerView through four view delegates, chosen by each row's type, and reads a few device
 * parameters to refresh the toggle rows. A tap either opens another screen with the device as an
 * extra, asks the DeviceOperationManager to rename, restore or delete the device, or writes one
 * parameter through the SDK and changes the row only after the write succeeds. onResume and
 * onActivityResult keep the room row in step with the user's group list, and callbacks find rows
 * again by tag through getItemByTag.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishDrySettingActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishFeedTimesSettingActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishGearSettingActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishGrowRecordActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishTimingListActivity;
import com.dalvevio.superapp.ControlModule.light.LightVoiceControlActivity;
import com.dalvevio.superapp.ControlModule.light.clock.ClockSettingActivity;
import com.dalvevio.superapp.ControlModule.light.clock.ClockTimezoneSettingActivity;
import com.dalvevio.superapp.ControlModule.light.pair.PairSettingActivity;
import com.dalvevio.superapp.ControlModule.light.scene.SceneListActvity;
import com.dalvevio.superapp.ControlModule.splc.LineGroupSettingActivity;
import com.dalvevio.superapp.ControlModule.splc.SplcCombinationActivity;
import com.dalvevio.superapp.ControlModule.splc.SplcSceneSettingActivity;
import com.dalvevio.superapp.ControlModule.splc.SplcUpdateLineNaemActivity;
import com.dalvevio.superapp.ControlModule.splc.SplcWorkModeActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugProtectedActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugReviseNameActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceOperationManager;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DeviceSettingActivity extends BaseControlActivity {
    private static final String TAG = "DeviceSettingActivity";
    /**
     * Ordered rows shown by the adapter. initData only appends, so the insertion order is the
     * on-screen order. Later callbacks change items in place and then call notifyDataSetChanged.
     */
    List<SettingItem> mItems = new ArrayList<>();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Wraps mItems directly and is only created in initViews, so every callback that refreshes it
     * must run after initViews.
     */
    MultiItemTypeAdapter<SettingItem> mCommonAdapter;
    /**
     * Built with the base activity's handler, and only when a device is present; the click
     * handlers in the delegates rely on it.
     */
    DeviceOperationManager mDeviceOperationManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_device_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initData and initViews dereference mCommonDevice at once, so without a device no row can
        // be built. The base class's deleted-device handling runs with null and the screen closes.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
        } else {
            setNavBarBackListener(mNavBar);
            // The manager must exist before any row can be clicked. initData must run before
            // initViews, because the adapter is built over the filled list and the parameter
            // callbacks look up the SHARE_MODE and gradient rows.
            mDeviceOperationManager = new DeviceOperationManager(this, handler);
            initData();
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the room picker, so the room row is
        // fetched again each time.
        getDataFromServer();
    }

    /**
     * Device-specific rows come first, then the common rows. For example, a main type 2 device
     * gets five feeder rows, then name, room, restore, info, work mode, user list, time zone,
     * share mode and delete, which is 14 rows.
     */
    private void initData() {
        L.e(TAG, "mCommonDevice:" + mCommonDevice.getGroupID());
        // Main types 1 and 3 are read as OgeSwitchModel for their attribute checks.
        if (mCommonDevice.getDeviceMainType() == 1 || mCommonDevice.getDeviceMainType() == 3) {
            // The overload protection row is left out only when the meter attribute equals 1.
            if (((OgeSwitchModel) mCommonDevice).getMeterAttr() != 1) {
                SettingItem overload = createNormalItem(R.drawable.bh, R.string.OverLoadView_leftTip_Text, "");
                overload.linkClass = PlugProtectedActivity.class;
                mItems.add(overload);
            }
            // The sub-switch rename row appears only for two or more sub-switches.
            if (((OgeSwitchModel) mCommonDevice).getMutilSwitchAttr() >= 2) {
                SettingItem subSwitch = createNormalItem(R.drawable.icon_name_change, R.string.ReviseNameView_SubSwitch_Name_Edit, "");
                subSwitch.linkClass = PlugReviseNameActivity.class;
                mItems.add(subSwitch);
            }
            SettingItem power_state = createNormalItem(R.drawable.icon_power_state, R.string.AdvancedView_RePower_Switch_Set, "");
            power_state.linkClass = DevicePowerStateActivity.class;
            mItems.add(power_state);
        } else if (mCommonDevice.getDeviceMainType() == 2) {
            SettingItem Heater = createNormalItem(R.drawable.fish_jiare, R.string.Feed_Fisher_Setting_Heater, "");
            Heater.linkClass = FishDrySettingActivity.class;
            mItems.add(Heater);

            SettingItem Gear = createNormalItem(R.drawable.fish_dangwei, R.string.Feed_Fisher_Setting_Gear, "");
            Gear.linkClass = FishGearSettingActivity.class;
            mItems.add(Gear);

            SettingItem FeedTimes = createNormalItem(R.drawable.fish_feed_times, R.string.Feed_Count_Setting, "");
            FeedTimes.linkClass = FishFeedTimesSettingActivity.class;
            mItems.add(FeedTimes);

            SettingItem Schedule = createNormalItem(R.drawable.fish_dingshi, R.string.Feed_Fisher_Setting_Schedule, "");
            Schedule.linkClass = FishTimingListActivity.class;
            mItems.add(Schedule);

            SettingItem Growth = createNormalItem(R.drawable.fish_jilu, R.string.Feed_Fisher_Setting_Growth, "");
            Growth.linkClass = FishGrowRecordActivity.class;
            mItems.add(Growth);
        } else if (mCommonDevice.getDeviceMainType() == 8) {
            // For light type 0, the scene row is added unless the subtype is 3, and the gradient
            // toggles are added unless T2C_CW or DKLightDtrips is set. Light type 4 adds neither,
            // and any other light type gets only the scene row. Example: type 0, subtype 3, no
            // flags gives just the two gradient toggles here, then the alarm row below.
            OgeLightModel temp = (OgeLightModel) mCommonDevice;
            if (temp.getLightType() == 0) {
                if (mCommonDevice.getDeviceSubType() != 3) {
                    creatT2C();
                }
                if (!temp.isT2C_CW() && !temp.isDKLightDtrips()) {
                    creatGradient();
                }
            } else if (temp.getLightType() == 4) {

            } else {
                creatT2C();
            }
            // Each of these subtype checks adds at most one extra row. Subtypes 225 and 161 open
            // the same pairing screen under different titles.
            if (mCommonDevice.getDeviceSubType() == 3) {
                SettingItem alarmClock = createNormalItem(R.drawable.icon_alarm, R.string.Light_Setting_Alarm_Time_Set, "");
                alarmClock.linkClass = ClockSettingActivity.class;
                mItems.add(alarmClock);
            }

            if (mCommonDevice.getDeviceSubType() == 160) {
                SettingItem voiceSetting = createNormalItem(R.drawable.icon_voice_control, R.string.Light_Setting_Voice_Set, "");
                voiceSetting.linkClass = LightVoiceControlActivity.class;
                mItems.add(voiceSetting);
            }
            if (mCommonDevice.getDeviceSubType() == 225) {
                SettingItem pairSetting = createNormalItem(R.drawable.icon_pair, R.string.Light_Setting_Pair_Title, "");
                pairSetting.linkClass = PairSettingActivity.class;
                mItems.add(pairSetting);
            }
            if (mCommonDevice.getDeviceSubType() == 161) {
                SettingItem pairSetting = createNormalItem(R.drawable.icon_pair, R.string.Light_Setting_Tongdeng_Pair_Title, "");
                pairSetting.linkClass = PairSettingActivity.class;
                mItems.add(pairSetting);
            }


        } else if ((mCommonDevice.getDeviceMainType() == 11)) {
            SettingItem overload = createNormalItem(R.drawable.bh, R.string.OverLoadView_leftTip_Text, "");
            overload.linkClass = PlugProtectedActivity.class;
            mItems.add(overload);
            SettingItem power_state = createNormalItem(R.drawable.icon_power_state, R.string.AdvancedView_RePower_Switch_Set, "");
            power_state.linkClass = DevicePowerStateActivity.class;
            mItems.add(power_state);
        } else if (mCommonDevice.getDeviceMainType() == 13) {
            // The information row is always added for main type 13. The rest need subtype 0x3 and
            // minor type 1 or 2, and only minor type 2 also gets the function row.
            SettingItem item = createNormalItem(R.drawable.xx, R.string.Information_Text, "");
            item.linkClass = SplcUpdateLineNaemActivity.class;
            mItems.add(item);
            OgeSplcModel device = (OgeSplcModel) mCommonDevice;
            if (mCommonDevice.getDeviceSubType() == 0x3) {
                if (device.getMinorType() == 1 || device.getMinorType() == 2) {
                    if (device.getMinorType() == 2) {
                        SettingItem functionItem = createNormalItem(R.drawable.xx, R.string.Function_text, "");
                        functionItem.linkClass = SplcSceneSettingActivity.class;
                        mItems.add(functionItem);
                    }

                    SettingItem item2 = createNormalItem(R.drawable.icon_work_type, R.string.AdvancedView_splc_work_model_setting, "");
                    item2.linkClass = SplcWorkModeActivity.class;
                    mItems.add(item2);

                    SettingItem power_state = createNormalItem(R.drawable.icon_power_state, R.string.AdvancedView_RePower_Switch_Set, "");
                    power_state.linkClass = DevicePowerStateActivity.class;
                    mItems.add(power_state);


                    SettingItem item3 = createNormalItem(R.drawable.xx, R.string.AdvancedView_combination, "");
                    item3.linkClass = SplcCombinationActivity.class;
                    mItems.add(item3);

                    SettingItem item4 = createNormalItem(R.drawable.xx, R.string.AdvancedView_line_group, "");
                    item4.linkClass = LineGroupSettingActivity.class;
                    mItems.add(item4);

                }
            }
        }
        // The room row starts with the default group text until getDataFromServer or
        // onActivityResult replaces it. The restore row is a dialog-type row that DelegateType1
        // sends to restoreDevice.
        SettingItem item_rd = createRenameItem(R.drawable.mc, R.string.ConfigSuccess_DeviceName_Text, mCommonDevice.getDeviceName(), CHANGE_NAME);
        SettingItem item2_rd = createRenameItem(R.drawable.icon_group, R.string.GroupView_Title, "" + getString(R.string.AdvancedView_device_group_default), CHANGE_ROOM);
        SettingItem item3_rd = createNormalDialogItem(R.drawable.hf, R.string.AdvancedView_SecondRow_Text, "");
        SettingItem item4_rd = createNormalItem(R.drawable.xx, R.string.DeviceInfoView_Title, "");
        item4_rd.linkClass = DeviceInformationActivity.class;
        mItems.add(item_rd);
        mItems.add(item2_rd);
        mItems.add(item3_rd);
        mItems.add(item4_rd);


        // The work mode row is skipped only for switch models whose repeat attribute is 1. Its
        // CHANGE_WORK_STATE tag is what lets DelegateType1 require online state 3.
        if (!((mCommonDevice instanceof OgeSwitchModel) && ((OgeSwitchModel) mCommonDevice).getRepeartAttr() == 1)) {
            SettingItem item4_rd1 = createNormalItem(R.drawable.icon_work_type, R.string.AdvancedView_work_model_setting, CHANGE_WORK_STATE);
            item4_rd1.linkClass = DeviceWorktypeSettingActivity.class;
            mItems.add(item4_rd1);
        }


        // Created here but added below, after the four common rows. The final tail order is user
        // list, time zone, share mode, then delete.
        SettingItem item5_rd = createNormalItem(R.drawable.icon_persion, R.string.AdvancedView_user_list, "");
        item5_rd.linkClass = DeviceUserListActivity.class;

        SettingItem item4_pri = createToggleButtomDespItem(R.drawable.share_mode, R.string.AdvancedView_FifthRow_Text, SHARE_MODE);
        // Starts from the cached safety rank. initViews overwrites it once parameter 2305 has been
        // read from the device.
        item4_pri.isChecked = mCommonDevice.getSafetyRank() == 0;
        SettingItem item_del = createDeleteItem(R.string.AdvancedView_DeleteDevice_Btn, "");
        mItems.add(item5_rd);
        // Every device gets the time zone row except main type 8, subtype 3 lights, which got the
        // alarm clock row above.
        if (!(mCommonDevice.getDeviceMainType() == 8 && mCommonDevice.getDeviceSubType() == 3)) {
            SettingItem item_timezone = createNormalItem(R.drawable.icon_shiqu, R.string.Light_Setting_TimeZone_Set, CHANGE_TIME_ZONE);
            item_timezone.linkClass = ClockTimezoneSettingActivity.class;
            mItems.add(item_timezone);
        }
        mItems.add(item4_pri);
        mItems.add(item_del);
    }

    /**
     * Adds the scene list link row with a description line. DelegateType1 shows despContent
     * because needDesp is set.
     */
    private void creatT2C() {
        SettingItem scene = createNormalItem(R.drawable.icon_quick_switch, R.string.Light_Setting_T2C_Set, "");
        scene.linkClass = SceneListActvity.class;
        scene.needDesp = true;
        scene.despContent = getString(R.string.Light_Setting_Scene_Spes);
        mItems.add(scene);

    }


    /**
     * Adds the two gradient toggles tagged JB_ON and JB_OFF, checked from the model's cached
     * flags. It is only called from the light branch, so the casts match. DelegateType3 writes
     * parameters 3073 and 3074 when they are tapped.
     */
    private void creatGradient() {
        SettingItem jbjb_On = createToggleButtomItem(R.drawable.icon_on_jb, R.string.Light_Setting_Turn_On_Gradient, JB_ON);
        jbjb_On.isChecked = ((OgeLightModel) mCommonDevice).isOnGC();
        mItems.add(jbjb_On);

        SettingItem jbjb_Off = createToggleButtomItem(R.drawable.icon_off_jb, R.string.Light_Setting_Turn_Off_Gradient, JB_OFF);
        jbjb_Off.isChecked = ((OgeLightModel) mCommonDevice).isOffGC();
        mItems.add(jbjb_Off);
    }

    /**
     * Linear scan that returns the first row whose tag equals the argument, or null if none does.
     * The argument must be non-null, since equals is called on it. Most link rows share the empty
     * tag, so only distinct tags such as CHANGE_NAME, SHARE_MODE or JB_ON find one specific row.
     */
    public SettingItem getItemByTag(String tag) {
        for (int i = 0; i < mItems.size(); i++) {
            if (tag.equals(mItems.get(i).tag)) {
                return mItems.get(i);
            }
        }

        return null;
    }

    private void initViews() {
        mCommonAdapter = new MultiItemTypeAdapter<SettingItem>(this, mItems);
        // The adapter asks each delegate's isForViewType. These match types 1 to 4 exactly, so
        // each row is drawn by one delegate.
        mCommonAdapter.addItemViewDelegate(new DelegateType1());
        mCommonAdapter.addItemViewDelegate(new DelegateType2());
        mCommonAdapter.addItemViewDelegate(new DelegateType3());
        mCommonAdapter.addItemViewDelegate(new DelegateType4());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
        // Lights read parameters 3073, 3074 and 2305; every other device reads only 2305. The rows
        // are shown first from cached values and corrected when the reply arrives.
        if (mCommonDevice.getDeviceMainType() == 8) {
            Integer[] aa = {3073, 3074, 2305};

            SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(aa), new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    // The result maps each requested parameter id to its raw bytes.
                    Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();

                    for (Map.Entry<Integer, byte[]> entry : result.entrySet()) {
                        L.i(TAG, "Key=" + Integer.toHexString(entry.getKey()) + " value=" + Arrays.toString(entry.getValue()));
                    }
                    // A first byte of 1 means on and any other value means off. A missing or empty
                    // entry leaves the cached flag as it was.
                    if (result.get(3073) != null && result.get(3073).length > 0) {
                        ((OgeLightModel) mCommonDevice).setOnGC(result.get(3073)[0] == 1);
                    }
                    if (result.get(3074) != null && result.get(3074).length > 0) {
                        ((OgeLightModel) mCommonDevice).setOffGC(result.get(3074)[0] == 1);
                    }
                    if (result.get(2305) != null && result.get(2305).length > 0) {
                        // The raw first byte becomes the safety rank, so the share toggle ends up
                        // checked only when that byte is 0.
                        mCommonDevice.setSafetyRank(result.get(2305)[0]);
                    }
                    // The refreshed model is passed to update with its own id before the toggle
                    // rows are set again from it.
                    mCommonDevice.update(mCommonDevice.getId());
                    getItemByTag(SHARE_MODE).isChecked = mCommonDevice.getSafetyRank() == 0;
                    // The gradient rows exist only when creatGradient ran, so these lookups are
                    // checked for null.
                    if (getItemByTag(JB_ON) != null) {
                        getItemByTag(JB_ON).isChecked = ((OgeLightModel) mCommonDevice).isOnGC();
                    }
                    if (getItemByTag(JB_OFF) != null) {
                        getItemByTag(JB_OFF).isChecked = ((OgeLightModel) mCommonDevice).isOffGC();
                    }
                    mCommonAdapter.notifyDataSetChanged();
                }
            });
        } else {
            Integer[] aa = {2305};
            SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(aa), new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    // In this branch any failure, such as no 2305 entry, is caught and printed,
                    // and the share row keeps its initial state.
                    try {
                        Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();
                        for (Map.Entry<Integer, byte[]> entry : result.entrySet()) {
                            L.i(TAG, "Key=" + Integer.toHexString(entry.getKey()) + " value=" + Arrays.toString(entry.getValue()));
                        }

                        mCommonDevice.setSafetyRank(result.get(2305)[0]);
                        mCommonDevice.update(mCommonDevice.getId());
                        getItemByTag(SHARE_MODE).isChecked = mCommonDevice.getSafetyRank() == 0;

                        mCommonAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Confirmation dialog before writing the safety rank isShare to parameter 2305. DelegateType3
     * calls it only with isShare 0, which is the switch to share mode.
     */
    public void showDialog(final SettingItem item, final int isShare) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes first so the custom layout set next replaces the content the dialog puts in
        // place when shown.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_sharing_mode);
        // A transparent window background lets the layout's own background be the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView queding = (TextView) window.findViewById(R.id.tv_ok);
        TextView quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog closes before the write. The row and model change only in success, so
                // a failed write leaves the toggle unchanged.
                IResponseCallback cb = new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        // Rank 0 means share mode, so writing 0 checks the row.
                        item.isChecked = isShare == 0;
                        mCommonDevice.setSafetyRank(isShare);
                        L.e(TAG, " o.isChecked=" + item.isChecked + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                        mCommonAdapter.notifyDataSetChanged();
                    }
                };
                SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 2305, new byte[]{(byte) isShare}, cb);
            }
        });
        // Cancel writes nothing and leaves the toggle as it was.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Public, mutable row model. Its type picks the delegate: 1 is a link or dialog row, 2 shows a
     * value on the right, 3 is a toggle and 4 is the delete button.
     */
    public static class SettingItem {
        public SettingItem(int resId, int toggleOnResId, int toggleOffResId, int titleResId, String rightContent, int centerContent, boolean needDialog, boolean needDesp, int type, String tag) {
            this.resId = resId;
            this.toggleOnResId = toggleOnResId;
            this.toggleOffResId = toggleOffResId;
            this.titleResId = titleResId;
            this.rightContent = rightContent;
            this.centerContent = centerContent;
            this.needDialog = needDialog;
            this.needDesp = needDesp;
            this.type = type;
            this.tag = tag;
        }

        /**
         * needDesp shows the tv_desp view; DelegateType1 also fills it with despContent.
         */
        public boolean needDesp = false;
        public boolean needToggleButton = false;
        /**
         * DelegateType3 draws the toggle image from this value alone, so callbacks must set it
         * before notifying the adapter.
         */
        public boolean isChecked = false;
        @DrawableRes
        public int resId;
        @DrawableRes
        public int toggleOnResId;
        @DrawableRes
        public int toggleOffResId;
        @StringRes
        public int titleResId;
        /**
         * The value DelegateType2 shows on the right, such as the device or room name.
         */
        public String rightContent;
        @StringRes
        public int centerContent;
        /**
         * Screen that DelegateType1 opens when needDialog is false. With neither set, a tap does
         * nothing.
         */
        public Class linkClass;
        /**
         * In DelegateType1 this takes precedence over linkClass and sends the tap to the restore
         * action.
         */
        public boolean needDialog;
        public String despContent;
        public int type;
        /**
         * Both the lookup key for getItemByTag and the branch key in the delegates. Rows that are
         * never looked up get the empty string.
         */
        public String tag;
    }

    /*
    * 名称设置
    * */
    public static SettingItem createRenameItem(@DrawableRes int resId, @StringRes int titleResId, String rightContent, String tag) {
        // DelegateType2 opens the rename flow for the CHANGE_NAME tag and the room picker for any
        // other tag.
        return new SettingItem(resId, 0, 0, titleResId, rightContent, 0, true, false, 2, tag);
    }

    /*
     * 跳转链接
     * */
    public static SettingItem createNormalItem(@DrawableRes int resId, @StringRes int titleResId, String tag) {
        // The caller sets linkClass afterwards; without it the row does nothing when tapped.
        return new SettingItem(resId, 0, 0, titleResId, "", 0, false, false, 1, tag);
    }

    /*
     *  弹窗设置
     * */
    public static SettingItem createNormalDialogItem(@DrawableRes int resId, @StringRes int titleResId, String tag) {
        // needDialog is true, so DelegateType1 treats a tap as the restore action and ignores
        // linkClass.
        return new SettingItem(resId, 0, 0, titleResId, "", 0, true, false, 1, tag);
    }

    /*
     * 开关设置
     * */
    public static SettingItem createToggleButtomItem(@DrawableRes int resId, @StringRes int titleResId, String tag) {
        // Toggle row with no description; the caller sets isChecked from the device state.
        return new SettingItem(resId, 0, 0, titleResId, "", 0, false, false, 3, tag);
    }

    /*
    * 开关设置（带描述）
    * */
    public static SettingItem createToggleButtomDespItem(@DrawableRes int resId, @StringRes int titleResId, String tag) {
        // Same as a toggle row, but DelegateType3 makes tv_desp visible without setting its text,
        // so the layout's own text stays.
        return new SettingItem(resId, R.drawable.fish_on, R.drawable.fish_off, titleResId, "", 0, true, true, 3, tag);
    }

    /*
   * 删除设置
   * */
    public static SettingItem createDeleteItem(@StringRes int centerContent, String tag) {
        // Has no icon or title; DelegateType4 only attaches the delete action to it.
        return new SettingItem(0, 0, 0, 0, "", centerContent, true, false, 4, tag);
    }

    /**
     * Request code for the room picker, matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 1999;
    /**
     * Tags for rows that are looked up later or that change what a click does.
     */
    public static final String CHANGE_NAME = "CHANGE_NAME";
    public static final String CHANGE_ROOM = "CHANGE_ROOM";
    public static final String CHANGE_WORK_STATE = "CHANGE_WORK_STATE";
    public static final String CHANGE_TIME_ZONE = "CHANGE_TIME_ZONE";
    public static final String SHARE_MODE = "SHARE_MODE";
    public static final String JB_ON = "JB_ON";
    public static final String JB_OFF = "JB_OFF";

    /**
     * Draws type 1 rows: icon, title and an optional description, with a tap that restores the
     * device or opens linkClass.
     */
    public class DelegateType1 implements ItemViewDelegate<SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_1;
        }

        @Override
        public boolean isForViewType(SettingItem item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, final SettingItem settingItem, int position) {
            holder.setImageResource(R.id.iv_icon, settingItem.resId);
            holder.setText(R.id.tv_title, getString(settingItem.titleResId));
            holder.setVisible(R.id.tv_desp, settingItem.needDesp);
            if (settingItem.needDesp) {
                holder.setText(R.id.tv_desp, settingItem.despContent);
            }
            holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingItem.needDialog) {
                        // Looks up the current user's relation to this device. No record, or user
                        // type 2, is refused with a toast.
                        OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                        if (ogeDeviceOfUser == null || ogeDeviceOfUser.getUserType() == 2) {
                            Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                        } else {
                            mDeviceOperationManager.restoreDevice(mCommonDevice);
                        }
                    } else if (settingItem.linkClass != null) {
                        // The work mode screen opens only when the device's online state is 3;
                        // otherwise a toast is shown.
                        if (CHANGE_WORK_STATE.equals(settingItem.tag) && mCommonDevice.getOnLineState() != 3) {
                            Toast.makeText(DeviceSettingActivity.this, R.string.Show_msg_local_device_first, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, settingItem.linkClass);
                            intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                            startActivity(intent);
                        }

                    }
                }
            });
        }
    }


    /**
     * Draws type 2 rows with the current value on the right. The tag decides whether a tap renames
     * the device or picks a room.
     */
    public class DelegateType2 implements ItemViewDelegate<SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_2;
        }

        @Override
        public boolean isForViewType(SettingItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, final SettingItem settingItem, int position) {
            holder.setImageResource(R.id.iv_icon, settingItem.resId);
            holder.setText(R.id.tv_title, getString(settingItem.titleResId));
            holder.setText(R.id.tv_device_name, settingItem.rightContent);
            if (CHANGE_NAME.equals(settingItem.tag)) {
                holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new name is shown through didReceiverDeviceNameChanged, which
                        // rewrites this row.
                        mDeviceOperationManager.changeDeviceName(mCommonDevice);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DeviceRoomListActivity.class);
                        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                        // The picked room comes back in onActivityResult under REQUEST_CODE.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
            }
        }
    }

    /**
     * Draws type 3 toggle rows. A tap writes the flipped value to the device, and the image
     * changes only after the write succeeds.
     */
    public class DelegateType3 implements ItemViewDelegate<SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_3;
        }

        @Override
        public boolean isForViewType(SettingItem item, int position) {
            return item.type == 3;
        }

        @Override
        public void convert(ViewHolder holder, final SettingItem settingItem, int position) {
            holder.setImageResource(R.id.iv_icon, settingItem.resId);
            holder.setText(R.id.tv_title, getString(settingItem.titleResId));
            holder.setVisible(R.id.tv_desp, settingItem.needDesp);
            holder.setImageResource(R.id.iv_toggle, settingItem.isChecked ? R.drawable.fish_on : R.drawable.fish_off);
            holder.setOnClickListener(R.id.rl_toggle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Haptic feedback from the base activity comes before any checks, so
                        // refused taps vibrate as well.
                        vibrator();
                        if (SHARE_MODE.equals(settingItem.tag)) {
                            OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                            // Same ownership rule as the restore row: no record, or user type 2,
                            // cannot change share mode.
                            if (ogeDeviceOfUser == null || ogeDeviceOfUser.getUserType() == 2) {
                                Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                            } else {
                                // Only a current rank of 1 flips to 0; any other rank writes 1.
                                // Example: rank 1 gives effect 0, which needs confirmation, and
                                // rank 0 gives effect 1, which is written at once.
                                int effect = 1;
                                if (mCommonDevice.getSafetyRank() == 1) {
                                    effect = 0;
                                }

                                if (effect == 0) {
                                    showDialog(settingItem, effect);
                                } else {
                                    L.e(TAG, "effect=" + effect + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                                    // effect is reassigned above, so the anonymous callback needs
                                    // this effectively final copy to capture.
                                    int shareEffect=effect;
                                    IResponseCallback cb = new DefaultResponseCallback() {
                                        @Override
                                        public void success(IRequest request, IResponse response) {
                                            settingItem.isChecked = shareEffect == 0;
                                            mCommonDevice.setSafetyRank(shareEffect);
                                            L.e(TAG, " o.isChecked=" + settingItem.isChecked + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                                            mCommonAdapter.notifyDataSetChanged();
                                        }
                                    };
                                    SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 2305, new byte[]{(byte) effect}, cb);
                                }
                            }
                        } else if (JB_ON.equals(settingItem.tag)) {
                            // Flips the cached on-gradient flag: if on, write 0, otherwise write
                            // 1.
                            int effect = ((OgeLightModel) mCommonDevice).isOnGC() ? 0 : 1;
                            int onEffect=effect;
                            IResponseCallback cb = new DefaultResponseCallback() {
                                @Override
                                public void success(IRequest request, IResponse response) {
                                    // Row and model follow the written value only after the device
                                    // confirms it.
                                    settingItem.isChecked = onEffect == 1;
                                    L.e(TAG, "isChecked=" + settingItem.isChecked + " item=" + settingItem);
                                    ((OgeLightModel) mCommonDevice).setOnGC(onEffect == 1);
                                    mCommonDevice.update(mCommonDevice.getId());
                                    mCommonAdapter.notifyDataSetChanged();
                                }
                            };
                            SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 3073, new byte[]{(byte) effect}, cb);
                        } else if (JB_OFF.equals(settingItem.tag)) {
                            // Same flip for the off-gradient flag, written to parameter 3074.
                            int effect = ((OgeLightModel) mCommonDevice).isOffGC() ? 0 : 1;
                            int offEffect= effect;
                            IResponseCallback cb = new DefaultResponseCallback() {
                                @Override
                                public void success(IRequest request, IResponse response) {
                                    settingItem.isChecked =offEffect == 1;
                                    L.e(TAG, "isChecked=" + settingItem.isChecked + " item=" + settingItem);
                                    ((OgeLightModel) mCommonDevice).setOffGC(offEffect == 1);
                                    mCommonDevice.update(mCommonDevice.getId());
                                    mCommonAdapter.notifyDataSetChanged();
                                }
                            };
                            SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 3074, new byte[]{(byte) effect}, cb);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Draws the delete button row; a tap asks for deletion of the device.
     */
    public class DelegateType4 implements ItemViewDelegate<SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_4;
        }

        @Override
        public boolean isForViewType(SettingItem item, int position) {
            return item.type == 4;
        }

        @Override
        public void convert(ViewHolder holder, final SettingItem settingItem, int position) {
            holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Under one specific application package name, deletion goes through a
                    // confirmation dialog; under any other, it starts at once.
                    if ("com.tata.super".equals(getApplicationInfo().packageName)) {
                        showCustomDialog();
                    } else {
                        mDeviceOperationManager.deleteModel(mCommonDevice);
                    }

                }
            });
        }
    }

    /**
     * Builds the delete confirmation dialog. Only the positive button has an action here, and it
     * calls deleteModel.
     */
    private void showCustomDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.AdvancedView_DeleteDevice_Btn));
        dialog.getNegativeTextView().setText(R.string.More_clear_dialog_cancel);
        dialog.getPositiveTextView().setText(R.string.Confirm_Btn);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceOperationManager.deleteModel(mCommonDevice);
            }
        });
    }


    /**
     * Keeps the name row in step with a rename finished elsewhere after the base class has handled
     * it.
     */
    @Override
    public void didReceiverDeviceNameChanged(String deviceName) {
        super.didReceiverDeviceNameChanged(deviceName);
        getItemByTag(CHANGE_NAME).rightContent = deviceName;
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the current user's group list and shows the name of the group matching the device's
     * group id on the room row.
     */
    private void getDataFromServer() {
        IResponseCallback cb = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {

            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    List<OgeUserGroupModel> models = (List<OgeUserGroupModel>) response.getResult();

                    for (int i = 0; i < models.size(); i++) {
                        // The first group with an equal id wins, and the method returns right
                        // after the refresh.
                        if (mCommonDevice.getGroupID() == models.get(i).getGroupId()) {
                            getItemByTag(CHANGE_ROOM).rightContent = models.get(i).getGroupName();
                            mCommonAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // With no matching group, for example a group id of 0 from the picker default,
                    // the row shows the default group text.
                    getItemByTag(CHANGE_ROOM).rightContent = getString(R.string.AdvancedView_device_group_default);
                    mCommonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors and timeouts are ignored, so the room row keeps whatever it showed before.
            @Override
            public void error(IRequest request, IResponse response) {
            }

            @Override
            public void timeout(IRequest request) {

            }

            @Override
            public void after(IRequest request) {

            }
        };

        SeeTimeSmartSDK.getGroupListByUserId(SeeTimeSmartSDK.getInstance().getUid(), cb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the room picker is handled; a cancel leaves the row and
        // group id unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getItemByTag(CHANGE_ROOM).rightContent = data.getStringExtra("roomName");
            // A missing roomId becomes 0. onResume runs next and getDataFromServer matches the
            // group list against this new id again.
            mCommonDevice.setGroupID(data.getIntExtra("roomId", 0));
            mCommonAdapter.notifyDataSetChanged();
        }
    }

}
