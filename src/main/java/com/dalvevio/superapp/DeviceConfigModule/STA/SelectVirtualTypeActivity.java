/*
 * Product picker for adding a device. The product tree arrives asynchronously through
 * getDocProductsTree. mRootTypes holds the top level, mPath holds the chain of opened nodes, and
 * mShowTypes holds the sorted children currently bound to the adapter; refreshList rebuilds
 * mShowTypes from the other two. Tapping a node with children pushes it onto mPath and back pops
 * it, while tapping a leaf starts AP-only or STA configuration with the chosen type. While
 * resumed, the page observes UDPManager packets, handing them to the base class, whose
 * found-device and removed-device callbacks show or hide the shared-device entry.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;
import com.dalvevio.udp.UDPManager;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 添加设备：选择产品。
 * 产品树来自 SeeTimeHttpSmartSDK.getDocProductsTree，有子列表的节点逐级打开，选中产品后进入配网流程：
 * 只支持AP配网的产品 -> ConfigApConfirmActivity（onlyAp）；其他产品 -> WifiSSIDEnterActivity（STA）。
 * 局域网中发现未添加的公开设备时显示“添加共享设备”入口。
 */
public class SelectVirtualTypeActivity extends BaseConfigActivity implements UDPManager.UDPReceiverObserver {
    private static final String TAG = "SelectVirtualTypeActivity";

    private NavigationBar mNavBar;
    private RecyclerView mRvType;
    private TextView mTvAddShareDevice;
    private CommonAdapter<VirtualDeviceType> mTypeAdapter;

    /**
     * 产品树的第一层
     */
    private List<VirtualDeviceType> mRootTypes = new ArrayList<>();
    /**
     * 当前打开的节点（从第一层开始）
     */
    private LinkedList<VirtualDeviceType> mPath = new LinkedList<>();
    /**
     * 当前显示的节点
     */
    private List<VirtualDeviceType> mShowTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_select_virtual_type);
        initViews();
        // initViews must run first, because setProducts calls refreshList, which uses mNavBar and
        // mTypeAdapter.
        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observing only between onResume and onPause means packets are not handled while the page
        // is hidden.
        UDPManager.getInstance().addObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UDPManager.getInstance().removeObserver(this);
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mRvType = (RecyclerView) findViewById(R.id.rv_type);
        mTvAddShareDevice = (TextView) findViewById(R.id.tv_add_share_device);

        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                // Routed through onBackPressed, so the nav bar's back button also climbs one level
                // before leaving the page.
                onBackPressed();
            }
        });

        mTypeAdapter = new CommonAdapter<VirtualDeviceType>(this, R.layout.rv_item_virtual_type, mShowTypes) {
            @Override
            protected void convert(ViewHolder holder, VirtualDeviceType type, int position) {
                holder.setText(R.id.tv_name, getTypeName(type));
                try {
                    Glide.with(mContext).load(type.getICO()).error(R.drawable.loading_fail_icon)
                            .into((ImageView) holder.getView(R.id.iv_icon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Indexes mShowTypes, the list the adapter displays, so the position matches the
                // sorted order.
                onTypeClicked(mShowTypes.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvType.setLayoutManager(new LinearLayoutManager(this));
        mRvType.setAdapter(mTypeAdapter);

        mTvAddShareDevice.setText(R.string.AddOpenView_Title);
        mTvAddShareDevice.setVisibility(View.GONE);
        mTvAddShareDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty device list hides the entry instead of opening the next page with
                // nothing to add.
                if (mDeviceModels.isEmpty()) {
                    mTvAddShareDevice.setVisibility(View.GONE);
                    return;
                }
                Intent intent = new Intent(activity, AddSharedDeviceActivity.class);
                // Only the first found device is passed on.
                intent.putExtra("OgeCommonDeviceModel", mDeviceModels.get(0));
                startActivity(intent);
            }
        });
        setDeviceSharedObersvable(new DeviceSharedObersvable() {
            @Override
            public void foundDevice() {
                mTvAddShareDevice.setVisibility(View.VISIBLE);
            }

            @Override
            public void removeDevice() {
                // Removal hides the entry only once no found device remains.
                if (mDeviceModels.isEmpty()) {
                    mTvAddShareDevice.setVisibility(View.GONE);
                }
            }
        });
        // The first render, with an empty tree, shows the root title and an empty list.
        refreshList();
    }

    /**
     * 先回调缓存的产品树（可能为空），服务器返回新的产品树时再次回调
     */
    private void loadProducts() {
        SeeTimeHttpSmartSDK.getDocProductsTree(new IDataCallBack<List<VirtualDeviceType>>() {
            @Override
            public void onSuccess(final List<VirtualDeviceType> data) {
                // A null tree is ignored and the current display is kept, whereas an empty list
                // replaces the display.
                if (data == null) {
                    return;
                }
                // setProducts touches views, so it is posted to the UI thread whatever thread the
                // callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProducts(data);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                L.e(TAG, "getDocProductsTree error=" + errorCode + " " + message);
            }
        });
    }

    private void setProducts(List<VirtualDeviceType> data) {
        // 新的产品树中按TypeID找回当前打开的节点
        LinkedList<VirtualDeviceType> path = new LinkedList<>();
        List<VirtualDeviceType> level = data;
        // Example: if the opened path is A > B and the new tree has A but A's children lack B, the
        // whole path is dropped and the root level is shown, rather than stopping at A.
        for (VirtualDeviceType opened : mPath) {
            VirtualDeviceType found = null;
            if (level != null) {
                for (VirtualDeviceType t : level) {
                    // Nodes match by TypeID value; a null TypeID on the new node never matches.
                    if (t.getTypeID() != null && t.getTypeID().equals(opened.getTypeID())) {
                        found = t;
                        break;
                    }
                }
            }
            if (found == null) {
                path.clear();
                break;
            }
            path.add(found);
            // Descend into the found node's children to look for the next opened level.
            level = found.getSubList();
        }
        mRootTypes = data;
        mPath = path;
        refreshList();
    }

    private void refreshList() {
        // A node's child list may be null, which shows an empty list.
        List<VirtualDeviceType> source = mPath.isEmpty() ? mRootTypes : mPath.getLast().getSubList();
        mShowTypes.clear();
        if (source != null) {
            mShowTypes.addAll(source);
        }
        Collections.sort(mShowTypes, new Comparator<VirtualDeviceType>() {
            @Override
            public int compare(VirtualDeviceType o1, VirtualDeviceType o2) {
                // Ascending by getSort; for example, sort values 3, 1, 2 display as 1, 2, 3.
                return o1.getSort() - o2.getSort();
            }
        });
        if (mPath.isEmpty()) {
            mNavBar.setText(getString(R.string.AddDeviceView_Title));
        } else {
            mNavBar.setText(getTypeName(mPath.getLast()));
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    private String getTypeName(VirtualDeviceType type) {
        String name = null;
        try {
            // The localized device name is preferred; a missing description or any exception falls
            // back to TypeName, and then to an empty string.
            name = type.getDespBeanFromMultilingualDescribes().getDevName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = type.getTypeName();
        }
        return name == null ? "" : name;
    }

    private void onTypeClicked(VirtualDeviceType type) {
        // A node with a non-empty child list is a category and is opened instead of starting
        // configuration; an empty child list counts as a leaf.
        if (type.getSubList() != null && !type.getSubList().isEmpty()) {
            mPath.add(type);
            refreshList();
            return;
        }
        L.i(TAG, "选择产品 " + type.getTypeName() + " 配网方式=" + type.getDevConfigWay());
        Intent intent;
        // AP-only products skip the Wi-Fi entry page and go straight to AP confirmation.
        if (isOnlySupportAp(type)) {
            intent = new Intent(activity, ConfigApConfirmActivity.class);
            intent.putExtra(ConfigAnotherWayActivity.ONLY_AP, true);
        } else {
            intent = new Intent(activity, WifiSSIDEnterActivity.class);
            intent.putExtra(CONFIG_TYPE, CONFIG_TYPE_STA);
            intent.putExtra(ConfigAnotherWayActivity.ONLY_AP, false);
        }
        // The chosen type travels under PASS_KEY on both routes.
        intent.putExtra(VirtualDeviceType.PASS_KEY, type);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level at a time: a path of A > B goes to A, then to the root, and only
        // then leaves the page.
        if (!mPath.isEmpty()) {
            mPath.removeLast();
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void receiver(byte[] data, String ip) {
        dealUDPData0x0002(data, ip);
    }

    @Override
    public boolean notifyAllTime() {
        return true;
    }

    @Override
    public void localOffLine(final int did) {
        // Posted through the base handler, so the lookup and removal, which can change the entry's
        // visibility, run on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The lookup may return nothing; its result is passed to removePublicDevice as it
                // is.
                OgeCommonDeviceModel deviceModel = OgeCommonDeviceModel.findByDid(did);
                removePublicDevice(deviceModel);
            }
        });
    }

    @Override
    public int filterDeviceType() {
        return 0;
    }
}
