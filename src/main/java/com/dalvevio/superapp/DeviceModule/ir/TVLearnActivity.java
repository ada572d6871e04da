/*
 * Lets the user build or edit a set of learned infrared codes for a TV or set-top box and save it
 * to a device. Codes already saved arrive compressed in the intent and become rows. New raw codes
 * come back through onActivityResult after startACLearn asks the device to start receiving. Each
 * row can be test-sent or long-pressed to delete it. getCommitResult turns the rows plus the
 * deletion list into a map of changes only. submit stores that map as JSON and, depending on
 * isAddMode, adds or updates the code set before finishing.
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
import com.dalvevio.superapp.DeviceModule.ir.bean.TVModel;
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

public class TVLearnActivity extends BaseControlActivity {
    /**
     * Extra key under which a result intent carries the learned TVBean; onActivityResult reads it.
     */
    public static final String TV_BEAN = "TVBean";
    private static final String TAG = "deleteACState";
    @Bind(R.id.ll_remind_view)
    LinearLayout mLlRemindView;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.btn_start_learn)
    Button mBtnStartLearn;
    private OgeInfraredCodeSet mLearnedCodeSet;// 用于接收从上一个页面传递过来的数据
    private OgeIRDeviceModel mOgeIRDeviceModel;
    private boolean isAddMode = false;// 标识是否是增加
    /**
     * Same object as mCommonDevice, cast to OgeSwitchModel. Test sends go to this device.
     */
    private OgeSwitchModel mSwitchModel;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Rows shown by the adapter, mixing restored compressed codes and raw codes learned here. The
     * list is mutated in place and each change is followed by notifyDataChange.
     */
    private List<TVModel.TVBean> mTVBeans = new ArrayList<>();
    /**
     * Key-to-compressed-code map parsed from the saved code set; it is only used to seed mTVBeans.
     */
    private Map<String, String> lastLearned = new HashMap<>();
    /**
     * Previously saved rows that the user deleted. getCommitResult submits each one under its key
     * with an empty value.
     */
    private List<TVModel.TVBean> mDeleteFanBeans = new ArrayList<>();
    private CommonAdapter<TVModel.TVBean> mCommonAdapter;
    /**
     * Passed to startIRReceive as the receive window.
     */
    public static final int DURATION = 40;// 红外接收时间
    private int applicanceType;//电器类型    1机顶盒 2电视

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_study);
        // Binding must come after setContentView so the views exist, and before initViews, which
        // uses them.
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        mLearnedCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // Defaults to 2, the TV type, when the caller passes no type.
        applicanceType = getIntent().getIntExtra("applicanceType", 2);
        mSwitchModel = (OgeSwitchModel) mCommonDevice;

        if (applicanceType == 1) {
            mNavBar.setText(R.string.Infrared_SetTopBox_study_list_title);
        }
        // With no saved code set, a fresh one is built with these flags. Otherwise its compressed
        // codes are turned into rows.
        if (mLearnedCodeSet == null) {
            mLearnedCodeSet = new OgeInfraredCodeSet();
            mLearnedCodeSet.setIsCombinationCode(1);//标识红外码是组合码
            mLearnedCodeSet.setCodeSetType(2);//标识本数据保存的是红外控制数据
            mLearnedCodeSet.setIsReverseCode(0);//标识码时是原码
        } else {
            // 还原 已经保存的红外码
            lastLearned = OgeInfraredCodeSet.parseCompressCode(mLearnedCodeSet.getCompressCodeSet());
            // Each restored row keeps its compressed value and is marked compress. That flag picks
            // the send path in controlDeviceDefault and keeps the row out of getCommitResult
            // unless it is deleted.
            for (Map.Entry<String, String> entry : lastLearned.entrySet()) {
                L.e(TAG, entry.getKey() + "---" + entry.getValue());
                TVModel.TVBean bean = new TVModel.TVBean();
                bean.setKey(entry.getKey());
                bean.setValue(entry.getValue());
                bean.setName(TVModel.getNameOfTheKey(this, entry.getKey()));
                bean.setCompress(true);
                mTVBeans.add(bean);
            }
        }
        // Without a device model the screen adds a new device instead of editing one. isAddMode
        // then makes submit use the add calls.
        if (mOgeIRDeviceModel == null) {
            mOgeIRDeviceModel = new OgeIRDeviceModel();
            isAddMode = true;
        }

        mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
        // submit later overwrites this with applicanceType.
        mOgeIRDeviceModel.setApplianceType(2);
        // Saving first checks that there are changes, then asks for a brand and model. An empty
        // brand only shows a toast and leaves the dialog open.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> data = getCommitResult();
                if (data.isEmpty()) {
                    ToastUtils.show(activity, getString(R.string.Show_msg_study_infrared_none));
                } else {
                    mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
                    L.e(TAG, "学习红外码时设备DID=" + mOgeIRDeviceModel.getDeviceID());
                    final EnterBrandInfoDialog dialog = new EnterBrandInfoDialog(activity, mOgeIRDeviceModel.getBrandName(), mOgeIRDeviceModel.getApplianceModel());
                    dialog.setOnConfirmClickListener(new EnterBrandInfoDialog.OnConfirmClickListener() {
                        @Override
                        public void clicked(String brand, String model) {
                            // The emptiness check reads the dialog's brand field directly. submit
                            // receives the brand and model passed to the callback.
                            String trim = dialog.mEditTextBrand.getText().toString();
                            if (TextUtils.isEmpty(trim)) {
                                Toast.makeText(TVLearnActivity.this,R.string.Infrared_info_brand_placeholder,Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The dialog is dismissed and the keyboard hidden before submit starts
                            // its request.
                            dialog.dismisss();
                            closeInputMethod(dialog.mEditTextBrand);
                            submit(brand, model);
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
        // Type 2 shows the TV title; any other value shows the set-top box title.
        mNavBar.setText(applicanceType == 2 ? R.string.Infrared_TV_study_list_title : R.string.Infrared_SetTopBox_study_list_title);
        mCommonAdapter = new CommonAdapter<TVModel.TVBean>(activity, R.layout.list_item_fan_learned, mTVBeans) {
            @Override
            protected void convert(ViewHolder holder, final TVModel.TVBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                // The serial is 1-based: the row at position 0 shows 1.
                holder.setText(R.id.tv_serial, (position + 1) + "");//序列号
                holder.setOnClickListener(R.id.tv_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Send failures here are only printed, so a bad value in one row does
                            // not end the screen.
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
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            // Long press opens a one-action sheet; action index 0 deletes the pressed row.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int posi) {

                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{
                        R.string.Infrared_setting_bottom
                });
                dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int position) {
                        switch (position) {
                            case 0: {

                                try {
                                    TVModel.TVBean tvBean = mTVBeans.get(posi);
                                    // Compressed rows came from the saved code set, so only they
                                    // are cleared and queued for deletion. A raw row learned in
                                    // this session is simply dropped.
                                    if (tvBean.isCompress()) {
                                        tvBean.setValue("");
                                        mDeleteFanBeans.add(tvBean);
                                    }
                                    mTVBeans.remove(tvBean);
                                    // Refreshes the list, or switches to the reminder view if this
                                    // was the last row.
                                    notifyDataChange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                                break;
                            }
                            default: {
                                break;
                            }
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
        // Shows either the list or the reminder view, depending on whether any rows were restored.
        notifyDataChange();


    }


    /**
     * Back and the system back key both come here. With no pending changes the screen finishes at
     * once.
     */
    private void back() {
        final Map<String, String> data = getCommitResult();
        if (data.size() == 0) {
            finish();
        } else {
            //询问是否直接退出  即丢失当前学习的数据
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
        for (int i = 0; i < mTVBeans.size(); i++) {
            if (!mTVBeans.get(i).isCompress()) {
                data.put(mTVBeans.get(i).getKey(), mTVBeans.get(i).getValue());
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
     * Test-sends one row. Compressed values go out as a code set with compression type 1. Raw
     * values are turned into ints by ByteUtils.stringToInts and sent as original data.
     */
    private void controlDeviceDefault(TVModel.TVBean acState) {
        if (acState.isCompress()) {
            OgeInfraredCodeSet data = new OgeInfraredCodeSet();
            data.setCompressType(1);//通用压缩
            data.setIsReverseCode(0);
            data.setCompressCodeSet(acState.getValue());
            L.e(TAG, "发送的红外数据=" + acState.getValue());
            SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, data, new DefaultResponseCallback() {
                @Override
                public void before(IRequest request) {
                    super.before(request);
                }

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);
                    // The error code from the response is appended to the failure message.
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
            // The same conversion is done twice, once for the log and once for the send.
            L.e(TAG, "学习页面发送的红外数据=" + Arrays.toString(ByteUtils.stringToInts(acState.getValue())));
            SeeTimeSmartSDK.sendIROriginData(mSwitchModel, 0, ByteUtils.stringToInts(acState.getValue()), null,
                    new DefaultResponseCallback() {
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


    // 提交数据
    private void submit(String brand, String model) {
        // Only the changes map is stored, serialized to JSON as the code set's original codes. An
        // empty map means nothing was learned or deleted, and nothing is sent.
        final Map<String, String> data = getCommitResult();
        mLearnedCodeSet.setOriginalCodeSet(mGson.toJson(data));
        L.e(TAG, "提交的数据=" + mLearnedCodeSet.getOriginalCodeSet());
        mOgeIRDeviceModel.setBrandName(brand);
        mOgeIRDeviceModel.setApplianceModel(model);
        // The appliance name is set to the brand.
        mOgeIRDeviceModel.setApplianceName(brand);
        mOgeIRDeviceModel.setApplianceType(applicanceType);

        if (data.isEmpty()) {
            ToastUtils.show(getString(R.string.Show_msg_study_infrared_none));
        } else {
            // Shared by both the add and update requests. The progress layer is shown in before
            // and closed in after, whatever the outcome.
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
                    // Editing needs a second request to update the device model. Only when that
                    // succeeds does the activity return the model and finish.
                    if (!isAddMode) {
                        // 修改
                        SeeTimeSmartSDK.updateIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                Intent intent = getIntent();
                                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                                // -1 is RESULT_OK. The caller gets back the same intent with the
                                // updated device model added.
                                setResult(-1, intent);
                                finish();
                            }
                        });
                    } else {

                        // Adding needs no second request. A tagged EventBus event announces the
                        // new device before the screen closes.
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

            // isAddMode picks which request carries the code set.
            if (isAddMode) {
                // add
                L.i(TAG, "添加---红外学习" + mLearnedCodeSet.getOriginalCodeSet());
                // 添加数据到红外学习子设备码组
                SeeTimeSmartSDK.addIRDeviceCodeSet(mOgeIRDeviceModel, mLearnedCodeSet, callback);
            } else {
                L.i(TAG, "修改---红外学习" + mLearnedCodeSet.getOriginalCodeSet());
                // edit
                // 修改指定组的红外数据
                SeeTimeSmartSDK.updateIRDeviceCodeSet(mOgeIRDeviceModel, mLearnedCodeSet, callback);
            }
        }
    }


    /**
     * Bound through the view binder's debounced listener on the start button.
     */
    @OnClick(R.id.btn_start_learn)
    public void onViewClicked() {
        startACLearn();
    }

    /**
     * Asks the device to receive infrared for DURATION. The button is disabled while the request
     * runs and re-enabled in after on any outcome, so repeat taps cannot overlap.
     */
    private void startACLearn() {
        SeeTimeSmartSDK.startIRReceive((OgeSwitchModel) mCommonDevice, DURATION, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                mBtnStartLearn.setEnabled(false);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // On success the learning sheet is opened with the TV guide text and the appliance
                // type.
                final StartLearnBottomSheetDialog mStartLearnBottomSheetDialog = new StartLearnBottomSheetDialog(activity,
                        TVLearnActivity.this, (OgeSwitchModel) mCommonDevice);
                mStartLearnBottomSheetDialog.getTvDesp().setText(R.string.Infrared_TV_study_list_study_guide);
                mStartLearnBottomSheetDialog.getIvControl().setImageResource(R.drawable.tv_icon_telecontrol_vertical);
                mStartLearnBottomSheetDialog.setApplianceType(applicanceType);
                mStartLearnBottomSheetDialog.show();

                // After the first successful start the button reads as "continue".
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
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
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

    /**
     * Handles a learned code returned with RESULT_OK. Any equal row is removed first so that a
     * re-learned key replaces its old entry instead of duplicating it. The new row is then
     * appended at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当信号学习成功的时候
        if (resultCode == RESULT_OK) {

            //学习页面返回的数据
            TVModel.TVBean tvBean = (TVModel.TVBean) data.getSerializableExtra(TV_BEAN);

            if (mTVBeans.contains(tvBean)) {
                mTVBeans.remove(tvBean);
                L.e(TAG, "重复  " + mTVBeans.toString());
            }
            L.i(TAG, "返回的 风扇学习的数据---" + tvBean.toString());
            mTVBeans.add(tvBean);
            // If the key had been deleted earlier, it is taken off the deletion list so it is not
            // submitted as empty.
            mDeleteFanBeans.remove(tvBean);
            notifyDataChange();
            // Receiving restarts right away so the next key can be learned.
            startACLearn();
        }

    }

    /**
     * Keeps exactly one of the list and the reminder view visible. The adapter is only notified
     * when there are rows to show.
     */
    private void notifyDataChange() {
        //如果数据是空的
        if (mTVBeans.isEmpty()) {
            mRv.setVisibility(View.GONE);
            mLlRemindView.setVisibility(View.VISIBLE);
        } else {
            mRv.setVisibility(View.VISIBLE);
            mLlRemindView.setVisibility(View.GONE);
            mCommonAdapter.notifyDataSetChanged();
        }
    }
}
