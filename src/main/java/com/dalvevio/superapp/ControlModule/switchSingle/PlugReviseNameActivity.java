/*
 * Lets the user rename the virtual sub-switch names of a plug device. onCreate casts the inherited
 * mCommonDevice to OgeSwitchModel, and initViews then wires up the nav bar, two SDK callbacks and
 * a list adapter before requesting the current virtual list. The query callback replaces the
 * shared ogeReviseList and refills the adapter, and each row's EditText writes its edited, trimmed
 * text back into that same list. The nav bar's right button runs save, which validates the list
 * and sends it with updateVirtual; only a successful update closes the screen.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchReviseModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重命名插座虚拟名称
 */
public class PlugReviseNameActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.lv_revise)
    ListView mLvRevise;

    /**
     * Adapter over ogeReviseList; convert reads each row's name by position from that field rather
     * than from the item argument.
     */
    private QuickAdapter<OgeSwitchReviseModel> mQuickAdapter;
    DefaultResponseCallback setVirtualNameback, queryVirtualback;
    OgeSwitchModel mOgeSwitchModel;
    /**
     * Shared by the query callback, the row text watchers and save; it stays empty until the query
     * succeeds and then is replaced wholesale.
     */
    private List<OgeSwitchReviseModel> ogeReviseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_plug_revise_name);
        ButterKnife.bind(this);
        // Any exception here, such as a failed cast when the device is not an OgeSwitchModel, is
        // printed and the views are left unwired.
        try {
            if (mCommonDevice == null) {
                finish();
            }
            mOgeSwitchModel = (OgeSwitchModel) mCommonDevice;
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The loading indicator opens in before and closes in after, so it covers success, error
        // and timeout alike.
        queryVirtualback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Reassigning the field does not hand the new list to the adapter, so the adapter
                // is cleared and refilled with it explicitly.
                ogeReviseList = (List<OgeSwitchReviseModel>) response.getResult();
                mQuickAdapter.clear();
                mQuickAdapter.addAll(ogeReviseList);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                ToastUtils.newToast(PlugReviseNameActivity.this, R.string.Show_msg_query_error);
            }

            @Override
            public void timeout(IRequest request) {
                ToastUtils.newToast(PlugReviseNameActivity.this, R.string.RequestTimeout_Tip);
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }
        };

        setVirtualNameback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                ToastUtils.newToast(PlugReviseNameActivity.this, R.string.ReviseNameView_ReviseNameSuccess_Tip);
                // The screen closes only on success; after an error or a timeout it stays open so
                // the user can save again.
                finish();
            }

            @Override
            public void error(IRequest request, IResponse response) {
                ToastUtils.newToast(PlugReviseNameActivity.this, R.string.Show_msg_query_error);
            }

            @Override
            public void timeout(IRequest request) {
                ToastUtils.newToast(PlugReviseNameActivity.this, R.string.RequestTimeout_Tip);
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }
        };

        mQuickAdapter = new QuickAdapter<OgeSwitchReviseModel>(this, R.layout.list_item_revise_name, ogeReviseList) {
            // The row label uses position + 1, so row 0 reads as number 1, and the name field is
            // filled from ogeReviseList at the same position.
            protected void convert(final BaseAdapterHelper helper, OgeSwitchReviseModel item) {
                // 设置序号
                helper.setText(R.id.tv_appliances_id,
                        PlugReviseNameActivity.this.getString(R.string.ReviseNameView_SubSwitch_Name_Num, helper.getPosition() + 1));
                helper.setText(R.id.tv_appliances, ogeReviseList.get(helper.getPosition()).getApplianceName());
                EditText appliances = helper.getView(R.id.tv_appliances);
                appliances.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit stores the trimmed text in the list entry at the row's current
                        // position, and these stored names are what save validates and sends.
                        ogeReviseList.get(helper.getPosition()).setApplianceName(s.toString().trim());
                    }
                });
            }


        };
        mLvRevise.setAdapter(mQuickAdapter);
        // Issued last, so that both callbacks and the adapter exist before any response arrives.
        SeeTimeSmartSDK.getVirtualList(mOgeSwitchModel.getDeviceID(), queryVirtualback);

    }

    /**
     * Checks the names pairwise before calling updateVirtual; the first failed check shows its
     * toast and returns without sending anything.
     */
    private void save() {
        try {
            for (int i = 0; i < ogeReviseList.size(); i++) {
                for (int y = 0; y < ogeReviseList.size(); y++) {
                    // 名称为空的判断
                    if (TextUtils.isEmpty(ogeReviseList.get(i).getApplianceName())) {
                        ToastUtils.newToast(PlugReviseNameActivity.this, R.string.ReviseNameView_NameNull_Tip);
                        return;
                    }
                    // The limit counts encoded bytes, not characters: a name of 11 characters that
                    // each encode to 3 bytes gives 33 bytes and is rejected for being above 32.
                    byte[] bytes = ogeReviseList.get(y).getApplianceName().getBytes(AppConstant.DEFAULT_CODE_TYPE);
                    if (bytes.length > 32) {
                        ToastUtils.newToast(PlugReviseNameActivity.this, R.string.ReviseNameView_NameBeyond_Tip);
                        return;
                    }
                    // 名称相同的判断
                    if (i != y) {
                        // equals is case-sensitive, so names that differ only in case both pass;
                        // each pair is compared in both orders.
                        if (ogeReviseList.get(i).getApplianceName().equals(ogeReviseList.get(y).getApplianceName())) {
                            ToastUtils.newToast(PlugReviseNameActivity.this, R.string.ReuestError_34);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception from getBytes or any other step ends the save without sending.
            e.printStackTrace();
            return;
        }
        // Reached only when every check passes; an empty list skips all checks and is sent as it
        // is.
        SeeTimeSmartSDK.updateVirtual(mOgeSwitchModel.getDeviceID(), ogeReviseList, setVirtualNameback);

    }

}
