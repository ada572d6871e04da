/*
 * Drives the multi-way plug screen on top of PlugControlActivity. initView reads the way count
 * from the switch model and builds a grid of per-way buttons. operate toggles every way through
 * index 0, and switchIndex toggles a single way. For a virtual device the shared mSwitchModel is
 * changed directly; for a real one, a copy with its own cloned switch bytes is sent through
 * SeeTimeSmartSDK, and mSwitchModel is updated from the request tag only after a successful reply.
 * Each change ends with refreshOpen and refreshSubOpens, which repaint the master switch, the top
 * panel and the way items from mSwitchModel.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.DeviceModule.ir.ACMenuItem;
import com.dalvevio.superapp.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 多路开关（插座）控制页面：总开关（索引0）及每一路开关（索引1..n，n=多路属性）
 */
public class PlugControlMultiActivity extends PlugControlActivity {
    private static final String TAG = "PlugControlMultiActivity";

    private RecyclerView mRvSwitch;
    private CommonAdapter<ACMenuItem> mSwitchAdapter;
    /**
     * Menu items for ways 1..mSwitchNum; list position p stands for switch index p+1, because
     * index 0 is the master switch.
     */
    private List<ACMenuItem> mSwitchItems;
    /**
     * Number of individual ways shown, clamped in initView; it bounds every loop over switch
     * indexes in this class.
     */
    private int mSwitchNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plug_control_multi;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a model the grid is never built and mSwitchItems stays null, which
        // refreshSubOpens checks for.
        if (mSwitchModel == null) {
            return;
        }
        // 开关数据共8个字节：0为总开关，最多7路
        mSwitchNum = Math.min(Math.max(mSwitchModel.getMutilSwitchAttr(), 1), 7);
        mRvSwitch = (RecyclerView) findViewById(R.id.rv_switch);
        mSwitchItems = ACMenuItem.createPlugControlSwitchMenus(this, mSwitchNum);
        mSwitchAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_plug_control_switch, mSwitchItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, final int position) {
                holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                holder.setImageResource(R.id.iv_menu_icon, acMenuItem.isSelected() ? acMenuItem.getResSelectId() : acMenuItem.getResId());
                holder.setOnClickListener(R.id.rl_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adapter position 0 is the first way, so it maps to switch index 1; index
                        // 0 is reserved for the master switch.
                        switchIndex(position + 1);
                    }
                });
            }
        };
        // At most four columns: 3 ways give one row of 3, and 6 ways give rows of 4 and 2.
        mRvSwitch.setLayoutManager(new GridLayoutManager(this, mSwitchNum > 4 ? 4 : mSwitchNum));
        mRvSwitch.setAdapter(mSwitchAdapter);
    }

    /**
     * 总开关：全部打开或全部关闭（索引0）
     */
    @Override
    protected void operate() {
        // Everything is turned off only when every way is on; if any way is off, all are turned
        // on. For example, on/off/on becomes all on.
        final int newState = isAllOn() ? OgeSwitchModel.OFF : OgeSwitchModel.ON;
        if (mCommonDevice.isVirtualDevice()) {
            mSwitchModel.setAllSwitchState(newState);
            refreshOpen();
            refreshSubOpens();
            return;
        }
        OgeSwitchModel copy = mSwitchModel.copy();
        // 拷贝的开关数据与原设备共用，发送前单独复制一份，控制成功后才更新页面的设备
        copy.setSwitchData(mSwitchModel.getSwitchData().clone());
        // Only index 0 is set in the sent copy; the local per-way states change only after
        // success, through setAllSwitchState.
        copy.setSwitchStateByIndex(0, newState);
        SeeTimeSmartSDK.setSwitch(copy, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                boolean success = (boolean) response.getResult();
                L.i(TAG, "setSwitch(all) success=" + success);
                if (success) {
                    // The state applied locally is taken from the request's tag rather than from
                    // newState.
                    int tag = (int) request.getTag();
                    clearReceiversTimes();
                    mSwitchModel.setAllSwitchState(tag);
                    refreshOpen();
                    refreshSubOpens();
                }
            }
        });
    }

    /**
     * 切换第index路开关（0x0201 指令0x01，索引index）
     */
    private void switchIndex(final int index) {
        if (mCommonDevice.isVirtualDevice()) {
            // Virtual device: the way is flipped locally, and any non-zero state counts as on, so
            // 0 becomes 1 and 1 becomes 0.
            mSwitchModel.setSwitchStateByIndex(index, mSwitchModel.getSwitchStateByIndex(index) == 0 ? 1 : 0);
            // The model's overall state is recomputed from the ways before the views are
            // repainted.
            refreshTotal();
            refreshOpen();
            refreshSubOpens();
            return;
        }
        OgeSwitchModel copy = mSwitchModel.copy();
        copy.setSwitchData(mSwitchModel.getSwitchData().clone());
        // The way index goes to the SDK as a separate argument. The copy's bytes are sent as they
        // are, and the local way is changed only after success, from the request tag.
        SeeTimeSmartSDK.setSwitchByIndex(copy, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                boolean success = (boolean) response.getResult();
                L.i(TAG, "setSwitchByIndex index=" + index + " success=" + success);
                if (success) {
                    int tag = (int) request.getTag();
                    clearReceiversTimes();
                    mSwitchModel.setSwitchStateByIndex(index, tag);
                    refreshTotal();
                    refreshOpen();
                    refreshSubOpens();
                }
            }
        }, index);
    }

    /**
     * 有任一路打开时总开关为开
     */
    private void refreshTotal() {
        boolean anyOn = false;
        // Example: ways off, on, off give anyOn true, and all off gives false. The loop does not
        // stop at the first match, but the result is the same.
        for (int i = 1; i <= mSwitchNum; i++) {
            if (mSwitchModel.getSwitchStateByIndex(i) == OgeSwitchModel.ON) {
                anyOn = true;
            }
        }
        mSwitchModel.setSwitchState(anyOn);
    }

    /**
     * Only ways 1..mSwitchNum are checked and index 0 is ignored; the method returns false at the
     * first way that is not ON.
     */
    private boolean isAllOn() {
        for (int i = 1; i <= mSwitchNum; i++) {
            if (mSwitchModel.getSwitchStateByIndex(i) != OgeSwitchModel.ON) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void refreshOpen() {
        // The master icon shows open only when all ways are on, which matches the rule operate
        // uses to pick the next state.
        if (isAllOn()) {
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_open);
        } else {
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_close);
        }
        // The top panel and power views follow the byte at index 0, which can differ from the
        // all-on test above.
        if (mSwitchModel.getSwitchStateByIndex(0) == 1) {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.blue));
            mTvTitlePower.setVisibility(View.VISIBLE);
            mLlPower.setVisibility(View.VISIBLE);
            mIvCircle.setVisibility(View.VISIBLE);
        } else {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.grey));
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
            mIvCircle.setVisibility(View.GONE);
        }

        // When the meter attribute is 1, the power title and values stay hidden whatever index 0
        // holds; the circle keeps the visibility set above.
        if (mSwitchModel.getMeterAttr() == 1) {
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshSubOpens() {
        // Null until initView has built the list, for example when the model was missing.
        if (mSwitchItems == null) {
            return;
        }
        for (int i = 0; i < mSwitchItems.size(); i++) {
            // Item i shows way i+1, the same offset the click handler uses.
            mSwitchItems.get(i).setSelected(mSwitchModel.getSwitchStateByIndex(i + 1) == OgeSwitchModel.ON);
        }
        mSwitchAdapter.notifyDataSetChanged();
    }
}
