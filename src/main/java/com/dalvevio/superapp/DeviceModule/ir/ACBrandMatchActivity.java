/*
 * Lets the user step through candidate infrared code sets for one air-conditioner brand, try each
 * one through the bound device, and save the chosen one as a new IR device. Code sets either
 * arrive page by page from SeeTimeHttpSmartSDK by brand, or all at once from SeeTimeSmartSDK's
 * matched result when the TestACControl extra is true. currentIndex picks an entry in mRCModels,
 * and handlerDetailOfCodeSet parses it and caches it in codesets, which both menu clicks and
 * autoSendIRCode read from. Previous and Next move currentIndex, reset the cool and hot command
 * indices through updateState, then send the on command. OK opens a rename dialog and registers
 * the device.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.graphics.drawable.StateListDrawable;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.BaseIRCodeResultListBean;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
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

public class ACBrandMatchActivity extends BaseControlActivity {
    /**
     * Code sets in display order, appended page by page or all at once; currentIndex indexes into
     * this list.
     */
    List<OgeInfraredCodeSet> mRCModels = new ArrayList<>();
    /**
     * Position of the code set under test, shared by navigation, sending, saving and the title
     * text.
     */
    int currentIndex = 0;
    /**
     * Code sets already parsed by handlerDetailOfCodeSet, keyed by their index in mRCModels;
     * sending only uses entries found here.
     */
    Map<Integer, OgeInfraredCodeSet> codesets = new HashMap<>();
    OgeBrandModel mBrandItem;
    private static final String TAG = "ACBrandMatchActivity";
    private OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * Index passed to getCoolCodeSetValue on the next cool press; indexAdd advances it after each
     * press and updateState resets it to 16 on navigation.
     */
    private int mCoolCommandIndex = 16;
    private int mHotCommandIndex = 16;
    /**
     * Next page to request; it is incremented only after a page that contains data arrives.
     */
    private int mPageNum = 1;
    private int mPageSize = 30;
    /**
     * Total count reported by the server, or the list size in test mode; it bounds Next and
     * decides whether more pages exist, and stays 30 until the first response.
     */
    private int mTotal = 30;
    /**
     * Count of code sets fetched so far; it is the denominator in the title and is compared with
     * mTotal before another page is requested.
     */
    private int mTotalDownload = 0;//第一次加载为0
    /**
     * When true, code sets come from getMatchedResult instead of paged brand queries, and Next
     * never fetches more pages.
     */
    private boolean TestACControl = false;
    private int applicanceType = APPLIANCE_TYPE_AC;
    ConsumerIrManager irManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_brand_match);
        // Binding has to follow setContentView and come before initViews, because initViews uses
        // the bound views.
        ButterKnife.bind(this);
        initViews();


    }

    /**
     * Preference key that decides whether the matching guide dialog is shown.
     */
    public static final String ACBRAND_REMIND = "ACBRAND_REMIND";
    public static final int APPLIANCE_TYPE_AC = 0X07;

    private void initViews() {
        applicanceType = getIntent().getIntExtra("applicanceType", APPLIANCE_TYPE_AC);
        TestACControl = getIntent().getBooleanExtra("TestACControl", false);
        // This defaults to true, so the guide appears on first launch; only the negative button
        // stores false, so the positive button hides it just for this visit.
        boolean isRemind = (Boolean) SPUtils.get(activity, ACBRAND_REMIND, true);
        if (isRemind) {
            final CustomRemindDialog dialog = new CustomRemindDialog(activity);
            dialog.getImageView().setImageResource(R.drawable.s_icon_air_condition);
            dialog.getTextView().setText(R.string.Infrared_add_brand_match_guide_msg);

            dialog.setNagativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismisss();
                    SPUtils.put(activity, ACBRAND_REMIND, false);
                }
            });

            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismisss();
                }
            });
        }
        // With no BrandItem extra, a freshly initialised brand is used, so later getBrandID and
        // getCurrentLangBrandName calls have an object to work on.
        mBrandItem = (OgeBrandModel) getIntent().getSerializableExtra("BrandItem");
        if (mBrandItem == null) {
            mBrandItem = new OgeBrandModel();
            mBrandItem.init();

        }
        mNavBar.setText(mBrandItem.getCurrentLangBrandName(this));

        // Previous starts with the disabled background because currentIndex starts at 0.
        mBtnPrevious.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));
        mBtnOk.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_ok_bg)));
        mBtnNext.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
        setNavBarBackListener(mNavBar);
        // Menu positions are 0 off, 1 cool, 2 on and 3 hot, matching the click dispatch below; the
        // cool and hot labels get the current index appended, for example the row text followed by
        // 16.
        mItems = ACMenuItem.createBrandMatchMenus(this);
        mItems.get(3).setText(getString(R.string.Infrared_study_section2_row2) + mHotCommandIndex);
        mItems.get(1).setText(getString(R.string.Infrared_study_section2_row1) + mCoolCommandIndex);

        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_ac_brand_match_menu, mItems) {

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
                String value = "";
                // Only cached, parsed code sets can send, so clicks do nothing until
                // handlerDetailOfCodeSet has run for currentIndex.
                OgeInfraredCodeSet mode = codesets.get(currentIndex);

                if (mode == null || mode.getCompressCodeSet() == null) {
                    return;
                } else if (position == 0) {
                    value = mode.getOffCodeSetValue();
                } else if (position == 1) {
                    value = mode.getCoolCodeSetValue(mCoolCommandIndex);
                    // The index sent is the one shown on the label; afterwards it advances so the
                    // next press sends the next step, for example sending 16 relabels the button
                    // 17.
                    mCoolCommandIndex = indexAdd(mCoolCommandIndex);
                    refreshBtnCool(mCoolCommandIndex);
                } else if (position == 2) {
                    value = mode.getOnCodeSetValue();
                } else if (position == 3) {
                    value = mode.getHotCodeSetValue(mHotCommandIndex);
                    mHotCommandIndex = indexAdd(mHotCommandIndex);
                    refreshBtnHot(mHotCommandIndex);
                }
                // An empty command value shows a debug toast instead of transmitting.
                if (!TextUtils.isEmpty(value)) {
                    sendIRCode(mode, value);
                } else {
                    ToastUtils.showDebug(activity, getString(R.string.Show_msg_infrared_detail_none));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);
        if (!TestACControl) {
            getSimplifyModelsFromBrand(mPageNum, true);
        } else {
            List<OgeInfraredCodeSet> acControlData = SeeTimeSmartSDK.getInstance().getMatchedResult();
            handlerQuickCodeseData(acControlData);
        }
    }

    /**
     * Stores value as the compressed code set of the object returned by getTobeSendCodeset and
     * sends it through mCommonDevice cast to OgeSwitchModel; errors and timeouts only show debug
     * toasts.
     */
    private void sendIRCode(final OgeInfraredCodeSet mode, String value) {
        OgeInfraredCodeSet tobeSend = mode.getTobeSendCodeset();
        tobeSend.setCompressCodeSet(value);
        if (DebugConfig.DEBUG) {
        }
        SeeTimeSmartSDK.sendIRCodeSet((OgeSwitchModel) mCommonDevice, tobeSend, new DefaultResponseCallback() {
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

    private void refreshBtnHot(int hotCommandIndex) {
        // Rewrites only the label text, then refreshes the whole adapter so the grid redraws it.
        mItems.get(3).setText(getString(R.string.Infrared_study_section2_row2) + hotCommandIndex);
        mCommonAdapter.notifyDataSetChanged();
        L.i(TAG, "refreshBtnHot=" + hotCommandIndex);
    }

    private void refreshBtnCool(int hotCommandIndex) {
        mItems.get(1).setText(getString(R.string.Infrared_study_section2_row1) + hotCommandIndex);
        mCommonAdapter.notifyDataSetChanged();
        L.i(TAG, "hotCommandIndex=" + hotCommandIndex);
    }

    // cycles through 16..30
    public int indexAdd(int index) {
        // 0x1E is 30 and 0x10 is 16, so 29 gives 30 and 30 wraps to 16; any other value just
        // increments, so an index below 16 climbs up to 30 before wrapping.
        return index == 0x1E ? 0x10 : index + 1;
    }

    private StateListDrawable createSelector(int color) {
        // Builds a state drawable from the given color, a grey color and the disabled color, as
        // DrawableUtils.createSelector arranges them.
        return DrawableUtils.createSelector(this, color, ContextCompat.getColor(this, R.color.btn_bg_grey), ContextCompat.getColor(this, R.color.btn_bg_disable1));
    }

    /**
     * Requests one page of code sets for the brand. mTotal is set before the empty check, so a
     * response with total 0 changes the bound but adds nothing. Only the first call parses the
     * entry at currentIndex so the first code set is ready to send; onError does nothing, leaving
     * the lists and page number unchanged.
     */
    private void getSimplifyModelsFromBrand(int pageNum, final boolean isFirstIn) {
        SeeTimeHttpSmartSDK.getCodeSetByBrand(APPLIANCE_TYPE_AC, mBrandItem.getBrandID(), pageNum, mPageSize,
                new IDataCallBack<BaseIRCodeResultListBean<List<OgeInfraredCodeSet>>>() {
                    @Override
                    public void onSuccess(BaseIRCodeResultListBean<List<OgeInfraredCodeSet>> resultBean) {
                        mTotal = resultBean.getTotal();
                        if (resultBean.getTotal() == 0 || resultBean.getData() == null) {
                            return;
                        }
                        mRCModels.addAll(resultBean.getData());
                        mPageNum++;
                        mTotalDownload = mTotalDownload + resultBean.getData().size();
                        // The title shows the downloaded count as the denominator, for example
                        // (1/30) after the first full page.
                        mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(1/" + mTotalDownload + ")");
                        if (isFirstIn) {
                            handlerDetailOfCodeSet(currentIndex);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
    }

    /**
     * Test-mode loader: the whole list arrives at once, so mTotal and mTotalDownload both equal
     * its size and the paging check in Next never fetches.
     */
    private void handlerQuickCodeseData(List<OgeInfraredCodeSet> resultListBean) {

        mTotal = resultListBean.size();
        mRCModels.addAll(resultListBean);
        handlerDetailOfCodeSet(currentIndex);
        mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(" + (currentIndex + 1) + "/" + mTotal + ")");
        mTotalDownload = mTotal;
    }

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    CommonAdapter<ACMenuItem> mCommonAdapter;
    List<ACMenuItem> mItems;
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

    @OnClick({R.id.btn_next, R.id.btn_ok, R.id.btn_previous})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (!mRCModels.isEmpty()) {
                    // Clamps at the last index the server reported, so with mTotal 45 an index of
                    // 44 stays 44.
                    if (currentIndex >= (mTotal - 1)) {
                        currentIndex = (mTotal - 1);
                    } else {
                        currentIndex++;
                    }
                    updateState();
                    if (TestACControl == false) {
                        // Prefetch: with 30 of 45 downloaded, reaching index 29 requests page 2,
                        // because 29 equals 30 - 1 and 30 is less than 45.
                        if (currentIndex == (mTotalDownload - 1)) {
                            if (mTotalDownload < mTotal) {
                                getSimplifyModelsFromBrand(mPageNum, false);
                            }
                        }
                    }
                    // The on command is sent straight away, so each step tests the new code set
                    // without a menu press.
                    autoSendIRCode();
                }
                break;
            case R.id.btn_ok:
                // Saving and navigation are ignored until at least one code set has loaded.
                if (!mRCModels.isEmpty()) {
                    saveIrDevice();
                }
                break;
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
            default:
                break;
        }
    }

    /**
     * Sends the on command for the current cached code set; unlike menu clicks, an empty value
     * shows a normal toast, and any exception is caught and printed.
     */
    private void autoSendIRCode() {
        try {
            OgeInfraredCodeSet mode = codesets.get(currentIndex);
            if (mode != null && mode.getCompressCodeSet() != null) {
                String value = mode.getOnCodeSetValue();
                if (!TextUtils.isEmpty(value)) {
                    sendIRCode(mode, value);
                } else {
                    ToastUtils.show(activity, R.string.Show_msg_infrared_detail_none);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveIrDevice() {
        // Reads from mRCModels rather than the codesets cache, so a loaded but never parsed entry
        // can still be saved; an index past the list gives null and a debug toast.
        OgeInfraredCodeSet codeset = currentIndex < mRCModels.size() ? mRCModels.get(currentIndex) : null;
        if (codeset == null) {
            ToastUtils.showDebug(this, getString(R.string.Show_msg_study_infrared_none));
        } else {
            // The device is built before the dialog opens, and only the name is filled in when the
            // user confirms.
            mOgeIRDeviceModel = new OgeIRDeviceModel();
            mOgeIRDeviceModel.setCodesetID(codeset.getCodeSetID());
            mOgeIRDeviceModel.setApplianceType(APPLIANCE_TYPE_AC);
            mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
            mOgeIRDeviceModel.setCodeSetVersion(codeset.getCodeSetVersion());
            final CustomRenameDialog dialog = new CustomRenameDialog(activity);
            // The brand name is offered as the default device name.
            dialog.getEditText().setText(mBrandItem.getCurrentLangBrandName(activity));
            dialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before validation, so when validHostName returns true
                    // nothing is sent and the user has to press OK again, which opens a new
                    // dialog.
                    dialog.dismisss();
                    if (!BaseCompatActivity.validHostName(activity, dialog.getEditText())) {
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
                                Toast.makeText(ACBrandMatchActivity.this, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void timeout(IRequest request) {
                                super.timeout(request);
                                Toast.makeText(ACBrandMatchActivity.this, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                Toast.makeText(ACBrandMatchActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                                // On success the activity finishes and posts 0 under the
                                // add-IR-device success tag for subscribers of that tag.
                                ACBrandMatchActivity.this.finish();
                                EventBus.getDefault().post(0, "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS");

                            }

                            @Override
                            public void after(IRequest request) {
                                super.after(request);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * The order matters: the counters and labels are reset first, then the buttons and title, and
     * the entry at the new index is parsed last so the following autoSendIRCode finds it in
     * codesets.
     */
    private void updateState() {
        mCoolCommandIndex = 16;
        mHotCommandIndex = 16;
        refreshBtnCool(mCoolCommandIndex);
        refreshBtnHot(mHotCommandIndex);
        updateBottomButtonState();
        handlerDetailOfCodeSet(currentIndex);
    }

    private void handlerDetailOfCodeSet(int currentIndex) {
        try {
            if (currentIndex < 0 || currentIndex > mRCModels.size()) {
                L.e(TAG, "handlerDetailOfCodeSet currentIndex<0||currentIndex>mRCModels.size() currentIndex=" + currentIndex);
                return;
            }
            OgeInfraredCodeSet model = mRCModels.get(currentIndex);
            if (model != null) {
                L.i(TAG, "handlerDetailOfCodeSet=" + model.getCodeSetID());
                // The entry is cached before parseDetailCommands runs, so if parsing throws, the
                // exception is caught but the entry stays in codesets.
                codesets.put(currentIndex, model);
                model.parseDetailCommands();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title shows position over downloaded count, so index 4 with 30 downloaded reads (5/30).
     * Previous is disabled at index 0, and Next is disabled at mTotal - 1, which is the server
     * total rather than the downloaded count.
     */
    public void updateBottomButtonState() {
        if (mRCModels.size() == 0) {
            mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity));
        } else {
            mNavBar.setText(mBrandItem.getCurrentLangBrandName(activity) + "(" + (currentIndex + 1) + "/" + mTotalDownload + ")");

            if (currentIndex == 0) {
                mBtnPrevious.setEnabled(false);
                mBtnPrevious.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));
            } else {
                mBtnPrevious.setEnabled(true);
                mBtnPrevious.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
            }
            if (currentIndex == (mTotal - 1)) {
                mBtnNext.setBackground(DrawableUtils.createGradientDrawable(this, ContextCompat.getColor(this, R.color.btn_bg_disable1)));

                mBtnNext.setEnabled(false);
            } else {
                mBtnNext.setBackground(createSelector(ContextCompat.getColor(this, R.color.btn_next_bg)));
                mBtnNext.setEnabled(true);
            }
        }
    }



    /**
     * Parses a comma-separated string, skips its first two fields, multiplies each remaining
     * integer by 26.3 and rounds it, so "a,b,10,20" yields [263, 526]. The pattern is transmitted
     * at 38000 Hz only when hasIrEmitter reports an emitter. Fewer than two fields gives a
     * negative array size, and non-integer fields make parseInt throw.
     */
    public void sendData(String irCodeStr) {
        String[] data = irCodeStr.split(",");

        int[] dataa = new int[data.length - 2];
        for (int i = 0; i < dataa.length; i++) {
            dataa[i] = (int) Math.round(Integer.parseInt(data[i + 2]) * 26.3);
        }
        if (irManager.hasIrEmitter()) {
            irManager.transmit(38000, dataa);
        }
    }

}
