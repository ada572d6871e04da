/*
 * Lets the user choose which lamps belong to one layout, picking from every lamp in the device's
 * whole-house layout content. It returns the edited LayoutItemsBean as the result of the same
 * intent that started it. A lamp is identified by its line number and lamp number together. On
 * entry, lamps matching the layout's details are preselected, and taps toggle membership in
 * mSelectLamps. commit keeps the details of lamps still chosen and appends new details for the
 * others. Searching for a new lamp leaves through another screen. When it returns with RESULT_OK,
 * the lamp list is reloaded from SplcManager and the new lamp is selected.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevio.MyApplication;
import com.dalvevio.common.Base64;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择布局中包含的灯具（全屋的灯具列表中勾选），结果"LayoutItemsBean"返回给AddLayoutActivity；
 * 也可查找新灯具（AddLampRouteActivity/SearchLampActivity -> AddLampInformationActivity）
 */
public class AddLampActivity extends BaseControlActivity {
    private static final String TAG = "AddLampActivity";

    /**
     * Request code for the new-lamp flow; onActivityResult acts only on this code with RESULT_OK.
     */
    public static final int SEARCH_LAMP = 3;

    NavigationBar mNavBar;
    ListView mListview;
    TextView mTvAddNewLamp;

    private OgeSplcModel mDevice;
    private LayoutItemsBean mLayoutItemsBean;
    private int mType;
    private List<LayoutContent.LampListBean> mLampList = new ArrayList<>();
    private List<LayoutContent.LampListBean> mSelectLamps = new ArrayList<>();
    private List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList;
    private QuickAdapter<LayoutContent.LampListBean> mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_lamp);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mListview = (ListView) findViewById(R.id.listview);
        mTvAddNewLamp = (TextView) findViewById(R.id.tv_add_new_lamp);
        mDevice = (OgeSplcModel) mCommonDevice;
        initView();
    }

    private void initView() {
        mLayoutItemsBean = (LayoutItemsBean) getIntent().getSerializableExtra("LayoutItemsBean");
        // mType only picks the title: TYPE_ADD (also the default) shows the add title, and any
        // other value shows the edit title.
        mType = getIntent().getIntExtra("type", AddLayoutActivity.TYPE_ADD);
        mLampTypeList = MyApplication.getInstance().getLampTypeList();

        mNavBar.setText(mType == AddLayoutActivity.TYPE_ADD ? "添加灯具" : "编辑灯具");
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

        // The list offers every lamp of the device, not just this layout's. The nested loop
        // preselects each lamp whose line and lamp numbers match a detail of the layout.
        mLampList.addAll(SplcManager.getResultBean(mDevice).getLayoutContent().getLampList());
        List<LayoutItemsBean.LayoutDetailsBean> details = mLayoutItemsBean.getLayoutDetails();
        for (int i = 0; i < mLampList.size(); i++) {
            for (int j = 0; j < details.size(); j++) {
                if (isSameLamp(mLampList.get(i), details.get(j))) {
                    mSelectLamps.add(mLampList.get(i));
                }
            }
        }

        mQuickAdapter = new QuickAdapter<LayoutContent.LampListBean>(this, R.layout.list_item_splc_lamp_list, mLampList) {
            @Override
            protected void convert(BaseAdapterHelper helper, LayoutContent.LampListBean item) {
                // The lamp icon is a comma-separated string whose part after the first comma is
                // Base64-decoded into a bitmap. If several types match, the last one wins. If none
                // match, the image view is left unchanged.
                for (int k = 0; k < mLampTypeList.size(); k++) {
                    if (item.getLampType() == mLampTypeList.get(k).getLampType()) {
                        byte[] bytes = Base64.decode(mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                        helper.setImageBitmap(R.id.iv_light, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                }
                // Selection is checked with contains, so it depends on LampListBean's equals. The
                // same test is used when toggling on click.
                helper.setImageResource(R.id.iv_select_item, mSelectLamps.contains(item)
                        ? R.drawable.icon_xuanzhong_select : R.drawable.icon_xuanzhong_normal);
                helper.setText(R.id.tv_name, item.getLampName());
                helper.setText(R.id.tv_number, String.valueOf(item.getLampNo()));
                helper.setText(R.id.tv_line, item.getLineNo() + "路");
            }
        };
        mListview.setAdapter(mQuickAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutContent.LampListBean lamp = mQuickAdapter.getItem(position);
                // Tapping toggles the lamp in or out of the selection; notifyDataSetChanged
                // redraws the check icons.
                if (mSelectLamps.contains(lamp)) {
                    mSelectLamps.remove(lamp);
                } else {
                    mSelectLamps.add(lamp);
                }
                mQuickAdapter.notifyDataSetChanged();
            }
        });

        mTvAddNewLamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A device whose getMutilShunt is 1 goes straight to the lamp search with route 1.
                // Otherwise the user picks a route first in AddLampRouteActivity.
                if (mDevice.getMutilShunt() == 1) {
                    intent = new Intent(AddLampActivity.this, SearchLampActivity.class);
                    intent.putExtra("route", 1);
                } else {
                    intent = new Intent(AddLampActivity.this, AddLampRouteActivity.class);
                }
                intent.putExtra("OgeCommonDeviceModel", mDevice);
                startActivityForResult(intent, SEARCH_LAMP);
            }
        });
    }

    /**
     * Two entries are the same lamp when both the line number and the lamp number match; names and
     * types play no part.
     */
    private boolean isSameLamp(LayoutContent.LampListBean lamp, LayoutItemsBean.LayoutDetailsBean details) {
        return lamp.getLineNo() == details.getLineNo() && lamp.getLampNo() == details.getLampNo();
    }

    /**
     * 保留仍选中灯具原有的排序和位置，新选中的灯具排在后面
     */
    private void commit() {
        // The outer loop runs over the existing details. Details of lamps still selected keep
        // their original order and their own bean, including listOrder, and lamps that were
        // deselected drop out. added records which selected lamps already had a detail.
        List<LayoutItemsBean.LayoutDetailsBean> details = new ArrayList<>();
        List<LayoutContent.LampListBean> added = new ArrayList<>();
        for (LayoutItemsBean.LayoutDetailsBean bean : mLayoutItemsBean.getLayoutDetails()) {
            for (LayoutContent.LampListBean lamp : mSelectLamps) {
                if (isSameLamp(lamp, bean)) {
                    details.add(bean);
                    added.add(lamp);
                }
            }
        }
        // The first order for new lamps is above every kept order and at least the number of kept
        // details. Example: kept orders 0 and 5 give max(2, 1, 6) = 6, so two new lamps get 6 and
        // 7.
        int nextOrder = details.size();
        for (LayoutItemsBean.LayoutDetailsBean kept : details) {
            nextOrder = Math.max(nextOrder, kept.getListOrder() + 1);
        }
        // Only lamps with no existing detail get a fresh bean. New beans carry only line number,
        // lamp number and order, and follow mSelectLamps order.
        for (LayoutContent.LampListBean lamp : mSelectLamps) {
            if (!added.contains(lamp)) {
                LayoutItemsBean.LayoutDetailsBean bean = new LayoutItemsBean.LayoutDetailsBean();
                bean.setLineNo(lamp.getLineNo());
                bean.setLampNo(lamp.getLampNo());
                bean.setListOrder(nextOrder++);
                details.add(bean);
            }
        }
        mLayoutItemsBean.setLayoutDetails(details);
        // The launching intent is reused as the result, with the edited bean put back under the
        // same "LayoutItemsBean" key that initView read.
        Intent intent = getIntent();
        intent.putExtra("LayoutItemsBean", mLayoutItemsBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_LAMP && resultCode == RESULT_OK) {
            // 新灯具已加入全屋布局，刷新列表并选中
            List<LayoutContent.LampListBean> lampList = SplcManager.getResultBean(mDevice).getLayoutContent().getLampList();
            LayoutContent.LampListBean newLamp = (LayoutContent.LampListBean) data.getSerializableExtra("LampListBean");
            for (LayoutContent.LampListBean lamp : lampList) {
                if (!mLampList.contains(lamp)) {
                    mLampList.add(lamp);
                    // Of the appended lamps, only the one whose line and lamp numbers match the
                    // returned "LampListBean" is selected. With no such extra, nothing is
                    // selected.
                    if (newLamp != null && lamp.getLineNo() == newLamp.getLineNo() && lamp.getLampNo() == newLamp.getLampNo()) {
                        mSelectLamps.add(lamp);
                    }
                }
            }
            mQuickAdapter.replaceAll(mLampList);
        }
    }
}
