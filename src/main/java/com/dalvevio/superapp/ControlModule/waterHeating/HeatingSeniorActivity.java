/*
 * Shows an advanced settings screen for a water-heating device as a list of rows, each of which
 * opens another screen for that device. onCreate binds the views and registers with the event bus.
 * It then casts the device held in mCommonDevice to the water-heating model and fills mItems in
 * initData before initViews hands that list to the multi-type adapter, so that order matters. Each
 * row's delegate is chosen by the item's type field, and taps pass the device on under the extra
 * name "OgeCommonDeviceModel". The toggle delegate and showDialog write one device parameter
 * through the SDK and change the row and device only in the success callback.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceRoomListActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceOperationManager;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class HeatingSeniorActivity extends BaseControlActivity {

    private static final String TAG = "HeatingSeniorActivity";
    /**
     * Request code for opening the room-list screen from a type-2 row, so that the reply can be
     * told apart.
     */
    public static final int REQUEST_CODE=1999;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    DeviceOperationManager mDeviceOperationManager;
    /**
     * These tags are compared with SettingItem.tag to decide which click handler a type-2 or
     * type-3 row gets.
     */
    public static final String CHANGE_NAME = "CHANGE_NAME";
    public static final String CHANGE_ROOM = "CHANGE_ROOM";
    public static final String SHARE_MODE = "SHARE_MODE";
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Backing list shared with mCommonAdapter. It is filled before the adapter is built, and later
     * edits show only after notifyDataSetChanged.
     */
    List<DeviceSettingActivity.SettingItem> mItems = new ArrayList<>();
    MultiItemTypeAdapter<DeviceSettingActivity.SettingItem> mCommonAdapter;
    /**
     * Same object as mCommonDevice, cast once in onCreate. The cast throws ClassCastException if
     * the device is not a water-heating model.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_senior);
        // Binding must follow setContentView, because the binder looks up nav_bar and rv in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registration happens before the device check below, so it also runs on the path that
        // finishes at once.
        EventBus.getDefault().register(this);
        // With no device there is nothing to configure, so the screen reports the deletion and
        // closes without building the list or adapter.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
        }else{
            mOgeWaterHeatingModel=(OgeWaterHeatingModel)mCommonDevice;
            setNavBarBackListener(mNavBar);
            // The manager gets the activity and the handler; the rename and delete row handlers
            // call it.
            mDeviceOperationManager = new DeviceOperationManager(this, handler);
            initData();
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds five rows in display order: timing, antifreeze, heating, pump and general settings.
     * clear() keeps repeated calls from duplicating them, and each linkClass is the screen a tap
     * opens.
     */
    private void initData() {
        // mCommonDevice is non-null here, because initData runs only in the else branch of
        // onCreate.
        L.e(TAG, "mCommonDevice:" + mCommonDevice.getGroupID());
        mItems.clear();
        // Items built here pass 1 where the rename, toggle and delete factories pass 2, 3 and 4,
        // the same values the delegates test in isForViewType.
        DeviceSettingActivity.SettingItem temp=createNormalItem(R.drawable.icon_cooker_timer, R.string.Heating_Advance_Timing, "");
        temp.linkClass = HeatingTimingControlActivity.class;
        mItems.add(temp);
        DeviceSettingActivity.SettingItem freez=createNormalItem(R.drawable.list_iocn_fdsz, R.string.Heating_Freez_Setting, "");
        freez.linkClass = AntifreezSettingActivity.class;
        mItems.add(freez);
        DeviceSettingActivity.SettingItem keep=createNormalItem(R.drawable.list_iocn_heat, R.string.Heating_Setting, "");
        keep.linkClass = HeatingSettingActivity.class;
        mItems.add(keep);
        DeviceSettingActivity.SettingItem pump=createNormalItem(R.drawable.list_iocn_bsz, R.string.Heating_Pump_Setting, "");
        pump.linkClass = HeatingPumpSettingActivity.class;
        mItems.add(pump);
        DeviceSettingActivity.SettingItem normalItem=createNormalItem(R.drawable.icon_cooker_common_settings, R.string.Cooker_Advance_Normal_Set, "");
        normalItem.linkClass = DeviceSettingActivity.class;
        mItems.add(normalItem);
    }

    private void initViews() {
        // For every row the adapter uses the registered delegate whose isForViewType returns true.
        // Every row built in initData matches DelegateType1.
        mCommonAdapter = new MultiItemTypeAdapter<>(this, mItems);
        mCommonAdapter.addItemViewDelegate(new HeatingSeniorActivity.DelegateType1());
        mCommonAdapter.addItemViewDelegate(new HeatingSeniorActivity.DelegateType3());

        // Without a layout manager the RecyclerView lays out no rows.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
    }

    /**
     * Linear search that returns the first item whose tag equals the argument, or null when none
     * matches. A null argument throws NullPointerException, because equals is called on it.
     */
    public DeviceSettingActivity.SettingItem getItemByTag(String tag) {
        for (int i = 0; i < mItems.size(); i++) {
            if (tag.equals(mItems.get(i).tag)) {
                return mItems.get(i);
            }
        }
        return null;
    }

    /**
     * The four factories differ in the type value (2 here, then 1, 3 and 4) and in which icon,
     * toggle, text and flag arguments they fill.
     */
    public static DeviceSettingActivity.SettingItem createRenameItem(int resId, int titleResId, String rightContent, String tag) {
        return new DeviceSettingActivity.SettingItem(resId, 0, 0, titleResId, rightContent, 0, true, false, 2, tag);
    }

    public static DeviceSettingActivity.SettingItem createNormalItem(int resId, int titleResId, String tag) {
        return new DeviceSettingActivity.SettingItem(resId, 0, 0, titleResId, "", 0, false, false, 1, tag);
    }

    public static DeviceSettingActivity.SettingItem createToggleButtomDespItem(int resId, int titleResId, String tag) {
        // Passes the same on and off drawables that DelegateType3 uses when drawing the switch.
        return new DeviceSettingActivity.SettingItem(resId, R.drawable.fish_on, R.drawable.fish_off, titleResId, "", 0, true, false, 3, tag);
    }

    /**
     * Only the center text resource is set; the icon and title arguments are 0.
     */
    public static DeviceSettingActivity.SettingItem createDeleteItem(int centerContent, String tag) {
        return new DeviceSettingActivity.SettingItem(0, 0, 0, 0, "", centerContent, true, false, 4, tag);
    }

    /**
     * Plain navigation row: icon and title shown, description hidden, and the whole container
     * clickable.
     */
    public class DelegateType1 implements ItemViewDelegate<DeviceSettingActivity.SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_1;
        }

        @Override
        public boolean isForViewType(DeviceSettingActivity.SettingItem item, int position) {
            return item.type == 1;
        }

        @Override
        public void convert(ViewHolder holder, final DeviceSettingActivity.SettingItem item, int position) {
            holder.setImageResource(R.id.iv_icon, item.resId);
            holder.setText(R.id.tv_title, getString(item.titleResId));
            holder.setVisible(R.id.tv_desp, false);
            holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without linkClass still renders but does nothing on tap.
                    if (item.linkClass != null) {
                        Intent intent = new Intent(activity, item.linkClass);
                        // The device goes along as an extra so the target screen works on the same
                        // device.
                        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Row with a right-side value. The CHANGE_NAME tag sends taps to the rename flow, and every
     * other tag opens the room list.
     */
    public class DelegateType2 implements ItemViewDelegate<DeviceSettingActivity.SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_2;
        }

        @Override
        public boolean isForViewType(DeviceSettingActivity.SettingItem item, int position) {
            return item.type == 2;
        }

        @Override
        public void convert(ViewHolder holder, final DeviceSettingActivity.SettingItem item, int position) {
            holder.setImageResource(R.id.iv_icon, item.resId);
            holder.setText(R.id.tv_title, getString(item.titleResId));
            holder.setText(R.id.tv_device_name, item.rightContent);
            if (CHANGE_NAME.equals(item.tag)) {
                holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mDeviceOperationManager.changeDeviceName(mCommonDevice);
                    }
                });
            } else {
                holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(activity, DeviceRoomListActivity.class);
                        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                        // Opened for a result with REQUEST_CODE, so the reply can be matched to
                        // this row.
                        startActivityForResult(intent,REQUEST_CODE);
                    }
                });
            }
        }
    }

    /**
     * Toggle row: the switch image follows item.isChecked, and the description is shown only when
     * needDesp is set.
     */
    public class DelegateType3 implements ItemViewDelegate<DeviceSettingActivity.SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_3;
        }

        @Override
        public boolean isForViewType(DeviceSettingActivity.SettingItem item, int position) {
            return item.type == 3;
        }

        @Override
        public void convert(ViewHolder holder, final DeviceSettingActivity.SettingItem item, int position) {
            holder.setImageResource(R.id.iv_icon, item.resId);
            holder.setText(R.id.tv_title, getString(item.titleResId));
            holder.setVisible(R.id.tv_desp, item.needDesp);
            // The success callbacks keep isChecked aligned with the device's safety rank, so the
            // row is checked when the rank is 0.
            holder.setImageResource(R.id.iv_toggle, item.isChecked ? R.drawable.fish_on : R.drawable.fish_off);
            holder.setOnClickListener(R.id.rl_toggle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vibrator();
                        // Only the SHARE_MODE tag has an action. Other toggle rows vibrate and do
                        // nothing more.
                        if (SHARE_MODE.equals(item.tag)) {
                            // Finds the current user's record for this device by device ID and the
                            // SDK's uid.
                            OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                            // Users of type 2 may not change the sharing mode
                            if (ogeDeviceOfUser == null || ogeDeviceOfUser.getUserType() == 2) {
                                // A missing record gets the same refusal toast as a type-2 user,
                                // and no write is sent.
                                Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Flips the current state. A rank of 1 gives effect 0, which needs
                            // confirmation in showDialog. Any other rank, for example 0, gives
                            // effect 1, which is written at once.
                            int effect = (mCommonDevice.getSafetyRank() == 1) ? 0 : 1;
                            if (effect == 0) {
                                showDialog(item, effect);
                            } else {
                                L.e(TAG, "effect=" + effect + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                                // Copied into a final local so the anonymous callback can read it.
                                final int i = effect;
                                IResponseCallback callback = new DefaultResponseCallback() {
                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        // After a write of 1 the row becomes unchecked and the
                                        // rank becomes 1. No failure handling is added here, so on
                                        // failure the row and device keep their old state.
                                        item.isChecked = i == 0 ? true : false;
                                        mCommonDevice.setSafetyRank(i);
                                        L.e(TAG, " o.isChecked=" + item.isChecked + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                                        mCommonAdapter.notifyDataSetChanged();
                                    }
                                };
                                // Sends the one-byte effect as parameter 2305 of this device; the
                                // UI changes only when success runs.
                                SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 2305, new byte[]{(byte) effect}, callback);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the handler is printed and swallowed, so a failed
                        // lookup or write leaves the row as it was.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Delete row: a tap asks mDeviceOperationManager to delete the device, and mItems is not
     * changed here.
     */
    public class DelegateType4 implements ItemViewDelegate<DeviceSettingActivity.SettingItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_device_setting_4;
        }

        @Override
        public boolean isForViewType(DeviceSettingActivity.SettingItem item, int position) {
            return item.type == 4;
        }

        @Override
        public void convert(ViewHolder holder, final DeviceSettingActivity.SettingItem item, int position) {
            holder.setOnClickListener(R.id.rl_item_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeviceOperationManager.deleteModel(mCommonDevice);
                }
            });
        }
    }

    /**
     * Confirmation dialog reached only with effect 0 from DelegateType3. OK sends the write, and
     * Cancel just closes it.
     */
    public void showDialog(final DeviceSettingActivity.SettingItem item, final int effect) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), once the dialog has installed its own content, so
        // it replaces the default views.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_sharing_mode);
        // A transparent background, so only the custom layout's own shape is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets an input method show for this dialog's window.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView queding = (TextView) window.findViewById(R.id.tv_ok);
        TextView quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request is sent, so the dialog closes whether or not the
                // write succeeds.
                alertDialog.dismiss();
                IResponseCallback callback = new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        // effect is 0 on this path, so success marks the row checked and sets the
                        // device's rank to 0.
                        item.isChecked = effect == 0 ? true : false;
                        mCommonDevice.setSafetyRank(effect);
                        L.e(TAG, " o.isChecked=" + item.isChecked + "mCommonDevice.getSafetyRank()=" + mCommonDevice.getSafetyRank());
                        mCommonAdapter.notifyDataSetChanged();
                    }
                };
                // Same write as the direct toggle path, only sent after confirmation.
                SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 2305, new byte[]{(byte) effect}, callback);

            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the item and the device unchanged.
                alertDialog.dismiss();
            }
        });
    }
}
