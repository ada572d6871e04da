/*
 * Steps a user through the infrared code sets of one brand so that a TV or set-top box can be
 * matched and saved against the current control device. Code sets arrive either page by page from
 * the HTTP SDK or all at once from the SDK's matched result, and both paths append them to
 * mRCModels. currentIndex selects one set, handlerDetailOfCodeSet parses it into currentTVModel,
 * and every send path reads its key values from that model. Previous and Next move currentIndex,
 * refresh the title and buttons, then fire the power-on code so the user can see if the appliance
 * reacts. OK saves the selected code set as a new IR device after a rename dialog.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.graphics.drawable.StateListDrawable;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.BaseIRCodeResultListBean;
import com.dalvevio.data.bean.GetInfraredCodeSetInfoBean;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.TVModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomRemindDialog;
import com.dalvevio.uilib.CustomRenameDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * mCommonDevice, declared outside this class, is the device that transmits the codes and that the
 * saved appliance is attached to.
 */
public class TVBrandMatchActivity extends BaseControlActivity {
    /**
     * Preference key for the guide dialog: it shows on entry while the stored value is true, and
     * an unset key counts as true.
     */
    public static final String TVBRAND_REMIND = "TVBRAND_REMIND";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.btn_previous)
    Button mBtnPrevious;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.tv_test)
    TextView mTvTest;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * All code sets loaded so far, in download order; currentIndex indexes into this list.
     */
    List<OgeInfraredCodeSet> mRCModels = new ArrayList<>();
    @Bind(R.id.tv_brand_match)
    TextView mTvBrandMatch;
    private static final String TAG = "TVBrandMatchActivity";
    private OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * Position of the selected code set in mRCModels; the button handler keeps it between 0 and
     * mTotalDownload - 1.
     */
    int currentIndex = 0;
    /**
     * Code sets already parsed, keyed by index. A key tap looks up the selected set here, so it
     * does nothing until handlerDetailOfCodeSet has stored that index.
     */
    Map<Integer, OgeInfraredCodeSet> codesets = new HashMap<>();
    /**
     * Next page to request; starts at 1 and advances only after a page loads with data.
     */
    private int mPageNum = 1;
    private int mPageSize = 30;
    /**
     * mTotal is the server's full count for the brand, and mTotalDownload counts the sets that
     * have arrived; paging continues while the second is smaller.
     */
    private int mTotal = 30;
    private int mTotalDownload = 0;
    /**
     * Allows only one page request in flight at a time; both callbacks clear it.
     */
    private boolean mLoading = false;
    /**
     * 是否使用已匹配的编码结果
     */
    private boolean TestACControl = false;
    /**
     * 当前设备类型
     */
    private int applicanceType = 7;
    /**
     * Key values parsed from the selected code set; replaced each time the selection changes.
     */
    private TVModel currentTVModel = new TVModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_brand_match);
        // Views must be bound before initViews, which uses all of them.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The adapter keeps its own data list, which handlerDetailOfCodeSet clears and refills on
     * every selection change.
     */
    CommonAdapter<ACMenuItem> mCommonAdapter;
    List<ACMenuItem> mItems;

    OgeBrandModel mBrandItem;

    private void initViews() {
        // A missing extra yields 2, which selects the TV icon and texts; any other value takes the
        // set-top box text.
        applicanceType = getIntent().getIntExtra("applicanceType", 2);
        TestACControl = getIntent().getBooleanExtra("TestACControl", false);
        // Only the negative button stores false under TVBRAND_REMIND, so only that choice hides
        // the guide on later visits; the positive button just closes it.
        boolean isRemind = (boolean) SPUtils.get(activity, TVBRAND_REMIND, true);
        if (isRemind) {
            CustomRemindDialog dialog = new CustomRemindDialog(activity);
            if (applicanceType == 2) {
                dialog.getImageView().setImageResource(R.drawable.tv_icon_condition);
            } else {

                dialog.getImageView().setImageResource(R.drawable.tv_stb_normal);
            }
            dialog.getTextView().setText(R.string.Infrared_TV_add_brand_match_guide_msg);
            dialog.setNagativeButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismisss();
                    SPUtils.put(activity, TVBRAND_REMIND, false);
                }
            });
            dialog.setPositiveButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismisss();
                }
            });
        }

        // When no brand is passed in, a default brand is created and initialised so the title and
        // brand ID calls have an object to read.
        mBrandItem = (OgeBrandModel) getIntent().getSerializableExtra("BrandItem");

        if (mBrandItem == null) {
            mBrandItem = new OgeBrandModel();
            mBrandItem.init();
        }
        mNavBar.setText(mBrandItem.getCurrentLangBrandName(this));

        if (applicanceType == 2) {
            mTvBrandMatch.setText(R.string.Infrared_TV_add_brand_match_top_describe);
        } else {
            mTvBrandMatch.setText(R.string.Infrared_SetTopBox_add_brand_match_top_describe);
        }
        // Previous starts with the disabled look because the first code set, at index 0, is
        // selected.
        mBtnPrevious.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));
        mBtnOk.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_ok_bg)));
        mBtnNext.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
        setNavBarBackListener(mNavBar);

        // Menu positions map to keys in onItemClick: 0 on, 1 mute, 2 channel add, 3 channel sub.
        mItems = ACMenuItem.createTVBrandMatchMenus(this, applicanceType);
        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_ac_brand_match_menu,
                mItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, int position) {
                holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                holder.setImageResource(R.id.iv_menu_icon, acMenuItem.getResId());
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                vibrator();
                /**
                 * 此处获取当前编码编号对应的编码
                 */
                OgeInfraredCodeSet mode = codesets.get(currentIndex);
                // The selected code set must already be cached and must carry a compressed set;
                // otherwise the tap is ignored.
                if (mode == null || mode.getCompressCodeSet() == null) {
                    return;
                }
                String value = "";
                if (position == 0) {
                    value = currentTVModel.getOnCodeSetValue();
                } else if (position == 1) {
                    value = currentTVModel.getMuteCodeSetValue();
                } else if (position == 2) {
                    value = currentTVModel.getChannelAdd();
                } else if (position == 3) {
                    value = currentTVModel.getChannelSub();
                }
                // An empty value means the parsed model lacks that key, so only a debug toast
                // appears.
                if (!TextUtils.isEmpty(value)) {
                    sendIRCode(mode, value);
                } else {
                    ToastUtils.showDebug(activity, getString(R.string.Show_msg_infrared_code_none));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Two columns of test keys.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);
        // The normal flow pages through the brand from page 1 and sends the first code when the
        // data arrives. The test flow reuses the SDK's matched list without paging.
        if (!TestACControl) {
            getSimplifyModelsFromBrand(mPageNum, true);
        } else {
            handlerQuickCodeseData(SeeTimeSmartSDK.getInstance().getMatchedResult());
        }
    }

    /**
     * Sends one key value: the value becomes the compressed set of the code set's to-be-sent copy,
     * which then goes out through mCommonDevice. Only errors and timeouts are reported, as debug
     * toasts.
     */
    private void sendIRCode(OgeInfraredCodeSet mode, String value) {
        // 发送对应的编码
        OgeInfraredCodeSet tobeSend = mode.getTobeSendCodeset();
        tobeSend.setCompressCodeSet(value);
        SeeTimeSmartSDK.sendIRCodeSet((OgeSwitchModel) mCommonDevice, tobeSend,
                new DefaultResponseCallback() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        super.success(request, response);
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        super.error(request, response);
                        ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                    }

                    @Override
                    public void timeout(IRequest request) {
                        ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                        super.timeout(request);
                    }
                });
    }

    /**
     * Builds a state-list background from the given colour together with the shared grey and
     * disable colours.
     */
    private StateListDrawable createSelector(int color) {
        return DrawableUtils.createSelector(this, color, ContextCompat.getColor(this, R.color.btn_bg_grey), ContextCompat.getColor(this, R.color.btn_bg_disable1));
    }

    /**
     * Loads one page of code sets for the brand and appliance type and appends it. isFirstIn is
     * true only on the first call, so only the first page sends the power-on code when it arrives;
     * later pages load while the user is already stepping.
     */
    private void getSimplifyModelsFromBrand(int pageNum, final boolean isFirstIn) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        SeeTimeHttpSmartSDK.getCodeSetByBrand(applicanceType, mBrandItem.getBrandID(), pageNum, mPageSize, new IDataCallBack<BaseIRCodeResultListBean<List<OgeInfraredCodeSet>>>() {

            @Override
            public void onSuccess(BaseIRCodeResultListBean<List<OgeInfraredCodeSet>> resultBean) {
                mLoading = false;
                mTotal = resultBean.getTotal();
                // A zero total or null data leaves the list, the page number and the count
                // unchanged, so the next call asks for the same page again.
                if (resultBean.getTotal() != 0 && resultBean.getData() != null) {
                    mRCModels.addAll(resultBean.getData());
                    mPageNum++;
                    mTotalDownload = mTotalDownload + resultBean.getData().size();
                    // Example: total 75, page size 30; after the first page mTotalDownload is 30
                    // and the title reads brand(1/30).
                    mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(1/" + mTotalDownload + ")");
                    // Re-parses the current selection so that currentTVModel is ready before
                    // autoSendIRCode reads it.
                    handlerDetailOfCodeSet(currentIndex);
                    if (isFirstIn) {
                        autoSendIRCode();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                mLoading = false;
                ToastUtils.show(activity, R.string.Show_msg_op_error);
            }
        });

    }

    /**
     * Takes the whole matched list at once. mTotal and mTotalDownload both become its size, so
     * Next never asks for more pages.
     */
    private void handlerQuickCodeseData(List<OgeInfraredCodeSet> resultListBean) {
        mTotal = resultListBean.size();
        mRCModels.addAll(resultListBean);
        handlerDetailOfCodeSet(currentIndex);
        mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(" + (currentIndex + 1) + "/" + mTotal + ")");
        mTotalDownload = mTotal;
    }


    /**
     * Previous and Next clamp the index, then call updateState to refresh the title, buttons and
     * parsed model, then send the power-on code. updateState must run first so the code sent
     * belongs to the new selection. Nothing happens while no code sets are loaded.
     */
    @OnClick({R.id.btn_previous, R.id.btn_ok, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_previous:
                if (!mRCModels.isEmpty()) {
                    if (currentIndex <= 0) {
                        currentIndex = 0;
                    } else {
                        currentIndex--;
                    }
                    updateState();
                    autoSendIRCode();
                }
                break;
            case R.id.btn_next:
                if (!mRCModels.isEmpty()) {
                    if (currentIndex >= mTotalDownload - 1) {
                        currentIndex = mTotalDownload - 1;
                    } else {
                        currentIndex++;
                    }
                    updateState();
                    // Reaching the last downloaded entry requests the next page. Example: with 30
                    // of 75 loaded, the index moves from 28 to 29, which equals 30 - 1, and 30 <
                    // 75, so page 2 is fetched. mLoading drops repeat requests while it loads.
                    if (!TestACControl && currentIndex == mTotalDownload - 1 && mTotalDownload < mTotal) {
                        getSimplifyModelsFromBrand(mPageNum, false);
                    }
                    autoSendIRCode();
                }
                break;
            case R.id.btn_ok:
                if (!mRCModels.isEmpty()) {
                    saveIrDevice();
                }
                break;
        }
    }

    /**
     * Sends currentTVModel's power-on value using the code set at currentIndex. An index beyond
     * the loaded list throws inside get, and the exception is only printed.
     */
    private void autoSendIRCode() {
        try {
            OgeInfraredCodeSet codeset = mRCModels.get(currentIndex);
            String value = currentTVModel.getOnCodeSetValue();
            if (!TextUtils.isEmpty(value)) {
                sendIRCode(codeset, value);
            } else {
                ToastUtils.show(activity, R.string.Show_msg_infrared_detail_none);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the device record from the selected code set: its ID and version, the appliance type
     * and the owning device's ID. The name dialog is prefilled with the brand name, and the record
     * is sent only from its positive button.
     */
    private void saveIrDevice() {
        OgeInfraredCodeSet codeset = mRCModels.get(currentIndex);
        if (codeset == null) {
            ToastUtils.showDebug(this, getString(R.string.Show_msg_study_infrared_none));
            return;
        }
        mOgeIRDeviceModel = new OgeIRDeviceModel();
        mOgeIRDeviceModel.setCodesetID(codeset.getCodeSetID());
        mOgeIRDeviceModel.setApplianceType(applicanceType);
        mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
        mOgeIRDeviceModel.setCodeSetVersion(codeset.getCodeSetVersion());
        final CustomRenameDialog dialog = new CustomRenameDialog(activity);
        dialog.getEditText().setText(mBrandItem.getCurrentLangBrandName(activity));
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismisss();
                // When validHostName returns true, the handler stops here and nothing is saved.
                if (BaseCompatActivity.validHostName(activity, dialog.getEditText())) {
                    return;
                }
                closeInputMethod(dialog.getEditText());
                mOgeIRDeviceModel.setApplianceName(dialog.getText().trim());
                SeeTimeSmartSDK.addIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);

                    }

                    @Override
                    public void error(IRequest request, IResponse response) {
                        super.error(request, response);
                        Toast.makeText(TVBrandMatchActivity.this, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                        Toast.makeText(TVBrandMatchActivity.this, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        super.success(request, response);
                        Toast.makeText(TVBrandMatchActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                        // On success the screen closes and a page event with value 0 is posted
                        // under the add-IR-device tag for subscribers of that tag.
                        finish();
                        EventBus.getDefault().post(0, "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS");
                    }

                    @Override
                    public void after(IRequest request) {
                        super.after(request);
                    }
                });
            }
        });

    }

    /**
     * Sets the title and button state first, then runs the parse that refreshes currentTVModel and
     * the key grid.
     */
    private void updateState() {
        updateBottomButtonState();
        handlerDetailOfCodeSet(currentIndex);
    }

    /**
     * 解析当前编号的编码并刷新按钮列表
     */
    private void handlerDetailOfCodeSet(int currentIndex) {
        try {
            if (currentIndex < 0 || currentIndex > mRCModels.size()) {
                L.e(TAG, "handlerDetailOfCodeSet currentIndex<0||currentIndex>mRCModels.size() currentIndex=" + currentIndex);
                return;
            }
            OgeInfraredCodeSet model = mRCModels.get(currentIndex);
            if (model == null) {
                return;
            }
            L.i(TAG, "handlerDetailOfCodeSet=" + model.getCodeSetID());
            // Caching the set under its index is what lets onItemClick find it later.
            codesets.put(currentIndex, model);
            currentTVModel = parseFANModelFromCodeset(model);
            GetInfraredCodeSetInfoBean bean = new GetInfraredCodeSetInfoBean();
            bean.setCodeSetID(model.getCodeSetID());
            bean.setCodeSetVersion("");
            bean.setCompressStyle(2);
            // The key grid is rebuilt from fresh menu items placed into the adapter's own list,
            // then redrawn.
            mItems = ACMenuItem.createTVBrandMatchMenus(this, applicanceType);
            mCommonAdapter.getDatas().clear();
            mCommonAdapter.getDatas().addAll(mItems);
            mCommonAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compress type 0 parses the original code set JSON; any other type parses the compressed one.
     * On any failure, including a null model, a new TVModel is returned, so callers never receive
     * null.
     */
    public TVModel parseFANModelFromCodeset(OgeInfraredCodeSet model) {
        TVModel tvModel;
        try {
            if (model.getCompressType() == 0) {
                tvModel = new Gson().fromJson(model.getOriginalCodeSet(), TVModel.class);
            } else {
                tvModel = new Gson().fromJson(model.getCompressCodeSet(), TVModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            tvModel = new TVModel();
        }
        return tvModel;
    }


    /**
     * Previous is disabled only at index 0. Next is disabled only when the index equals mTotal -
     * 1, the server's full count, so it stays enabled at the end of a downloaded page while more
     * pages remain. Example: with a total of 75, index 29 keeps Next on and index 74 turns it off.
     */
    public void updateBottomButtonState() {
        if (mRCModels.size() == 0) {
            mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity));
            return;
        } else {
            mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(" + (currentIndex + 1) + "/" + mTotalDownload + ")");
        }
        //Previous
        if (currentIndex == 0) {
            mBtnPrevious.setEnabled(false);
            mBtnPrevious.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));
        } else {
            mBtnPrevious.setEnabled(true);
            mBtnPrevious.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
        }
        // Next
        if (currentIndex == mTotal - 1) {
            mBtnNext.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
            mBtnNext.setEnabled(true);
        }

    }

    ConsumerIrManager irManager;

    /**
     * Turns a comma-separated code into an infrared pattern. The first two fields are skipped, and
     * each remaining field is multiplied by 26.3 and rounded. The pattern is transmitted at 38000
     * Hz only if the device has an emitter. Example: "1,2,10,20" gives 263 and 526. A code with
     * fewer than two fields makes the array size negative and throws, and a non-integer field
     * throws in parseInt.
     */
    public void sendData(String code) {
        String data[] = code.split(",");
        int elements[] = new int[data.length - 2];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (int) Math.round(Integer.parseInt(data[i + 2]) * 26.3);
        }

        if (irManager.hasIrEmitter()) {
            irManager.transmit(38000, elements);
        }
    }
}
