/*
 * Reorders a device's layouts by long-press and drag and uploads the new order. The adapter works
 * on its own copy of the layout item list, so dragging does not touch the cached layout until
 * commit. mDragPosition links the long-click and touch listeners: a long click on any row except
 * row 0 arms a drag, move events swap rows through the adapter, and lifting or cancelling disarms
 * it. commit puts the adapter's list into the layout and uploads it. On success the layout is
 * saved to SplcManager with its changed flag set; on failure the old list is restored.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.LayoutDragListAdapter;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局排序：全屋固定在第一位，其余布局长按拖动排序，完成后上传布局
 */
public class LayoutOrderActivity extends BaseControlActivity {
    private static final String TAG = "LayoutOrderActivity";

    NavigationBar mNavBar;
    ListView mListview;

    private DownloadLayoutResponse.ResultBean mResultBean;
    private LayoutDragListAdapter mAdapter;
    /**
     * INVALID_POSITION means no drag is armed; the touch listener then returns false and the list
     * scrolls normally.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_layout_order);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mListview = (ListView) findViewById(R.id.listview);
        initView();
    }

    private void initView() {
        mResultBean = SplcManager.getResultBean(mCommonDevice);

        mNavBar.setText("布局排序");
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

        // A new ArrayList, so swaps made while dragging do not reorder the cached layout before
        // commit.
        mAdapter = new LayoutDragListAdapter(this,
                new ArrayList<>(mResultBean.getLayoutContent().getLayoutItems()), mCommonDevice);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 cannot start a drag; whether a row may be swapped with another is decided
                // by the adapter's exchange.
                if (position != 0) {
                    mDragPosition = position;
                }
                // Returning true consumes the long click even on row 0.
                return true;
            }
        });
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // Example: with row 2 armed and the finger over row 3, the rows swap if
                        // exchange returns true, and the drag continues from row 3, so a long drag
                        // moves the item one row at a time.
                        int position = mListview.pointToPosition((int) event.getX(), (int) event.getY());
                        if (position != AdapterView.INVALID_POSITION && position != mDragPosition
                                && mAdapter.exchange(mDragPosition, position)) {
                            mDragPosition = position;
                        }
                        // Consuming move events while a drag is armed keeps the ListView from
                        // scrolling.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Breaking out to return false lets the ListView still handle the up or
                        // cancel event after the drag is disarmed.
                        mDragPosition = AdapterView.INVALID_POSITION;
                        break;
                }
                return false;
            }
        });
    }

    private void commit() {
        // The current list is kept so a failed upload can put it back into the cached layout.
        final List<LayoutItemsBean> oldItems = mResultBean.getLayoutContent().getLayoutItems();
        // The new order goes into the layout before upload because the request sends the whole
        // layoutContent.
        mResultBean.getLayoutContent().setLayoutItems(mAdapter.getData());
        showLoading();
        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
        uploadLayoutReq.setDID(mCommonDevice.getDeviceID());
        uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                closeLoading();
                // 布局顺序变了，控制页面重建各布局页
                mResultBean.getLayoutContent().setLayoutHaschanged(true);
                // Saved to SplcManager only after the server has accepted the new order.
                SplcManager.setResultBean(LayoutOrderActivity.this, mCommonDevice, mResultBean);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                closeLoading();
                // The cache returns to the order the server holds; the adapter keeps the dragged
                // order, so pressing done again retries the upload.
                mResultBean.getLayoutContent().setLayoutItems(oldItems);
                ToastUtils.newToast(LayoutOrderActivity.this, "上传布局失败");
                L.i(TAG, "上传布局失败,错误码  " + code);
            }
        });
    }
}
