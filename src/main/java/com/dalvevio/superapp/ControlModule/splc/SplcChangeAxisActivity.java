/*
 * Lets the user move lamp icons over one layout's background picture and uploads the new
 * positions. initView picks the layout named by the 1-based "position" extra from the cached
 * layout. initBackground loads that layout's picture, and initLamps places a draggable view for
 * each lamp found in both the lamp list and that layout's details. mLampViews and mLampDetails are
 * filled together, so index i of one matches index i of the other. commit relies on this pairing
 * to copy each view's position into its detail, uploads the whole layout, and saves it to
 * SplcManager on success.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.Base64;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.DownloadLayoutBgImageReq;
import com.dalvevio.data.bean.DownloadLayoutBgImageResponse;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整布局图中灯具的位置：拖动灯具图标，完成后保存坐标（PatternX/PatternY）并上传布局
 */
public class SplcChangeAxisActivity extends BaseControlActivity {
    private static final String TAG = "SplcChangeAxisActivity";

    NavigationBar mNavBar;
    AbsoluteLayout mRlBackground;
    ImageView mIvBackground;

    private DownloadLayoutResponse.ResultBean mResultBean;
    private LayoutItemsBean mLayoutItemsBean;
    /**
     * 1-based index into the layout items, defaulting to 1; initView subtracts 1, so position 1
     * selects the first entry.
     */
    private int mPosition;
    /**
     * Parallel to mLampDetails: initLamps appends to both at the same time and commit reads the
     * same index from each.
     */
    private List<View> mLampViews = new ArrayList<>();
    private List<LayoutItemsBean.LayoutDetailsBean> mLampDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_change_axis);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mRlBackground = (AbsoluteLayout) findViewById(R.id.rl_background);
        mIvBackground = (ImageView) findViewById(R.id.iv_background);
        initView();
    }

    private void initView() {
        mPosition = getIntent().getIntExtra("position", 1);
        mResultBean = SplcManager.getResultBean(mCommonDevice);
        mLayoutItemsBean = mResultBean.getLayoutContent().getLayoutItems().get(mPosition - 1);

        mNavBar.setText(mLayoutItemsBean.getLayoutName());
        mNavBar.setRightText("完成");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        initBackground();
        initLamps();
    }

    private void initBackground() {
        // The key joins device ID, reset version, layout number and background version, so a new
        // background version misses the stored value and falls through to a download; a stored
        // value is passed to Glide as the image source.
        String image = (String) SPUtils.get(this, mCommonDevice.getDeviceID() + mCommonDevice.getResetVersion()
                + mLayoutItemsBean.getLayoutNo() + mLayoutItemsBean.getBgImageVersion(), "");
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(mIvBackground);
        } else if (!TextUtils.isEmpty(mLayoutItemsBean.getBgImageVersion())) {
            DownloadLayoutBgImageReq req = new DownloadLayoutBgImageReq();
            req.setDID(mCommonDevice.getDeviceID());
            req.setLayoutNo(mLayoutItemsBean.getLayoutNo());
            SeeTimeHttpSmartSDK.downloadLayoutBgImage(req, new IDataCallBack<DownloadLayoutBgImageResponse>() {
                @Override
                public void onSuccess(DownloadLayoutBgImageResponse response) {
                    // The response data is Base64 image text; empty data leaves the background
                    // unchanged.
                    if (!TextUtils.isEmpty(response.getData())) {
                        byte[] bytes = Base64.decode(response.getData());
                        mIvBackground.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                }

                @Override
                public void onError(int code, String message) {
                    L.i(TAG, "下载布局背景失败,错误码  " + code);
                }
            });
        }
    }

    private void initLamps() {
        List<LayoutContent.LampListBean> lampList = mResultBean.getLayoutContent().getLampList();
        List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> lampTypeList = MyApplication.getInstance().getLampTypeList();
        List<LayoutItemsBean.LayoutDetailsBean> details = mLayoutItemsBean.getLayoutDetails();
        for (int i = 0; i < lampList.size(); i++) {
            for (int j = 0; j < details.size(); j++) {
                // A lamp is shown only if this layout's details contain the same line and lamp
                // number, because lamp numbers repeat across lines.
                if (lampList.get(i).getLampNo() == details.get(j).getLampNo()
                        && lampList.get(i).getLineNo() == details.get(j).getLineNo()) {
                    // Inflated against mRlBackground without attaching, so the layout params fit
                    // that parent while addView below does the attaching.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_splc_house_layout, mRlBackground, false);
                    ImageView light = (ImageView) view.findViewById(R.id.iv_light_type);
                    TextView name = (TextView) view.findViewById(R.id.tv_name);
                    view.findViewById(R.id.iv_select).setVisibility(View.GONE);
                    // Each matching type sets the icon from the second comma-separated part of its
                    // string; with no match the image stays as the item layout defines it.
                    for (int k = 0; k < lampTypeList.size(); k++) {
                        if (lampList.get(i).getLampType() == lampTypeList.get(k).getLampType()) {
                            byte[] bytes = Base64.decode(lampTypeList.get(k).getLampIco().split(",")[1], 0);
                            light.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                    }
                    name.setText(lampList.get(i).getLampName());
                    // Each view gets its own listener, so per-drag state is not shared between
                    // lamps.
                    view.setOnTouchListener(new DragTouchListener());
                    mRlBackground.addView(view);
                    // Position is set after addView; the stored PatternX and PatternY are used
                    // directly as pixel offsets from the top-left corner of mRlBackground.
                    view.setX(details.get(j).getPatternX());
                    view.setY(details.get(j).getPatternY());
                    mLampViews.add(view);
                    mLampDetails.add(details.get(j));
                }
            }
        }
    }

    /**
     * 拖动灯具图标，位置限制在布局图内；拖动时不让外层滚动
     */
    private class DragTouchListener implements View.OnTouchListener {
        /**
         * Raw touch-down coordinates and the view's position at that moment; each move is measured
         * from the touch-down, not from the previous event.
         */
        private float downX;
        private float downY;
        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View parent = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would shift view-relative coordinates of later events.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float x = startX + event.getRawX() - downX;
                    float y = startY + event.getRawY() - downY;
                    // Clamped to keep the whole icon inside the parent: a 100 px wide icon in a
                    // 1000 px wide parent stays within x = 0 to 900, and a parent smaller than the
                    // icon pins it at 0.
                    v.setX(Math.max(0, Math.min(x, parent.getWidth() - v.getWidth())));
                    v.setY(Math.max(0, Math.min(y, parent.getHeight() - v.getHeight())));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
            return false;
        }
    }

    private void commit() {
        for (int i = 0; i < mLampViews.size(); i++) {
            // Positions are truncated to int, so 123.7 is stored as 123.
            mLampDetails.get(i).setPatternX((int) mLampViews.get(i).getX());
            mLampDetails.get(i).setPatternY((int) mLampViews.get(i).getY());
        }
        showLoading();
        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
        uploadLayoutReq.setDID(mCommonDevice.getDeviceID());
        // The details updated above are the entries taken from this layout's details list, so the
        // upload carries the new coordinates.
        uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                closeLoading();
                SplcManager.setResultBean(SplcChangeAxisActivity.this, mCommonDevice, mResultBean);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the new coordinates stay on the cached details and the page stays
                // open, so done can be pressed again.
                closeLoading();
                ToastUtils.newToast(SplcChangeAxisActivity.this, "上传布局失败");
                L.i(TAG, "上传布局失败,错误码  " + code);
            }
        });
    }
}
