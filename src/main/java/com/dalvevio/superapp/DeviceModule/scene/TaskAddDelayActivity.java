/*
 * Shows preset delays in seconds plus a custom entry, and returns the chosen delay to its caller
 * in the DELAY_TIME extra. initData builds the rows from the incoming delay and marks the one that
 * matches. initViews renders preset rows and the custom row through two delegates of one adapter.
 * Picking a preset finishes at once with that value. The custom row opens
 * TaskAddCustomDelayActivity with REQUEST_CODE, and onActivityResult forwards that screen's result
 * intent unchanged as this activity's result.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskAddDelayActivity extends BaseCompatActivity {
    /**
     * Request code for the custom delay screen; onActivityResult forwards a result only when it
     * carries this code.
     */
    public static final int REQUEST_CODE = 10;
    private final static String TAG = "TaskAddDelayActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    MultiItemTypeAdapter<Item> adapter;
    /**
     * Rows for the adapter. initData fills it before initViews builds the adapter over it, so that
     * order in onCreate matters.
     */
    List<Item> mDatas = new ArrayList<>();
    /**
     * Incoming delay in seconds; it decides the checked row and seeds the custom screen.
     */
    private int delayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_scene_add_delay);
        ButterKnife.bind(this);
        setNavBarBackListener(mNavBar);
        initData();
        initViews();
    }

    private void initData() {
        delayTime = getIntent().getIntExtra("DELAY_TIME", 0);
        boolean isMatched = false;//是否匹配到某一个秒
        // Only 0 through 10 and 30 pass the filter, giving twelve preset rows in ascending order.
        for (int i = 0; i < 31; i++) {
            if (i <= 10 || i == 30) {
                Item item = new Item();
                item.custom = false;
                item.value = i;
                // Label is the number followed by the localized seconds suffix, e.g. 5 plus that
                // string.
                item.name = i + getString(R.string.Linkage_delay_time_custom_secsond);
                if (delayTime == i) {
                    item.checked = true;
                    isMatched = true;
                }
                mDatas.add(item);
            }
        }
        // The custom row is always added last; its value is never read, only its name and checked
        // flag.
        Item item = new Item();
        item.custom = true;
        item.name = getString(R.string.Linkage_delay_time_custom);
        // A delay that matches no preset, such as 15, checks the custom row and appends "(15s)" to
        // its label.
        if (!isMatched) {
            item.checked = true;
            item.name = item.name + "(" + delayTime + "s)";
        }
        mDatas.add(item);
    }

    private void initViews() {
        adapter = new MultiItemTypeAdapter<Item>(this, mDatas);
        // Delegates are chosen by the custom flag, so each row fits exactly one of the two.
        adapter.addItemViewDelegate(new ItemViewDelegate<Item>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_delay_1;
            }

            @Override
            public boolean isForViewType(Item item, int position) {
                return !item.custom;
            }

            @Override
            public void convert(ViewHolder holder, final Item item, int position) {
                holder.setText(R.id.tv_name, item.name);
                // The check icon appears only on the preset equal to the incoming delay.
                holder.setVisible(R.id.iv_icon, item.checked);
                holder.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preset's seconds go into the launching intent, which is returned at
                        // once without opening another screen.
                        getIntent().putExtra("DELAY_TIME", item.value);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate<Item>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_delay_2;
            }

            @Override
            public boolean isForViewType(Item item, int position) {
                return item.custom;
            }

            @Override
            public void convert(ViewHolder holder, Item o, int position) {
                // This layout binds no check icon, so an unmatched delay shows only through the
                // "(Ns)" suffix added in initData.
                holder.setText(R.id.tv_name, o.name);
                holder.setOnClickListener(R.id.rl_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TaskAddCustomDelayActivity.class);
                        // The custom screen starts from the incoming delay rather than from any
                        // row's value.
                        intent.putExtra("DELAY_TIME", delayTime);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the custom screen keeps this list open. Confirming it also closes this list,
        // passing that screen's intent straight back so the caller reads DELAY_TIME from it.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            L.i(TAG, "上一个页面返回的delayTime=" + data.getIntExtra("DELAY_TIME", 0));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * One list row: custom marks the trailing custom entry, value is a preset's delay in seconds,
     * checked marks the row equal to the incoming delay, and name is the displayed label.
     */
    class Item {
        boolean custom;
        boolean checked;
        int value;
        String name;
    }
}
