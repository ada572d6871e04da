/*
 * Shows a scrollable list of remote-control brands for one appliance type, with a letter side bar
 * that jumps to a section, and opens a matching screen when a brand is tapped. On start it renders
 * any JSON response stored in preferences under a key built from the appliance type, then always
 * asks the server for the list. Both paths end in handlerResultBean, which rebuilds nameList and
 * feeds the adapter, item decoration and side bar. The POSITION extra, read once in onCreate,
 * decides both the nav-bar button and which screen a tap opens; an event-bus event closes the
 * page.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.CommonUtil;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.contacts_recycle.IndexBar;
import com.dalvevio.uilib.contacts_recycle.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ACDeviceBrandListActivity extends BaseControlActivity
        implements ContactAdapter.OnItemClickedListener {
    public static final String BRAND_ITEM = "BrandItem";
    public static final int REQUEST_CODE = 110;
    public static final int REQUEST_CODE_111 = 111;
    private static final String TAG = "ACDeviceBrandListActivity";
    /**
     * Default appliance type used when the launching intent carries no "applicanceType" extra.
     */
    public static final int APPLIANCE_TYPE_AC = 7;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_recycle_view)
    RecyclerView mRlRecycleView;
    @Bind(R.id.side_bar)
    SideBar mSideBar;
    @Bind(R.id.index_bar)
    IndexBar mIndexBar;
    private ContactAdapter mAdapter;
    /**
     * Hot brands first, then the sorted full list; the side-bar listener scans it to find the row
     * to scroll to.
     */
    List<OgeBrandModel> nameList = new ArrayList<>();
    /**
     * From the POSITION extra: 0 sends taps to the one-key match page, and 1 hides the right nav
     * button; any non-zero value sends taps to a brand-specific match page.
     */
    private int lastPosition = 0;
    private BrandItemDecoration decoration;
    private LinearLayoutManager layoutManager;
    private int applicanceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_brand_list);
        ButterKnife.bind(this);
        // Registration lets addSuccessFinishSelf receive the add-success event.
        EventBus.getDefault().register(this);
        lastPosition = getIntent().getIntExtra("POSITION", 0);
        applicanceType = getIntent().getIntExtra("applicanceType", APPLIANCE_TYPE_AC);
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        // Unless the value is 1, the right button opens one-key matching with no brand chosen.
        if (lastPosition == 1) {
            mNavBar.setRightVisibility(View.GONE);
        } else {
            mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ACOneKeyMatchActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                    intent.putExtra("applicanceType", applicanceType);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }
        mAdapter = new ContactAdapter(this);
        mAdapter.setOnItemClickedListener(this);
        layoutManager = new LinearLayoutManager(this);
        mRlRecycleView.setLayoutManager(layoutManager);
        decoration = new BrandItemDecoration(this);
        mRlRecycleView.addItemDecoration(decoration);
        mRlRecycleView.setAdapter(mAdapter);
        mSideBar.setIndexChangeListener(new SideBar.indexChangeListener() {
            @Override
            public void indexChanged(String tag) {
                // Empty tags and an empty list are ignored; otherwise the first entry whose index
                // tag equals the tag is scrolled to the top, and with no match the scroll stays
                // put. Example: tag "B" over [hot..., "Acer"(A), "Bose"(B)] scrolls to Bose's
                // index.
                if (!TextUtils.isEmpty(tag)) {
                    if (nameList.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < nameList.size(); i++) {
                        if (tag.equals(nameList.get(i).getIndexTag())) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            }
        });
        // Key is the prefix plus the type, e.g. type 7 gives "IR_GET_BRAND_LIST7"; the "" default
        // means nothing stored, so the cached render is skipped.
        String brandLastResult = (String) SPUtils.get(activity, "IR_GET_BRAND_LIST" + applicanceType, "");
        if (!TextUtils.isEmpty(brandLastResult)) {
            handleBrandListData(brandLastResult);
        }
        // Runs even when a cached list was shown, and its result replaces that list.
        getDataFromServer();
    }

    private void getDataFromServer() {
        // Both callbacks close this progress layer.
        showProgressLayer(R.string.Show_msg_hold_on);
        SeeTimeHttpSmartSDK.getHotBrandList(this, applicanceType, new IDataCallBack<BaseIRCodeResultBean<List<OgeBrandModel>>>() {
            @Override
            public void onSuccess(BaseIRCodeResultBean<List<OgeBrandModel>> data) {
                closeProgressLayer();
                handlerResultBean(data);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                closeProgressLayer();
                // Any exception from showing the toast is caught and printed, so the error
                // callback does not throw.
                try {
                    ToastUtils.show(activity, R.string.Show_msg_query_error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void handleBrandListData(String jsonResult) {
        Type semType = new TypeToken<BaseIRCodeResultBean<List<OgeBrandModel>>>() {
        }.getType();
        BaseIRCodeResultBean<List<OgeBrandModel>> retbean = new Gson().fromJson(jsonResult,
                semType);
        // Only the stored-JSON path checks the error code and null data; the server path hands its
        // bean straight to handlerResultBean.
        if (retbean.getErrorCode() == 0 && retbean.getData() != null) {
            handlerResultBean(retbean);
        } else {
            Toast.makeText(this, R.string.ReuestError_Tip, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Tags both lists but sorts only the full list, so hot brands keep the server's order.
     * Clearing nameList first keeps a second call (cache, then server) from doubling its entries.
     */
    private void handlerResultBean(BaseIRCodeResultBean<List<OgeBrandModel>> retbean) {
        List<OgeBrandModel> data = retbean.getData();
        List<OgeBrandModel> hotBrands = retbean.getHot();

        CommonUtil.setTag(data);
        CommonUtil.setTagHot(hotBrands);
        CommonUtil.sortDataWithoutSettag(data);
        nameList.clear();
        nameList.addAll(hotBrands);
        nameList.addAll(data);
        // '#' plus A–Z; the same string goes to the side bar and the decoration so their letters
        // agree.
        String indexText = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        mSideBar.setIndexStr(indexText);
        decoration.setDatas(nameList, indexText);
        mAdapter.addAll(nameList);
    }

    @Override
    public void onItemClicked(OgeBrandModel item, int postion) {
        // POSITION 0 opens one-key matching with the brand under request 110; otherwise type 6
        // opens the fan page, 1 or 2 the TV page, any other type the AC page, under request 111.
        if (lastPosition == 0) {
            Intent intent = new Intent(this, ACOneKeyMatchActivity.class);
            intent.putExtra(BRAND_ITEM, item);
            intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
            intent.putExtra("applicanceType", applicanceType);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Intent intent = null;
            if (applicanceType == 6) {
                //风扇
                intent = new Intent(this, FANBrandMatchActivity.class);
            } else if (applicanceType == 2 || applicanceType == 1) {
                // types 2 and 1 share the TV matching page
                intent = new Intent(this, TVBrandMatchActivity.class);
            } else {
                intent = new Intent(this, ACBrandMatchActivity.class);
            }

            intent.putExtra(BRAND_ITEM, item);
            intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
            intent.putExtra("applicanceType", applicanceType);
            startActivityForResult(intent, REQUEST_CODE_111);
        }
    }

    /**
     * Finishes this page on the add-success event whatever Integer it carries.
     */
    @Subscriber(tag = "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS")
    public void addSuccessFinishSelf(Integer formWhichActivity) {
        finish();
    }
}
