/*
 * Shows a device "about" screen: a four-row list (name, a recovery row, device info, and a switch
 * row drawn from the model's safety rank) plus a delete button hidden for virtual devices. Row
 * taps open other screens, or, for the owner (user type 1), restore the device or write device
 * parameter 2305. Each successful read or write of 2305 is copied into the safety rank, saved and
 * redrawn. When the base class reports a service connection the rank is read back from the device,
 * and a name-change event updates the first row.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.task.UploadDeviceListTask;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceInformationActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 关于设备
 */

public class FishAboutDeviceActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.list_senior)
    ListView mListSenior;
    @Bind(R.id.tv_share_word)
    TextView mTvShareWord;
    @Bind(R.id.btn_delete)
    Button mBtnDelete;
    QuickAdapter<FishSettingActivity.Item> mQuickAdapter;
    List<FishSettingActivity.Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The callback assigned here makes every service connection reported by the base class run
        // startSharedParams, which refreshes the switch row.
        initBindCallBack();
        setContentView(R.layout.activity_fish_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        // Registers for tagged events such as TAG_CHANGE_NAME_SUCCESS, handled by
        // receiverChangeName.
        EventBus.getDefault().register(this);
        // initData must run before initViews because the adapter is built over the items list.
        initData();
        initViews();
    }

    private void initData() {
        // Row order is fixed: the position switch in onItemClick and index 0 in receiverChangeName
        // depend on it.
        FishSettingActivity.Item item1 = new FishSettingActivity.Item(0, 0, R.string.ConfigSuccess_DeviceName_Text, false, true, false);
        item1.rightString = mFishDevice.getDeviceName();
        FishSettingActivity.Item item2 = new FishSettingActivity.Item(0, 0, R.string.AdvancedView_SecondRow_Text, false, true, false);
        FishSettingActivity.Item item3 = new FishSettingActivity.Item(0, 0, R.string.DeviceInfoView_Title, false, true, false);
        FishSettingActivity.Item item4 = new FishSettingActivity.Item(0, 0, R.string.AdvancedView_FifthRow_Text, false, false, true);
        // Type 2 makes convert draw this row with a switch image instead of an arrow.
        item4.setType(2);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
    }

    private void initViews() {
        // Virtual devices also skip the recovery and sharing taps below.
        if (mFishDevice.isVirtualDevice()) {
            mBtnDelete.setVisibility(View.GONE);
        }

        mQuickAdapter = new QuickAdapter<FishSettingActivity.Item>(this, R.layout.list_item_senior, items) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FishSettingActivity.Item item) {
                helper.setVisibleOrGone(R.id.iv_pic, false);
                helper.setText(R.id.iv_content, item.contentResId);
                helper.setText(R.id.tv_right, item.rightString);
                helper.setVisibleOrGone(R.id.tv_right, true);
                // Both branches set both the arrow and the switch views because the list reuses
                // row views for other items.
                if (item.getType() == 2) {
                    helper.setVisibleOrGone(R.id.iv_arrow_right, false);
                    helper.setVisibleOrGone(R.id.rl_switch, true);
                    // Rank 0 draws fish_on; any other value draws fish_off.
                    helper.setImageDrawableRes(R.id.iv_on_used, mFishDevice.getSafetyRank() == 0 ? R.drawable.fish_on : R.drawable.fish_off);
                } else {
                    helper.setVisibleOrGone(R.id.iv_arrow_right, true);
                    helper.setVisibleOrGone(R.id.rl_switch, false);
                }
            }
        };

        mListSenior.setAdapter(mQuickAdapter);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setText(R.string.FeedBackView_device_section);
        mListSenior.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivityByParams(FishChangeNameActivity.class);
                        break;
                    case 1:
                        if (!mFishDevice.isVirtualDevice()) {
                            startRecoveryDevice();
                        }
                        break;
                    case 2:
                        startActivityByParams(DeviceInformationActivity.class);
                        break;
                    case 3://共享分享
                        if (!mFishDevice.isVirtualDevice()) {
                            // Only the owner (user type 1) may change this; other users get a
                            // toast.
                            OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(mFishDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                            if (devicePhone.getUserType() == 1) {
                                // Worked cases: rank 1 opens the confirm dialog, which writes 0 on
                                // OK; rank 0 writes 1 at once; any other rank writes 0 at once.
                                if (mFishDevice.getSafetyRank() == 1) {
                                    showRenameDialog(mFishDevice.getSafetyRank() == 0 ? 1 : 0);
                                } else {
                                    controlSharingMode(mFishDevice.getSafetyRank() == 0 ? 1 : 0);
                                }
                            } else {
                                Toast.makeText(FishAboutDeviceActivity.this, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });
    }

    public void showRenameDialog(final int value) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_sharing_mode);
        // A transparent background lets the custom layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the soft keyboard to appear for the dialog's
        // content.
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView queding = (TextView) window.findViewById(R.id.tv_ok);
        TextView quxiao = (TextView) window.findViewById(R.id.tv_cancel);
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes at once; the parameter write completes later in its callback.
                controlSharingMode(value);
                alertDialog.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void controlSharingMode(final int value) {
        List<Integer> paramCode = new ArrayList<>();
        // Writes parameter 2305 as a single byte; the code list and value list are paired by
        // index.
        paramCode.add(2305);
        List<byte[]> values = new ArrayList<>();
        values.add(new byte[]{(byte) value});
        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, paramCode, values, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // Only the success path updates the model, so the switch keeps its previous state
                // until the device confirms.
                mFishDevice.setSafetyRank(value);
                mFishDevice.update();
                mQuickAdapter.notifyDataSetChanged();

            }
        });
    }

    private void startRecoveryDevice() {
        OgeDeviceOfUser _device = OgeDeviceOfUser.findByDeviceAndUid(mFishDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
        // Same owner check as the sharing row; the dialog's positive button asks the SDK to
        // restore the device.
        if (_device.getUserType() == 1) {
            final CustomDialog customDialog = new CustomDialog(this);
            customDialog.setMessage(getString(R.string.AdvancedView_RestoreFactory_Tip));
            customDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismisss();
                    SeeTimeSmartSDK.recoverDevice(mCommonDevice, new DefaultResponseCallback() {
                        @Override
                        public void success(IRequest request, IResponse response) {
                            // After a successful restore the service, when bound, marks the device
                            // offline before the screen closes.
                            if (mDeviceTcpConnectService != null) {
                                mDeviceTcpConnectService.markDeviceOffLine();
                            }
                            finish();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(FishAboutDeviceActivity.this, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNavBackClick() {
        finish();
    }

    @org.simple.eventbus.Subscriber(tag = "TAG_CHANGE_NAME_SUCCESS")
    public void receiverChangeName(String name) {
        mFishDevice.setDeviceName(name);
        // Item 0 is the name row built in initData, so the new name appears there.
        mQuickAdapter.getItem(0).rightString = name;
        mQuickAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {

        deleteDevice(mFishDevice);
    }

    public void deleteDevice(final OgeFeedFishModel _device) {
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(_device.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
        // Deleting the local record and marking it offline are deferred 600 ms through the
        // inherited handler, while the user link below is flagged at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _device.delete();
                if (mDeviceTcpConnectService != null) {
                    mDeviceTcpConnectService.markDeviceOffLine();
                }
            }
        }, 600);
        if (devicePhone != null) {
            devicePhone.setDeleted(true);
            // The link is flagged deleted but not yet uploaded, and then handed to
            // UploadDeviceListTask.
            devicePhone.setDeletedUpload(false);
            devicePhone.update(devicePhone.getId());
        }

        UploadDeviceListTask.addDevicePhone(devicePhone);
    }

    private void initBindCallBack() {
        mServiceBindCallback = new BaseControlActivity.ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startSharedParams();
            }

            @Override
            public void onServiceDisconnected() {

            }
        };
    }

    private void startSharedParams() {
        // Reads the same parameter 2305 that controlSharingMode writes.
        Integer[] array = {2305};
        final List<Integer> keys = Arrays.asList(array);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {

                try {
                    Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();
                    // The first byte becomes the rank. A missing key gives a null array, and the
                    // NullPointerException is caught and printed, which leaves the rank unchanged.
                    mFishDevice.setSafetyRank(result.get(2305)[0]);
                    mFishDevice.update();
                    mQuickAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
