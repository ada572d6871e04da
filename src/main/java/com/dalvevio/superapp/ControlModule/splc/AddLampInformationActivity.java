/*
 * Collects name, remote number, type and remark for a lamp found on a line, writes the number to
 * the lamp, and adds the lamp to the cached layout. The line comes from the "route" extra and the
 * layout from SplcManager. The type grid and the adapter share lampType, so the selected icon is
 * redrawn on each click. complete checks the input, sends the number to the device, appends the
 * lamp to the lamp list and to the first layout item's details, then uploads the whole layout.
 * Only after the upload succeeds is the layout saved to SplcManager and the new LampListBean
 * returned to the caller; on failure both additions are removed.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.Base64;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 填写查找到的灯具信息（名称、遥控编号、类型、备注）：
 * 把编号写入灯具（0x0201:0x07 C9），灯具加入全屋布局后上传布局
 */
public class AddLampInformationActivity extends BaseControlActivity {
    private static final String TAG = "AddLampInformationActivity";

    NavigationBar mNavBar;
    RecyclerView mRecycleview;
    EditText mEtLampName;
    EditText mEtNumber;
    TextView mTvRoute;
    TextView mTvRemark;
    Button mBtnComplete;

    private OgeSplcModel mDevice;
    /**
     * Line number from the "route" extra, defaulting to 1; used as the new lamp's line and for the
     * duplicate-number check.
     */
    private int mRoute;
    /**
     * Selected lamp type; stays 0 unless initView finds a first entry in the type list, and
     * convert compares it to choose the selected or plain icon.
     */
    private int lampType = 0;
    /**
     * Empty until AddLampRemarkActivity returns a remark; stored on the new lamp as it is.
     */
    private String mRemark = "";
    /**
     * Cached layout for this device; complete adds to its lists in place before uploading.
     */
    private DownloadLayoutResponse.ResultBean mResultBean;
    private List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList;
    private CommonAdapter<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_lamp_information);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mRecycleview = (RecyclerView) findViewById(R.id.recycleview);
        mEtLampName = (EditText) findViewById(R.id.et_lamp_name);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mTvRoute = (TextView) findViewById(R.id.tv_route);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        // The cast requires mCommonDevice to be an OgeSplcModel; any other type throws
        // ClassCastException here.
        mDevice = (OgeSplcModel) mCommonDevice;
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The route and number extras both default to 1, so the number field starts at 1 when the
        // caller passes none.
        mRoute = intent.getIntExtra("route", 1);
        mResultBean = SplcManager.getResultBean(mDevice);

        mNavBar.setText("灯具信息");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mEtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtNumber.setText(String.valueOf(intent.getIntExtra("number", 1)));
        mTvRoute.setText(mRoute + "路");
        mTvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent remarkIntent = new Intent(AddLampInformationActivity.this, AddLampRemarkActivity.class);
                remarkIntent.putExtra("OgeCommonDeviceModel", mDevice);
                // The remark page's answer arrives in onActivityResult under this same request
                // code.
                startActivityForResult(remarkIntent, LampInformationActivity.SET_REMARK_RESULT_CODE);
            }
        });
        mBtnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });

        mLampTypeList = MyApplication.getInstance().getLampTypeList();
        // With an empty type list lampType stays 0 and the grid has no cells.
        if (mLampTypeList.size() > 0) {
            lampType = mLampTypeList.get(0).getLampType();
        }
        mCommonAdapter = new CommonAdapter<DownloadLampIcoResponse.ResultBean.LampTypeListBean>(this, R.layout.rv_item_lamp_type, mLampTypeList) {
            @Override
            protected void convert(ViewHolder holder, final DownloadLampIcoResponse.ResultBean.LampTypeListBean lampTypeListBean, int position) {
                try {
                    // The second comma-separated part of the selected or plain icon string is
                    // decoded as Base64; a string without a comma throws, is caught below, and
                    // leaves that cell without an image.
                    byte[] decode = Base64.decode(lampTypeListBean.getLampType() == lampType ? lampTypeListBean.getLampSelectIco().split(",")[1] : lampTypeListBean.getLampIco().split(",")[1]);
                    holder.setImageBitmap(R.id.iv_icon, BitmapFactory.decodeByteArray(decode, 0, decode.length));
                    holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Setting lampType and refreshing the whole grid re-runs convert for
                            // each visible cell, so the old selection switches to its plain icon
                            // and the new one to its selected icon.
                            lampType = lampTypeListBean.getLampType();
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Five type icons per row.
        mRecycleview.setLayoutManager(new GridLayoutManager(this, 5));
        mRecycleview.setAdapter(mCommonAdapter);
    }

    private void complete() {
        String lampName = mEtLampName.getText().toString().trim();
        if (TextUtils.isEmpty(lampName)) {
            ToastUtils.newToast(this, "请输入灯具名称");
            return;
        }
        String numberText = mEtNumber.getText().toString().trim();
        if (TextUtils.isEmpty(numberText)) {
            ToastUtils.newToast(this, "请填写灯具遥控编号");
            return;
        }
        int number = Integer.parseInt(numberText);
        // Allowed numbers are 1 to 254, so 0 and 255 are rejected.
        if (number < 1 || number > 254) {
            ToastUtils.newToast(this, "灯具遥控编号为1-254");
            return;
        }
        LayoutContent layoutContent = mResultBean.getLayoutContent();
        final List<LayoutContent.LampListBean> lampList = layoutContent.getLampList();
        for (int i = 0; i < lampList.size(); i++) {
            if (lampList.get(i).getLineNo() == mRoute && lampList.get(i).getLampNo() == number) {
                ToastUtils.newToast(this, mRoute + "线路已有此编号");
                return;
            }
        }

        // 把编号写入当前找到的灯具
        OgeSplcModel copy = mDevice.copy();
        // The line is set on the result of copy() rather than on mDevice before the address
        // command is sent.
        copy.setLineNo(mRoute);
        // The address write is not awaited; its success is only logged, and complete goes straight
        // on to update the layout.
        SeeTimeSmartSDK.setDeviceAddress(copy, number, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                L.i(TAG, "设置灯具编号成功");
            }
        });

        final LayoutContent.LampListBean lampListBean = new LayoutContent.LampListBean();
        lampListBean.setLineNo(mRoute);
        lampListBean.setLampNo(number);
        lampListBean.setLampType(lampType);
        lampListBean.setLampName(lampName);
        lampListBean.setRemark(mRemark);
        // The lamp joins the list before upload so the uploaded layoutContent includes it; onError
        // removes it again.
        lampList.add(lampListBean);

        // 全屋布局包含所有灯具
        final List<LayoutItemsBean.LayoutDetailsBean> details = layoutContent.getLayoutItems().get(0).getLayoutDetails();
        // Added to the first layout item, which the comment above treats as the whole-house
        // layout.
        final LayoutItemsBean.LayoutDetailsBean detailsBean = new LayoutItemsBean.LayoutDetailsBean();
        detailsBean.setLineNo(mRoute);
        detailsBean.setLampNo(number);
        // listOrder is the current size, placing the lamp last: with 3 entries already present it
        // gets order 3.
        detailsBean.setListOrder(details.size());
        details.add(detailsBean);

        showLoading();
        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
        uploadLayoutReq.setDID(mDevice.getDeviceID());
        uploadLayoutReq.setLayoutContent(layoutContent);
        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                closeLoading();
                // The cache is saved only after the server accepts the layout, so SplcManager and
                // the server hold the same content.
                SplcManager.setResultBean(AddLampInformationActivity.this, mDevice, mResultBean);
                Intent intent = getIntent();
                // The new lamp goes back to the caller in the launching intent together with
                // RESULT_OK.
                intent.putExtra("LampListBean", lampListBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                closeLoading();
                // Removing both added objects returns the cached lists to their earlier content,
                // so the user can retry with the same input.
                lampList.remove(lampListBean);
                details.remove(detailsBean);
                ToastUtils.newToast(AddLampInformationActivity.this, "上传布局失败");
                L.i(TAG, "上传布局失败,错误码  " + code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the remark page returned RESULT_OK for this request code.
        if (requestCode == LampInformationActivity.SET_REMARK_RESULT_CODE && resultCode == RESULT_OK) {
            mRemark = data.getStringExtra("remark");
            mTvRemark.setText(mRemark);
        }
    }
}
