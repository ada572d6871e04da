/*
 * Screen for teaching fan remote-control buttons to an infrared switch device and saving them.
 * Codes saved earlier arrive as a compressed code set and are shown as compressed beans; new codes
 * come back through onActivityResult after startACLearn opens a receive window. Both kinds sit in
 * mFanBeans, while deleted saved codes move to mDeleteFanBeans. getCommitResult merges the two
 * lists into the key-to-code map that back, the save button and submit all check. submit writes
 * that map as JSON into the code set and adds or updates the device through SeeTimeSmartSDK,
 * depending on whether a device model was passed in.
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
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FANLearnActivity extends BaseControlActivity {
    public static final int DURATION = 40;// 设置学习时间 s
    /**
     * Intent extra key under which a learned FanBean is read back in onActivityResult.
     */
    public static final String FAN_BEAN = "FanBean";
    private static final String TAG = "deleteACState";
    /**
     * These fields are package-private because the generated binder assigns them directly; they
     * are null after unbind.
     */
    @Bind(R.id.ll_remind_view)
    LinearLayout mLlRemindView;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.btn_start_learn)
    Button mBtnStartLearn;
    @Bind(R.id.rv)
    RecyclerView mRv;
    private OgeSwitchModel mSwitchModel;
    /**
     * True when no OgeIRDeviceModel was passed in; submit then adds a device code set instead of
     * updating one, and finishes by posting an event rather than returning a result.
     */
    private boolean isAddMode = false;
    /**
     * Code set being edited, either taken from the intent or created with defaults; submit
     * overwrites its original code set.
     */
    private OgeInfraredCodeSet mLearnedCodeSet;
    private CommonAdapter<FANModel.FanBean> mCommonAdapter;
    private OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * List rows, both saved (compress flag set) and newly learned (flag clear); the adapter
     * renders this same list instance, so it must be changed in place, not replaced.
     */
    private List<FANModel.FanBean> mFanBeans = new ArrayList<>();
    /**
     * Key-to-code map decoded from the saved compressed code set; stays empty when nothing was
     * saved before.
     */
    private Map<String, String> lastLearned = new HashMap<>();
    /**
     * Saved rows the user deleted; each is committed as its key with an empty value.
     */
    private List<FANModel.FanBean> mDeleteFanBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_study);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Both extras may be absent: a null code set means nothing was learned yet, and a null
        // device model means add mode.
        mLearnedCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // mCommonDevice comes from the base control activity and is cast to a switch model here;
        // the cast throws if it is another type.
        mSwitchModel = (OgeSwitchModel) mCommonDevice;
        if (mLearnedCodeSet == null) {//表示该红外设备还未学习
            mLearnedCodeSet = new OgeInfraredCodeSet();
            mLearnedCodeSet.setIsCombinationCode(1);
            mLearnedCodeSet.setCodeSetType(2);
            mLearnedCodeSet.setIsReverseCode(0);//不带反转码
        } else {
            // Each saved key becomes a compressed bean named after its key, so these rows can be
            // tested and deleted but are left out of the commit unless deleted.
            lastLearned = mLearnedCodeSet.parseCompressCode(mLearnedCodeSet.getCompressCodeSet());
            for (Map.Entry<String, String> entry : lastLearned.entrySet()) {
                L.e(TAG, entry.getKey() + "---" + entry.getValue());
                FANModel.FanBean fanBean = new FANModel.FanBean();
                fanBean.setKey(entry.getKey());
                fanBean.setValue(entry.getValue());
                fanBean.setName(FANModel.getNameOfTheKey(this, entry.getKey()));
                fanBean.setCompress(true);
                mFanBeans.add(fanBean);
            }
        }
        if (mOgeIRDeviceModel == null) {
            mOgeIRDeviceModel = new OgeIRDeviceModel();
            isAddMode = true;
        }
        // The device id and appliance type are set in both modes, overwriting any values in a
        // passed-in model.
        mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
        mOgeIRDeviceModel.setApplianceType(6);

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only goes ahead when there are new or deleted codes; a list holding only
                // saved rows counts as nothing to save.
                final Map<String, String> data = getCommitResult();
                if (data.isEmpty()) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_study_infrared_none));
                } else {
                    mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
                    L.e(TAG, "学习红外码时设备DID=" + mOgeIRDeviceModel.getDeviceID());
                    final EnterBrandInfoDialog dialog = new EnterBrandInfoDialog(activity, mOgeIRDeviceModel.getBrandName(), mOgeIRDeviceModel.getApplianceModel());
                    dialog.setOnConfirmClickListener(new EnterBrandInfoDialog.OnConfirmClickListener() {

                        @Override
                        public void clicked(String inputString, String modelString) {
                            // The brand is read from the dialog's edit text rather than from
                            // inputString, and an empty brand keeps the dialog open.
                            String brandName = dialog.mEditTextBrand.getText().toString();
                            if (TextUtils.isEmpty(brandName)) {
                                Toast.makeText(FANLearnActivity.this, R.string.Infrared_info_brand_placeholder,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismisss();
                                closeInputMethod(dialog.mEditTextBrand);
                                submit(inputString, modelString);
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
        mNavBar.setText(R.string.Infrared_fan_study_list_title);
        // Each row shows its name and a 1-based serial from the adapter position; the test button
        // replays that row's code through controlDeviceDefault.
        mCommonAdapter = new CommonAdapter<FANModel.FanBean>(activity, R.layout.list_item_fan_learned, mFanBeans) {

            @Override
            protected void convert(ViewHolder holder, final FANModel.FanBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_serial, position + 1 + "");
                holder.setOnClickListener(R.id.tv_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any exception while sending is only printed, so one bad stored value
                            // does not end the screen.
                            controlDeviceDefault(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position1) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int posi) {
                // The bottom sheet has a single action, so action position 0 is delete.
                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{
                        R.string.Infrared_setting_bottom});
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        switch (position) {
                            case 0:// delete
                                try {
                                    // posi is the row position captured when the long press opened
                                    // the sheet.
                                    FANModel.FanBean fanBean = mFanBeans.get(posi);
                                    // Only saved rows need a delete record; a newly learned row
                                    // was never committed, so dropping it from the list is enough.
                                    // Example: with saved A and B and learned C, deleting B and C
                                    // commits {B: ""}.
                                    if (fanBean.isCompress()) {
                                        fanBean.setValue("");
                                        mDeleteFanBeans.add(fanBean);
                                    }
                                    mFanBeans.remove(fanBean);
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
        // Called after the adapter is attached so the empty-state view matches the initial list.
        notifyDataChange();
    }

    /**
     * Leaving with no pending changes finishes at once; otherwise a confirm dialog is built whose
     * positive button finishes without saving.
     */
    private void back() {
        Map<String, String> data = getCommitResult();
        if (data.size() == 0) {//直接返回
            finish();
        } else {// 是否保存再退出
            CustomDialog dialog = new CustomDialog(activity);
            dialog.setMessage(getString(R.string.Show_msg_exit_without_save));
            dialog.setPositiveButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @NonNull
    private Map<String, String> getCommitResult() {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < mFanBeans.size(); i++) {
            if (!mFanBeans.get(i).isCompress()) {
                data.put(mFanBeans.get(i).getKey(), mFanBeans.get(i).getValue());
            }
        }
        for (int i = 0; i < mDeleteFanBeans.size(); i++) {
            data.put(mDeleteFanBeans.get(i).getKey(), "");
        }
        return data;
    }

    private void generateDataFromLearned() {
    }

    /**
     * Sends one row's code to the switch for testing. Saved rows hold a compressed code string and
     * go out as a compressed code set; learned rows hold the raw capture as a string, which is
     * converted to an int array and sent as original data.
     */
    private void controlDeviceDefault(final FANModel.FanBean acState) {
        if (acState.isCompress()) {
            OgeInfraredCodeSet mInfraredCodeSet = new OgeInfraredCodeSet();
            mInfraredCodeSet.setCompressType(1);
            mInfraredCodeSet.setIsReverseCode(0);//不带反转码
            mInfraredCodeSet.setCompressCodeSet(acState.getValue());
            L.e(TAG, "发送的红外数据=" + acState.getValue());
            SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, mInfraredCodeSet,
                    new DefaultResponseCallback() {
                        @Override
                        public void before(IRequest request) {
                            super.before(request);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                            ToastUtils.showDebug(activity, R.string.Show_msg_control_timeout);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                            // The error toast appends the response's error code to the failure
                            // message.
                            ToastUtils.show(activity, getString(R.string.ReuestError_failed) + response.getErrorCode());
                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                        }
                    });
        } else {
            L.e(TAG, "学习页面发送的红外数据=" + Arrays.toString(ByteUtils.stringToInts(acState.getValue())));
            SeeTimeSmartSDK.sendIROriginData(mSwitchModel, 0, ByteUtils.stringToInts(acState.getValue()), null, new DefaultResponseCallback() {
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

    private void submit(String brandName, String modelName) {
        final Map<String, String> data = getCommitResult();
        // The whole pending map, empty deletion values included, is stored as JSON in the original
        // code set, replacing whatever it held before.
        mLearnedCodeSet.setOriginalCodeSet(mGson.toJson(data));//原始码组
        L.e(TAG, "提交的数据=" + mLearnedCodeSet.getOriginalCodeSet());
        mOgeIRDeviceModel.setBrandName(brandName);
        mOgeIRDeviceModel.setApplianceModel(modelName);
        // The brand also serves as the appliance name.
        mOgeIRDeviceModel.setApplianceName(brandName);
        mOgeIRDeviceModel.setApplianceType(6);//设备类型
        // The map is read afresh here, so emptiness is checked again before any request is made.
        if (data.isEmpty()) {
            ToastUtils.show(getString(R.string.Show_msg_study_infrared_none));
        } else {
            // One callback serves both the add and the update request: it shows a progress layer
            // before the request and closes it after, whatever the outcome.
            DefaultResponseCallback vh = new DefaultResponseCallback() {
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
                    //修改设备
                    if (!isAddMode) {
                        // In update mode the device model with its new brand and model is sent in
                        // a second request after the code set succeeds; only that second success
                        // hands the model back to the caller through setResult.
                        SeeTimeSmartSDK.updateIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                Intent intent = getIntent();
                                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    } else {
                        // In add mode the new device is announced on the EventBus under this tag
                        // and the screen closes without a result.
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
            if (isAddMode) {
                L.i(TAG, "添加---红外学习" + mLearnedCodeSet.getOriginalCodeSet());
                SeeTimeSmartSDK.addIRDeviceCodeSet(mOgeIRDeviceModel,
                        mLearnedCodeSet, vh);
            } else {
                L.i(TAG, "修改---红外学习" + mLearnedCodeSet.getOriginalCodeSet());
                SeeTimeSmartSDK.updateIRDeviceCodeSet(mOgeIRDeviceModel,
                        mLearnedCodeSet, vh);
            }
        }
    }

    @OnClick(R.id.btn_start_learn)
    public void onViewClicked() {
        startACLearn();
    }

    private void startACLearn() {
        // Asks the switch to listen for infrared input for DURATION; the button is disabled from
        // before until after the request, so it cannot be pressed again while one is pending.
        SeeTimeSmartSDK.startIRReceive((OgeSwitchModel) mCommonDevice, DURATION, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                mBtnStartLearn.setEnabled(false);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // On success the learning guide sheet is set up for the fan and shown, and the
                // button switches to its continue-learning label.
                final StartLearnBottomSheetDialog mStartLearnBottomSheetDialog = new StartLearnBottomSheetDialog(activity, FANLearnActivity.this, (OgeSwitchModel) mCommonDevice);
                mStartLearnBottomSheetDialog.getTvDesp().setText(R.string.Infrared_fan_study_list_study_guide);
                mStartLearnBottomSheetDialog.getIvControl().setImageResource(R.drawable.fan_icon_telecontrol_vertical);
                mStartLearnBottomSheetDialog.setApplianceType(6);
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
                Toast.makeText(activity,
                        R.string.Show_msg_op_timeout,
                        Toast.LENGTH_SHORT).show();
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
        // A returned bean replaces any equal bean already in the list, is taken off the delete
        // list if present there, and learning restarts at once so the user can teach the next
        // button; which beans count as equal is decided by FanBean.equals.
        if (resultCode == RESULT_OK) {
            FANModel.FanBean bean = (FANModel.FanBean) data.getSerializableExtra(FAN_BEAN);
            if (mFanBeans.contains(bean)) {
                mFanBeans.remove(bean);
                L.e(TAG, "重复  " + mFanBeans.toString());
            }
            L.i(TAG, "返回的 风扇学习的数据---" + bean.toString());
            mFanBeans.add(bean);
            mDeleteFanBeans.remove(bean);
            notifyDataChange();
            startACLearn();
        }
    }

    private void notifyDataChange() {
        // An empty list hides the RecyclerView and shows the reminder view; the adapter is only
        // refreshed when there are rows to show.
        if (mFanBeans.isEmpty()) {
            mRv.setVisibility(View.GONE);
            mLlRemindView.setVisibility(View.VISIBLE);
        } else {
            mRv.setVisibility(View.VISIBLE);
            mLlRemindView.setVisibility(View.GONE);
            mCommonAdapter.notifyDataSetChanged();
        }
    }
}
