/*
 * Lets the user record infrared codes for an air conditioner one state at a time, test each
 * learned code, delete entries, and submit the result to the SDK either as a new IR device or as
 * an update to an existing one. The starting code set and device model come from intent extras.
 * When they are absent, the screen works in add mode. Learned states arrive through
 * onActivityResult into mAcstates, which backs the RecyclerView adapter; user deletions are kept
 * in deleteACState. getCommitResult merges the two lists into the key-to-code map that the back,
 * save and submit paths all check before acting.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACState;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Works as both editor and learner: each row of the list is one ACState paired with an IR key and
 * code, and the navigation bar's right button starts the save flow.
 */
public class ACLearnActivity extends BaseControlActivity {
    /**
     * Passed as the duration argument of SeeTimeSmartSDK.startIRReceive each time a learning round
     * starts.
     */
    public static final int DURATION = 40;
    @Bind(R.id.ll_remind_view)
    LinearLayout mLlRemindView;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.btn_start_learn)
    Button mBtnStartLearn;
    @Bind(R.id.rv)
    RecyclerView mRv;
    public static final int TYPE_MODE = 2;
    public static final int TYPE_FAN_SPEED = 3;
    public static final int TYPE_SWING = 4;
    private static final String TAG = "deleteACState";
    /**
     * The same list instance is handed to mCommonAdapter, so every add or remove must be followed
     * by notifyDataChange for the list to refresh.
     */
    private List<ACState> mAcstates = new ArrayList<>();
    /**
     * Starts with power 1 and is replaced by the most recently learned state in onActivityResult.
     */
    private ACState currentACState = new ACState();
    private CommonAdapter<ACState> mCommonAdapter;
    /**
     * True only when no OgeIRDeviceModel extra was supplied; submit uses it to choose between
     * adding and updating, and to choose what happens after success.
     */
    private boolean isAddMode = false;
    private int fanSpeed = -1;
    private int[] fanSpeedDrawables = new int[]{
            R.drawable.fan_speed_1_select,
            R.drawable.fan_speed_2_select,
            R.drawable.fan_speed_3_select,
            R.drawable.fan_speed_4_select,

    };
    /**
     * Indexed by mode minus one, so modes 1 to 5 map to positions 0 to 4 (see getModeString).
     */
    private int[] modeStrs = new int[]{
            R.string.Infrared_study_section4_row0,
            R.string.Infrared_study_section2_row1,
            R.string.Infrared_study_section2_row2,
            R.string.Infrared_study_section2_row3,
            R.string.Infrared_study_section2_row4
    };

    /**
     * Indexed directly by fan speed, so values 0 to 3 map to positions 0 to 3.
     */
    private int[] fanspeedStrs = new int[]{
            R.string.Infrared_study_section4_row0,
            R.string.Infrared_study_section4_row1,
            R.string.Infrared_study_section4_row2,
            R.string.Infrared_study_section4_row3};

    /**
     * Indexed directly by swing value; the second and third entries are row2 then row1, so swing 1
     * shows the row2 text.
     */
    private int[] swingStrs = new int[]{
            R.string.Infrared_study_section5_row0,
            R.string.Infrared_study_section5_row2,
            R.string.Infrared_study_section5_row1,
            R.string.Infrared_study_section5_row3,
    };
    private OgeSwitchModel mSwitchModel;

    /**
     * Key-to-code map parsed from the existing compressed code set when an existing set is being
     * edited.
     */
    private Map<String, String> lastLearned = new HashMap<>();

    /**
     * Code set sent on submit; its original-code-set field is filled with the JSON of the commit
     * map.
     */
    private OgeInfraredCodeSet mLearnedCodeSet;
    private OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * Rows the user removed that had been saved (isCompress). Their keys are sent with an empty
     * code so the saved entry is cleared, and a row leaves this list again if the same state is
     * relearned.
     */
    private List<ACState> deleteACState = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_study);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Both extras are optional; a missing code set means a new set is created, and a missing
        // device model switches on add mode.
        mLearnedCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        mSwitchModel = (OgeSwitchModel) mCommonDevice;

        // Fresh set: flagged as a combination code of set type 2 with no reverse code.
        if (mLearnedCodeSet == null) {//新增
            mLearnedCodeSet = new OgeInfraredCodeSet();
            mLearnedCodeSet.setIsCombinationCode(1);
            mLearnedCodeSet.setCodeSetType(2);
            mLearnedCodeSet.setIsReverseCode(0);
        } else {//编辑
            // Each saved key/code pair becomes a list row, and the key is stored back on the state
            // so getCommitResult can rebuild the map.
            lastLearned = OgeInfraredCodeSet.parseCompressCode(mLearnedCodeSet.getCompressCodeSet());
            for (Map.Entry<String, String> stringStringEntry : lastLearned.entrySet()) {
                L.e(TAG, stringStringEntry.getKey() + "---" + stringStringEntry.getValue());
                ACState acState = ACState.parseKeyToACState(stringStringEntry.getKey(), stringStringEntry.getValue());
                acState.setIrKey(stringStringEntry.getKey());
                mAcstates.add(acState);
            }
        }

        if (mOgeIRDeviceModel == null) {
            mOgeIRDeviceModel = new OgeIRDeviceModel();
            isAddMode = true;
        }
        // The device ID and appliance type 7 are set in both add and edit modes, overriding
        // whatever the passed model held.
        mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
        mOgeIRDeviceModel.setApplianceType(7);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only goes ahead when there is something to commit, meaning new codes or
                // deletions; otherwise a toast says nothing has been learned.
                Map<String, String> data = getCommitResult();//获取空调学习状态结果
                if (data.isEmpty()) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_study_infrared_none));
                } else {
                    mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
                    L.e(TAG, "学习红外码时设备DID=" + mOgeIRDeviceModel.getDeviceID());
                    EnterBrandInfoDialog dialog = new EnterBrandInfoDialog(activity, mOgeIRDeviceModel.getBrandName(), mOgeIRDeviceModel.getApplianceModel());
                    dialog.setOnConfirmClickListener(new EnterBrandInfoDialog.OnConfirmClickListener() {
                        @Override
                        public void clicked(String brand, String model) {
                            // The empty-brand check reads the edit text directly, while submit
                            // receives the brand and model passed to the callback.
                            String brandInput = dialog.mEditTextBrand.getText().toString();
                            if (TextUtils.isEmpty(brandInput)) {
                                Toast.makeText(ACLearnActivity.this, R.string.Infrared_info_brand_placeholder, Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismisss();
                                closeInputMethod(dialog.mEditTextBrand);
                                submit(brand, model);
                            }
                        }
                    });

                }

            }
        });

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                back();
            }
        });

        // The default working state is powered on.
        currentACState.setPower(1);
        mCommonAdapter = new CommonAdapter<ACState>(activity, R.layout.list_item_ac_learned, mAcstates) {
            @Override
            protected void convert(ViewHolder holder, final ACState acState, int position) {
                // Rows for power only (isOnlyOn or power 0) show just the power line; other rows
                // show mode and temperature, plus a second line only when fan speed or swing is
                // non-zero.
                holder.setVisible(R.id.tv_fan_speed, acState.getFanSpeed() != 0);
                holder.setVisible(R.id.tv_swing, acState.getSwing() != 0);
                holder.setVisible(R.id.tv_power, acState.isOnlyOn() || acState.getPower() == 0);

                holder.setVisible(R.id.ll_params, !acState.isOnlyOn() && acState.getPower() != 0);
                // Serial numbers are one-based: position 0 shows "1".
                holder.setText(R.id.tv_serial, "" + (position + 1));
                if (acState.getFanSpeed() == 0 && acState.getSwing() == 0) {
                    holder.setVisible(R.id.ll_params_2, false);
                } else {
                    holder.setVisible(R.id.ll_params_2, true);
                }
                if (acState.isOnlyOn() || acState.getPower() == 0) {
                    // Power 0 shows the row2 text after the section1 label; any other power value
                    // on an isOnlyOn row shows the row1 text.
                    holder.setText(R.id.tv_power, getString(R.string.Infrared_study_section1) + ":" + (acState.getPower() == 0 ? getString(R.string.Scene_creat_task_row2) : getString(R.string.Scene_creat_task_row1)));

                } else {
                    holder.setText(R.id.tv_mode, getString(R.string.Infrared_study_section2) + ":" + getModeString(acState.getMode()));
                    holder.setText(R.id.tv_temp, getString(R.string.Infrared_study_section3) + "：" + acState.getTemperature());
                    holder.setText(R.id.tv_fan_speed, getString(R.string.Infrared_study_section4) + ":" + getFanSpeedString(acState.getFanSpeed()));
                    holder.setText(R.id.tv_swing, getString(R.string.Infrared_study_section5) + ":" + getSwingString(acState.getSwing()));
                }
                // The test button sends this row's own code to the device. Exceptions are caught
                // so that a bad code cannot crash the list.
                holder.setOnClickListener(R.id.tv_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            L.i(TAG, "acState=" + acState);
                            controlDeviceDefault(acState);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };

        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int posi) {
                // 弹出菜单
                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {// 只有position 为 0的选项
                        switch (position) {
                            case 0://删除
                                try {
                                    ACState acState = mAcstates.get(posi);
                                    // Saved rows are also queued for deletion with an empty code.
                                    // Rows that were learned and not yet saved are simply dropped,
                                    // because they never reached the server.
                                    if (acState.isCompress()) {//已保存的红外码需清空后提交才能删除
                                        acState.setIrCode("");
                                        deleteACState.add(acState);
                                    }
                                    // Removal is by object, not by index, so the captured position
                                    // is only used to look the state up.
                                    mAcstates.remove(acState);
                                    notifyDataChange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                dialog.show();
                return false;
            }
        });

        generateDataFromLearned();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mCommonAdapter);
        notifyDataChange();
    }

    /**
     * With nothing pending the screen closes at once. Otherwise a confirmation dialog is built
     * whose positive button closes the screen without saving.
     */
    private void back() {
        Map<String, String> data = getCommitResult();
        if (data.size() == 0) {
            finish();
            return;
        }
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(getString(R.string.Show_msg_exit_without_save));
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @NonNull
    private Map<String, String> getCommitResult() {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < mAcstates.size(); i++) {
            if (!mAcstates.get(i).isCompress()) {
                data.put(mAcstates.get(i).getIrKey(), mAcstates.get(i).getIrCode());
            }
        }
        for (int i = 0; i < deleteACState.size(); i++) {
            data.put(deleteACState.get(i).getIrKey(), "");
        }
        return data;
    }

    private void generateDataFromLearned() {


    }

    /**
     * Saved codes are sent as a compressed code set (compress type 1). Newly learned codes are
     * converted from string to int array by ByteUtils and sent as raw origin data on channel
     * argument 0.
     */
    private void controlDeviceDefault(ACState acState) {
        if (acState.isCompress()) {
            final OgeInfraredCodeSet copy = new OgeInfraredCodeSet();
            copy.setCompressType(1);
            copy.setIsReverseCode(0);
            copy.setCompressCodeSet(acState.getIrCode());
            L.e(TAG, "发送的红外数据=" + acState.getIrCode());
            SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel,
                    copy,

                    new DefaultResponseCallback() {
                        @Override
                        public void before(IRequest request) {
                            super.before(request);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                            ToastUtils.show(activity, getString(R.string.ReuestError_failed) + response.getErrorCode());
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            ToastUtils.showDebug(activity, R.string.Show_msg_control_timeout);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                        }
                    });
        } else {
            L.e(TAG, "学习页面发送的红外数据=" + Arrays.toString(ByteUtils.stringToInts(acState.getIrCode())));
            // The raw-send callback does not call the super methods, unlike the compressed branch,
            // and only shows debug toasts on timeout or error.
            SeeTimeSmartSDK.sendIROriginData(mSwitchModel, 0,
                    ByteUtils.stringToInts(acState.getIrCode()),
                    null, new DefaultResponseCallback() {
                        @Override
                        public void success(IRequest request, IResponse response) {

                        }

                        @Override
                        public void timeout(IRequest request) {
                            ToastUtils.showDebug(activity, R.string.Show_msg_control_timeout);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            ToastUtils.showDebug(activity, R.string.ReuestError_failed);
                        }
                    });
        }

    }

    /**
     * Recomputes the commit map rather than reusing the dialog's copy, so the submitted data
     * reflects the list at the moment of confirmation.
     */
    private void submit(String brand, String model) {
        Map<String, String> data = getCommitResult();//获取空调学习状态结果
        mLearnedCodeSet.setOriginalCodeSet(mGson.toJson(data));
        L.e(TAG, "提交的数据=" + mLearnedCodeSet.getOriginalCodeSet());

        // The brand doubles as the appliance name.
        mOgeIRDeviceModel.setBrandName(brand);
        mOgeIRDeviceModel.setApplianceModel(model);
        mOgeIRDeviceModel.setApplianceName(brand);
        mOgeIRDeviceModel.setApplianceType(7);

        if (data.isEmpty()) {
            ToastUtils.show(getString(R.string.Show_msg_study_infrared_none));
        } else {
            // The key count is the number of rows currently listed, including saved rows that were
            // not changed, not the size of the commit map.
            mLearnedCodeSet.setCodeSetKeyCount(mAcstates.size());
            // Shared by both add and update calls: a progress layer is shown in before and closed
            // in after, so it is dismissed whatever the outcome.
            DefaultResponseCallback callback = new DefaultResponseCallback() {
                @Override
                public void before(IRequest request) {
                    super.before(request);
                    try {
                        showProgressLayer(R.string.Show_msg_hold_on);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);

                    ToastUtils.show(activity, R.string.Show_msg_op_error);
                }

                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                    ToastUtils.show(activity, R.string.Show_msg_op_timeout);
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    super.success(request, response);
                    // In edit mode, a successful code-set update is followed by a device-model
                    // update. Only when that succeeds is the model returned to the caller with
                    // RESULT_OK. In add mode an event is posted on the tag instead and the screen
                    // closes.
                    if (!isAddMode) {
                        SeeTimeSmartSDK.updateIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                Intent intent = ACLearnActivity.this.getIntent();
                                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    } else {
                        EventBus.getDefault().post(0, "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS");
                        finish();
                    }
                }

                @Override
                public void after(IRequest request) {
                    super.after(request);
                    try {
                        closeProgressLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // isAddMode decides whether the code set creates a new IR device or updates the
            // existing one.
            if (isAddMode) {
                L.i("deleteACState", "添加---红外学习" + mLearnedCodeSet.getOriginalCodeSet());

                SeeTimeSmartSDK.addIRDeviceCodeSet(mOgeIRDeviceModel, mLearnedCodeSet, callback);
            } else {
                L.i("deleteACState", "修改---红外学习" + mLearnedCodeSet.getOriginalCodeSet());

                SeeTimeSmartSDK.updateIRDeviceCodeSet(mOgeIRDeviceModel, mLearnedCodeSet, callback);
            }
        }
    }

    @OnClick(R.id.btn_start_learn)
    public void onViewClicked() {
        startACLearn();
    }

    /**
     * The button stays disabled for the whole request and is re-enabled in after. On success the
     * learning sheet opens and the button text changes to "continue".
     */
    private void startACLearn() {
        SeeTimeSmartSDK.startIRReceive((OgeSwitchModel) mCommonDevice,
                DURATION, new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);
                        mBtnStartLearn.setEnabled(false);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        super.success(request, response);
                        StartLearnBottomSheetDialog mStartLearnBottomSheetDialog = new StartLearnBottomSheetDialog(activity, ACLearnActivity.this, (OgeSwitchModel) mCommonDevice);
                        mStartLearnBottomSheetDialog.show();
                        mBtnStartLearn.setText(R.string.Infrared_study_continue_learn);
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        super.error(request, response);
                        ToastUtils.show(activity, R.string.ReuestError_failed);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                        Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void after(IRequest request) {
                        super.after(request);
                        mBtnStartLearn.setEnabled(true);

                    }
                });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ACState acState = (ACState) data.getSerializableExtra("ACSTATE");
            if (mAcstates.contains(acState)) {//学的重复了
                mAcstates.remove(acState);
                L.e(TAG, "重复  " + acState.toString());
            }
            L.i(TAG, "返回的---" + acState.getIrCode() + " key=" + acState.getIrKeyV3() + "acstate=" + acState.toString());
            currentACState = acState;
            mAcstates.add(acState);
            // A relearned state must not also be sent as a deletion, so it is taken off the delete
            // list.
            deleteACState.remove(acState);
            notifyDataChange();
            // Learning restarts automatically after each accepted result, so the user can record
            // several states in a row.
            startACLearn();

        }

    }

    /**
     * When the list is empty the reminder view is shown in its place and the adapter is not
     * notified.
     */
    private void notifyDataChange() {
        if (mAcstates.isEmpty()) {
            mRv.setVisibility(View.GONE);
            mLlRemindView.setVisibility(View.VISIBLE);
        } else {
            mRv.setVisibility(View.VISIBLE);
            mLlRemindView.setVisibility(View.GONE);
            mCommonAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Example: mode 3 maps to modeStrs[2], while mode 0 or mode 7 falls back to 1 and maps to
     * modeStrs[0].
     */
    private String getModeString(int mode) {
        // 超出范围时按 1 处理
        int tempMode = mode < 1 || mode > 5 ? 1 : mode;
        return getString(modeStrs[tempMode - 1]);
    }

    /**
     * Values outside 0 to 3 fall back to index 1; for example fan speed 5 shows fanspeedStrs[1],
     * and 0 shows fanspeedStrs[0].
     */
    private String getFanSpeedString(int fanSpeed) {
        int tempMode = fanSpeed < 0 || fanSpeed > 3 ? 1 : fanSpeed;
        return getString(fanspeedStrs[tempMode]);
    }

    /**
     * Values outside 0 to 3 fall back to index 1, which is the row2 entry given the array's order.
     */
    private String getSwingString(int swing) {
        int tempMode = swing < 0 || swing > 3 ? 1 : swing;
        return getString(swingStrs[tempMode]);
    }
}
