/*
 * Edits the lamps in one layout of a device's layout content, chosen by a 1-based "position"
 * extra. Lamps can be reordered by long-press and drag, and removed after being ticked. The
 * adapter holds the working list, and removals collect in mRemoved until commit. commit renumbers
 * the layout's listOrder values, applies removals, and uploads the whole layout content. On
 * success it stores the content through SplcManager; on failure it rolls back the in-memory
 * changes. Position 1 is the whole-house layout: removing a lamp there deletes it from the lamp
 * list and from every layout.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.DragListAdapter;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 编辑布局中的灯具列表：长按拖动排序，勾选后移除（全屋布局中移除即删除灯具），完成后上传布局
 */
public class LampListActivity extends BaseControlActivity {
    private static final String TAG = "LampListActivity";

    NavigationBar mNavBar;
    ListView mListview;
    ImageView mIvSelectAll;
    TextView mTvDelete;

    private DownloadLayoutResponse.ResultBean mResultBean;
    private LayoutItemsBean mLayoutItemsBean;
    /**
     * 1-based layout index: position 1 (the default) is the whole-house layout at index 0 of
     * getLayoutItems.
     */
    private int mPosition;
    private DragListAdapter mAdapter;
    /**
     * Details removed from the working list since entry; read only by commit, and only when the
     * whole-house layout is edited.
     */
    private List<LayoutItemsBean.LayoutDetailsBean> mRemoved = new ArrayList<>();
    /**
     * Row being dragged, or INVALID_POSITION when no drag is in progress; set by long-press and
     * cleared on finger up or cancel.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_lamp_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mListview = (ListView) findViewById(R.id.listview);
        mIvSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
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

        // A sorted copy is displayed, so ascending listOrder sets the initial row order without
        // reordering the layout's own list.
        List<LayoutItemsBean.LayoutDetailsBean> sortList = new ArrayList<>(mLayoutItemsBean.getLayoutDetails());
        Collections.sort(sortList, new Comparator<LayoutItemsBean.LayoutDetailsBean>() {
            @Override
            public int compare(LayoutItemsBean.LayoutDetailsBean o1, LayoutItemsBean.LayoutDetailsBean o2) {
                return o1.getListOrder() - o2.getListOrder();
            }
        });
        mAdapter = new DragListAdapter(this, new ArrayList<LayoutItemsBean.LayoutDetailsBean>(),
                mResultBean.getLayoutContent().getLampList());
        mAdapter.setData(sortList);
        mAdapter.setOnSelectHaschangeClickListener(new DragListAdapter.onSelectHaschangeClickListener() {
            @Override
            public void onClick(boolean isAllSelect) {
                mIvSelectAll.setSelected(isAllSelect);
            }
        });
        mListview.setAdapter(mAdapter);
        // Sets the select-all icon once from the initial data. After that, the adapter's listener
        // and the handlers below keep it updated.
        mIvSelectAll.setSelected(isAllSelect());
        initDrag();

        mIvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the icon's, applied to every row. With some
                // rows ticked and the icon off, all become ticked.
                boolean select = !mIvSelectAll.isSelected();
                for (LayoutItemsBean.LayoutDetailsBean bean : mAdapter.getData()) {
                    bean.setSelect(select);
                }
                mIvSelectAll.setSelected(select);
                mAdapter.notifyDataSetChanged();
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked rows move to mRemoved and unticked ones stay. If nothing is ticked,
                // remain has every row and the list is left as it was. Rows leave only the adapter
                // here; the layout content changes in commit.
                List<LayoutItemsBean.LayoutDetailsBean> remain = new ArrayList<>();
                for (LayoutItemsBean.LayoutDetailsBean bean : mAdapter.getData()) {
                    if (bean.isSelect()) {
                        mRemoved.add(bean);
                    } else {
                        remain.add(bean);
                    }
                }
                if (remain.size() == mAdapter.getCount()) {
                    ToastUtils.newToast(LampListActivity.this, "请选择要移除的灯具");
                    return;
                }
                mAdapter.setData(remain);
                mIvSelectAll.setSelected(false);
            }
        });
    }

    /**
     * 长按一项后拖动，经过其他项时与之交换位置
     */
    private void initDrag() {
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long-press, so the row is not also treated as a
                // click. Dragging starts from this row.
                mDragPosition = position;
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
                        // The row under the finger is looked up on each move. The dragged item
                        // swaps with it only if the adapter's exchange succeeds, and the tracked
                        // position then follows the item. Returning true stops the ListView from
                        // treating the move as a scroll.
                        int position = mListview.pointToPosition((int) event.getX(), (int) event.getY());
                        if (position != AdapterView.INVALID_POSITION && position != mDragPosition
                                && mAdapter.exchange(mDragPosition, position)) {
                            mDragPosition = position;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    // Clearing the drag and returning false lets the ListView finish its own
                    // handling of the gesture.
                    case MotionEvent.ACTION_CANCEL:
                        mDragPosition = AdapterView.INVALID_POSITION;
                        break;
                }
                return false;
            }
        });
    }

    private boolean isAllSelect() {
        List<LayoutItemsBean.LayoutDetailsBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isSelect()) {
                return false;
            }
        }
        // An empty list counts as not all selected, so the select-all icon is not ticked when
        // there are no rows.
        return data.size() > 0;
    }

    private boolean isSameLamp(LayoutItemsBean.LayoutDetailsBean a, int lineNo, int lampNo) {
        return a.getLineNo() == lineNo && a.getLampNo() == lampNo;
    }

    private void commit() {
        final LayoutContent content = mResultBean.getLayoutContent();
        // Snapshots for rolling back after an upload failure. Each layout's original list object
        // is kept alongside a copy of its contents, so onError can refill the same list objects in
        // place.
        final List<LayoutContent.LampListBean> oldLampList = new ArrayList<>(content.getLampList());
        final List<List<LayoutItemsBean.LayoutDetailsBean>> oldLists = new ArrayList<>();
        final List<List<LayoutItemsBean.LayoutDetailsBean>> oldCopies = new ArrayList<>();
        for (LayoutItemsBean item : content.getLayoutItems()) {
            oldLists.add(item.getLayoutDetails());
            oldCopies.add(new ArrayList<>(item.getLayoutDetails()));
        }
        List<LayoutItemsBean.LayoutDetailsBean> details = new ArrayList<>(mAdapter.getData());
        final List<LayoutItemsBean.LayoutDetailsBean> ordered = new ArrayList<>(details);
        // listOrder is renumbered in displayed order, and oldOrders keeps the previous values in
        // the same positions as ordered. Example: rows with orders 3, 0, 7 become 0, 1, 2, and a
        // failure restores 3, 0, 7.
        final int[] oldOrders = new int[details.size()];
        for (int i = 0; i < details.size(); i++) {
            oldOrders[i] = details.get(i).getListOrder();
            details.get(i).setListOrder(i);
        }
        mLayoutItemsBean.setLayoutDetails(details);
        // 全屋布局中移除的灯具从所有布局和灯具列表中删除
        if (mPosition == 1 && mRemoved.size() > 0) {
            LayoutContent layoutContent = mResultBean.getLayoutContent();
            for (LayoutItemsBean.LayoutDetailsBean removed : mRemoved) {
                List<LayoutContent.LampListBean> lampList = layoutContent.getLampList();
                // Index-based removal with i-- rechecks the element that moves into the freed
                // slot, so adjacent matches are all removed. The same applies in the loop over
                // each layout's details below.
                for (int i = 0; i < lampList.size(); i++) {
                    if (lampList.get(i).getLineNo() == removed.getLineNo() && lampList.get(i).getLampNo() == removed.getLampNo()) {
                        lampList.remove(i);
                        i--;
                    }
                }
                for (LayoutItemsBean item : layoutContent.getLayoutItems()) {
                    List<LayoutItemsBean.LayoutDetailsBean> layoutDetails = item.getLayoutDetails();
                    for (int j = 0; j < layoutDetails.size(); j++) {
                        if (isSameLamp(layoutDetails.get(j), removed.getLineNo(), removed.getLampNo())) {
                            layoutDetails.remove(j);
                            j--;
                        }
                    }
                }
            }
        }
        showLoading();
        UploadLayoutReq uploadLayoutReq = new UploadLayoutReq();
        uploadLayoutReq.setDID(mCommonDevice.getDeviceID());
        // The whole layout content is uploaded, not just this layout, because whole-house removals
        // touch other layouts and the lamp list.
        uploadLayoutReq.setLayoutContent(mResultBean.getLayoutContent());
        SeeTimeHttpSmartSDK.uploadLayoutContent(uploadLayoutReq, new IDataCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
                closeLoading();
                // Only a successful upload stores the changed content through SplcManager before
                // the screen closes.
                SplcManager.setResultBean(LampListActivity.this, mCommonDevice, mResultBean);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                closeLoading();
                // Rolls back in memory: old orders go back onto the displayed beans, the lamp list
                // is refilled, and each layout gets its original list object with its original
                // contents. That includes this layout, whose list commit had replaced.
                for (int i = 0; i < ordered.size(); i++) {
                    ordered.get(i).setListOrder(oldOrders[i]);
                }
                content.getLampList().clear();
                content.getLampList().addAll(oldLampList);
                List<LayoutItemsBean> items = content.getLayoutItems();
                for (int i = 0; i < items.size() && i < oldLists.size(); i++) {
                    oldLists.get(i).clear();
                    oldLists.get(i).addAll(oldCopies.get(i));
                    items.get(i).setLayoutDetails(oldLists.get(i));
                }
                ToastUtils.newToast(LampListActivity.this, "上传布局失败");
                L.i(TAG, "上传布局失败,错误码  " + code);
            }
        });
    }
}
