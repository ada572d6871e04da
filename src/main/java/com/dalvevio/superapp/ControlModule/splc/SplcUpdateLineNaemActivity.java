/*
 * Lets the user rename each output line of an SPLC device. The row list is built from the device's
 * line count, with one row per line number. The adapter fills each row's name from line
 * information fetched for the device id when the screen opens. Tapping a row's save button sends
 * that line number and the row's name back to the server. Both network results close the loading
 * indicator and report by toast.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.bean.LineInformationBean;
import com.dalvevio.data.bean.LineInformationReq;
import com.dalvevio.data.bean.UpdateLineInformationReq;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplcUpdateLineNaemActivity extends BaseControlActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.lv_revise)
    ListView mLvRevise;
    private OgeSplcModel mSplcModel;
    /**
     * Holds the line records from the last successful query. It starts empty so rows show only
     * their labels until the response arrives.
     */
    private List<LineInformationBean.ResultBean> ogeReviseList = new ArrayList<LineInformationBean.ResultBean>();
    private List<Integer> mList = new ArrayList<Integer>();
    QuickAdapter mQuickAdapter;




    IDataCallBack queryLineInfoback;
    IDataCallBack setLineInfoback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_update_line_naem);
        ButterKnife.bind(this);
        try {
            // If the current device is not an OgeSplcModel, the cast throws and the catch below
            // logs it. No adapter is then set and no query is sent.
            mSplcModel = (OgeSplcModel) mCommonDevice;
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
        // For a count of 3, mList becomes [1, 2, 3], so the adapter's items are line numbers
        // starting at 1, not indexes.
        int mutilShunt = mSplcModel.getMutilShunt();
        for (int i = 0; i < mutilShunt; i++) {
            mList.add(i + 1);
        }

        queryLineInfoback = new IDataCallBack<LineInformationBean>() {
            @Override
            public void onSuccess(LineInformationBean informationBean) {
                closeLoading();
                // Replacing the field is enough because convert reads ogeReviseList on every
                // redraw, while the adapter's own items stay mList. notifyDataSetChanged triggers
                // that redraw.
                ogeReviseList = informationBean.getData();
                mQuickAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
                // Code 137 is reported as the device having no line information set yet. Any other
                // code shows the generic query-error text.
                if (errorCode == 137) {
                    ToastUtils.newToast(SplcUpdateLineNaemActivity.this, "该设备还未设置分路信息");
                } else
                    ToastUtils.newToast(SplcUpdateLineNaemActivity.this, R.string.Show_msg_query_error);
            }
        };

        setLineInfoback = new IDataCallBack() {

            @Override
            public void onSuccess(Object data) {
                closeLoading();
                ToastUtils.newToast(SplcUpdateLineNaemActivity.this, R.string.PersonView_ResetInfoSuccess_Tip);
            }

            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
                ToastUtils.newToast(SplcUpdateLineNaemActivity.this, message);
            }
        };

        mQuickAdapter = new QuickAdapter<Integer>(this, R.layout.list_item_update_line_name, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Integer position) {

                helper.setText(R.id.tv_line, position + "线路");
                final TextView lineName = helper.getView(R.id.left1);
                // Scans every record for this line number. If several match, the last one wins; if
                // none matches, this loop sets no text.
                for (int i = 0; i < ogeReviseList.size(); i++) {
                    if (ogeReviseList.get(i).getLineNo() == position.intValue()) {
                        lineName.setText(ogeReviseList.get(i).getLineName());
                    }
                }
                // The name is read from the row's view when the button is tapped, not when the row
                // was drawn, so it sends whatever that field holds at that moment.
                helper.setOnClickListener(R.id.btn_save1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        UpdateLineInformationReq ogeReload = new UpdateLineInformationReq();
                        ogeReload.setDID(mSplcModel.getDeviceID());
                        ogeReload.setLineNo(position);
                        ogeReload.setLineName(lineName.getText().toString());
                        SeeTimeHttpSmartSDK.updateLineInformation(ogeReload, setLineInfoback);
                    }
                });
            }
        };

        mLvRevise.setAdapter(mQuickAdapter);
        
        // The query is sent after the adapter is attached, so rows with labels appear first and
        // names fill in once queryLineInfoback runs.
        LineInformationReq ogeReload = new LineInformationReq();
        ogeReload.setDID(mSplcModel.getDeviceID());
        showLoading();
        SeeTimeHttpSmartSDK.getLineInformation(ogeReload, queryLineInfoback);
    }
}
