/*
 * Shows one lamp of a device's layout so the user can rename it, renumber it, choose its type,
 * edit its remark or delete it. The lamp is found by the line and lamp numbers of the
 * LayoutDetailsBean passed in the intent. initView looks it up in the layout content cached by
 * SplcManager for mCommonDevice, fills the fields, and shows the application's lamp types as a
 * grid of icons to pick from. Saving or deleting changes the layout objects in memory, uploads the
 * whole layout content through SeeTimeHttpSmartSDK, and only on success stores the result back
 * through SplcManager and closes. A global layout listener pads the content's bottom by the
 * keyboard height.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.Base64;
import com.dalvevio.common.L;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.ChangeLampNameDialog;
import com.dalvevio.superapp.view.DeleteLampDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LampInformationActivity extends BaseControlActivity {
    private static final String TAG = "LampInformationActivity";
    /**
     * 结果码
     */
    public static final int SET_REMARK_RESULT_CODE = 1000;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.recycleview)
    RecyclerView mRecycleview;
    @Bind(R.id.tv_lamp_name)
    EditText mTvLampName;
    @Bind(R.id.tv_number)
    EditText mTvNumber;
    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.tv_route)
    TextView mTvRoute;
    @Bind(R.id.tv_remark)
    EditText mTvRemark;
    @Bind(R.id.btn_complete)
    Button mBtnComplete;
    @Bind(R.id.ll_rootview)
    LinearLayout mRootView;
    /**
     * Lamp entries of the layout; the lamp shown here is the entry whose line and lamp numbers
     * match mLayoutDetailsBean.
     */
    private List<LayoutContent.LampListBean> mLampList;
    /**
     * Layout items, each holding placement details; one lamp can be placed in several items, and
     * every placement must be updated or removed together.
     */
    private List<LayoutItemsBean> mLayoutItems;
    private List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList;
    private CommonAdapter<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mCommonAdapter;
    /**
     * Entry of mLampList matched in initView; save writes name, type, number and remark into it,
     * and delete removes it from the list.
     */
    private LayoutContent.LampListBean mLampListBean;
    /**
     * Placement passed in the intent; its line and lamp numbers are the key used by every lookup,
     * and they stay the old values even after a save renumbers the lamp.
     */
    private LayoutItemsBean.LayoutDetailsBean mLayoutDetailsBean;
    /**
     * Cached layout for mCommonDevice (inherited from the base activity); uploads always send its
     * complete layout content.
     */
    private DownloadLayoutResponse.ResultBean mResultBean;
    private int mPosition;//标记进入LampInformationActivity的路径

    /**
     * Lamp type currently chosen; seeded from the matched lamp, changed by icon taps, and written
     * to the lamp only on save.
     */
    private int lampType = 0;
    private ChangeLampNameDialog mLampNameDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_lamp_information);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        mLayoutDetailsBean = (LayoutItemsBean.LayoutDetailsBean) intent.getSerializableExtra("layoutDetailsBean");
        mResultBean = SplcManager.getResultBean(mCommonDevice);
        // Falls back to 1 when the caller passes no position.
        mPosition = intent.getIntExtra("position", 1);
        mLayoutItems = mResultBean.getLayoutContent().getLayoutItems();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mLayoutItems.size(); i++) {
            List<LayoutItemsBean.LayoutDetailsBean> layoutDetails = mLayoutItems.get(i).getLayoutDetails();
            for (int j = 0; j < layoutDetails.size(); j++) {
                if (layoutDetails.get(j).getLineNo() == mLayoutDetailsBean.getLineNo() && mLayoutDetailsBean.getLampNo() == layoutDetails.get(j).getLampNo()) {
                    stringBuilder.append(mLayoutItems.get(i).getLayoutName()).append(" ");
                }
            }
        }
        mTvLocation.setText(stringBuilder.toString());
        mTvNumber.setText(String.valueOf(mLayoutDetailsBean.getLampNo()));
        mTvRoute.setText(mLayoutDetailsBean.getLineNo() + "路");
        mLampList = mResultBean.getLayoutContent().getLampList();
        // If several entries match, the last one wins for the fields, the type and mLampListBean.
        for (int i = 0; i < mLampList.size(); i++) {
            if ((mLayoutDetailsBean.getLineNo() == mLampList.get(i).getLineNo()) && (mLayoutDetailsBean.getLampNo() == mLampList.get(i).getLampNo())) {
                mTvLampName.setText(mLampList.get(i).getLampName());
                mTvRemark.setText(mLampList.get(i).getRemark());
                lampType = mLampList.get(i).getLampType();
                mLampListBean = mLampList.get(i);
            }
        }

        //导航条返回监听
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // The navigation bar's right icon starts deletion behind a confirmation dialog.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DeleteLampDialog deleteLampDialog = new DeleteLampDialog(LampInformationActivity.this, R.style.Dialog1);
                deleteLampDialog.show();
                WindowManager.LayoutParams lp = deleteLampDialog.getWindow().getAttributes();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                lp.width = (int) (d.getWidth() * 0.8); //宽度为屏幕的0.8倍
                deleteLampDialog.getWindow().setAttributes(lp);
                deleteLampDialog.setOndeleteClick(new DeleteLampDialog.onDeleteClickedListener() {
                    @Override
                    public void onClick() {
                        // Only when the activity was opened with position 1 is the lamp's entry
                        // removed from the lamp list; otherwise only its placements are removed.
                        if (mPosition == 1) {
                            mLampList.remove(mLampListBean);
                        }
                        for (int i = 0; i < mLayoutItems.size(); i++) {
                            List<LayoutItemsBean.LayoutDetailsBean> layoutDetails = mLayoutItems.get(i).getLayoutDetails();
                            for (int j = 0; j < layoutDetails.size(); j++) {
                                if ((layoutDetails.get(j).getLineNo() == mLayoutDetailsBean.getLineNo()) && (layoutDetails.get(j).getLampNo() == mLayoutDetailsBean.getLampNo())) {
                                    layoutDetails.remove(j);
                                    // Steps back after remove so the element that shifted into
                                    // index j is checked too; without it, two adjacent matches
                                    // would leave the second in place.
                                    j--;
                                }
                            }
                        }
                        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
                        uploadLayoutReq.setDID(mCommonDevice.getDeviceID());
                        uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
                        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
                            @Override
                            public void onSuccess(UploadResponse uploadResponse) {
                                // The SplcManager cache is replaced only after the server accepts
                                // the upload.
                                SplcManager.setResultBean(LampInformationActivity.this, mCommonDevice, mResultBean);
                                finish();
                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastUtils.newToast(LampInformationActivity.this, "删除失败");
                            }
                        });
                    }
                });
            }
        });

        // The adapter binds straight to this application-wide list, so the grid shows whatever
        // lamp types it currently holds.
        mLampTypeList = MyApplication.getInstance().getLampTypeList();
        mCommonAdapter = new CommonAdapter<DownloadLampIcoResponse.ResultBean.LampTypeListBean>(this, R.layout.rv_item_lamp_type, mLampTypeList) {
            @Override
            protected void convert(ViewHolder holder, final DownloadLampIcoResponse.ResultBean.LampTypeListBean lampTypeListBean, int position) {
                try {
                    // Takes the text after the first comma of the icon string and Base64-decodes
                    // it, using the selected icon for the currently chosen type; a string with no
                    // comma throws, is caught below, and leaves that cell without an image.
                    byte[] decode = Base64.decode(lampTypeListBean.getLampType() == lampType ? lampTypeListBean.getLampSelectIco().split(",")[1] : lampTypeListBean.getLampIco().split(",")[1]);
                    holder.setImageBitmap(R.id.iv_icon, BitmapFactory.decodeByteArray(decode, 0, decode.length));
                    holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping an icon selects its type and rebinds every cell, so only the
                            // new type shows its selected icon.
                            lampType = lampTypeListBean.getLampType();
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Five icons per row.
        mRecycleview.setLayoutManager(new GridLayoutManager(this, 5));
        mRecycleview.setAdapter(mCommonAdapter);

        View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        // Registered on the decor view so it runs after every layout pass of the window, including
        // keyboard show and hide.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
    }

    /**
     * The remark field is bound here too but has no case in the switch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.btn_complete, R.id.tv_remark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                String lampName = mTvLampName.getText().toString().trim();
                if (TextUtils.isEmpty(lampName)) {
                    ToastUtils.newToast(this, "请输入灯具名称");
                    return;
                }
                String number = mTvNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.newToast(this, "请填写灯具遥控编号");
                    return;
                }

                for (int i = 0; i < mLampList.size(); i++) {
                    if ((mLampList.get(i).getLineNo() == mLampListBean.getLineNo()) && (mLampList.get(i).getLampNo() != mLampListBean.getLampNo())
                            && (mLampList.get(i).getLampNo() == Integer.valueOf(number))) {
                        ToastUtils.newToast(this, mLampListBean.getLineNo() + "线路已有此编号");
                        return;
                    }
                }
                // Every placement of the lamp takes the new number; matching uses the intent's
                // detail, which still holds the old numbers.
                for (int k = 0; k < mLayoutItems.size(); k++) {
                    List<LayoutItemsBean.LayoutDetailsBean> layoutDetailsBeanList = mLayoutItems.get(k).getLayoutDetails();
                    for (int j = 0; j < layoutDetailsBeanList.size(); j++) {
                        if ((layoutDetailsBeanList.get(j).getLineNo() == mLayoutDetailsBean.getLineNo()) &&
                                (mLayoutDetailsBean.getLampNo() == layoutDetailsBeanList.get(j).getLampNo())) {
                            layoutDetailsBeanList.get(j).setLampNo(Integer.parseInt(number));
                        }
                    }
                }
                mLampListBean.setLampName(lampName);
                mLampListBean.setLampType(lampType);
                mLampListBean.setLampNo(Integer.parseInt(number));
                mLampListBean.setRemark(mTvRemark.getText().toString().trim());
                //上传布局
                UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
                // The whole layout content, with the changes made above, is uploaded rather than
                // just this lamp.
                uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
                uploadLayoutReq.setDID(mCommonDevice.getDeviceID());
                SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
                    public void onSuccess(UploadResponse uploadResponse) {
                        // As with delete, the cache is refreshed and the screen closed only when
                        // the upload succeeds.
                        SplcManager.setResultBean(LampInformationActivity.this, mCommonDevice, mResultBean);
                        finish();
                    }

                    public void onError(int i, String s) {
                        ToastUtils.newToast(LampInformationActivity.this, "保存失败");
                    }
                });
                break;
        }
    }

    /**
     * Builds the listener that keeps input fields above the soft keyboard by using the gap between
     * the screen height and the bottom of the visible frame as bottom padding.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference != 0) {
                    // setPadding is skipped when the value is unchanged because every layout pass
                    // calls this listener again.
                    if (contentView.getPaddingBottom() != heightDifference) {
                        contentView.setPadding(0, 0, 0, heightDifference);
                    }
                } else {
                    // keyboard probably just became hidden
                    if (contentView.getPaddingBottom() != 0) {
                        // Padding goes back to zero as soon as the visible frame reaches the
                        // screen bottom.
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result data is never read; a non-OK result is only logged.
        if (resultCode != RESULT_OK) {
            L.e(TAG, "resultCode!=RESULT_OK");
        }
    }
}
