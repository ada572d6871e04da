/*
 * Shows a screen for choosing how to start a new scene: a fixed custom tile at the top and a list
 * of three preset items built from string and drawable resources. onCreate sets the layout and
 * binds views, then initData fills the list before initViews hands it to the adapter, so the
 * adapter starts with all items. Tapping the custom tile or a list row both go through
 * gotoToAddActivity, which passes a numeric type and a display name to SceneAddActivity and closes
 * this screen.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择情景模式类型，如 离家等等
 */

public class SceneAddRecommendActivity extends BaseCompatActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_custom_scene)
    RelativeLayout mRlCustomScene;
    @Bind(R.id.tv_title_recommend)
    TextView mTvTitleRecommend;
    @Bind(R.id.rv)
    RecyclerView mRv;

    /**
     * Backing list shared by the adapter and the row click handler; adapter positions index
     * straight into it.
     */
    List<RecommendItem> mRecommentItems = new ArrayList<>();
    CommonAdapter<RecommendItem> mRecommendItemCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_scene_recommend);
        ButterKnife.bind(this);
        // initData must run before initViews, because the adapter is created over this list and
        // shows what it holds.
        initData();
        initViews();
    }

    private void initData() {
        // Each preset carries its type code, 1, 2 or 4, which is forwarded unchanged as the
        // SceneType extra.
        RecommendItem item1 = new RecommendItem(getString(R.string.Scene_mode_gohome_des), getString(R.string.Scene_mode_gohome),
                1, R.drawable.s_sence_go_home);
        RecommendItem item2 = new RecommendItem(getString(R.string.Scene_mode_sleep_des), getString(R.string.Scene_mode_awayhome),
                2, R.drawable.s_sence_leave_home);
        RecommendItem item3 = new RecommendItem(getString(R.string.Scene_mode_sleep_des), getString(R.string.Scene_mode_sleep),
                4, R.drawable.s_sence_go_sleep);
        mRecommentItems.add(item1);
        mRecommentItems.add(item2);
        mRecommentItems.add(item3);
    }

    private void initViews() {
        // The custom tile reuses the list-row ids for icon, name and description, so it is filled
        // by hand here to look like an adapter row.
        setNavBarBackListener(mNavBar);

        ((ImageView) mRlCustomScene.findViewById(R.id.iv_scene_icon)).setImageResource(R.drawable.s_sence_custom);
        ((TextView) mRlCustomScene.findViewById(R.id.tv_scene_name)).setText(R.string.Scene_mode_custom);
        ((TextView) mRlCustomScene.findViewById(R.id.tv_recommend)).setText(R.string.Scene_mode_custom_des);
        mRecommendItemCommonAdapter = new CommonAdapter<RecommendItem>(this, R.layout.list_item_scene_recommend, mRecommentItems) {
            @Override
            protected void convert(ViewHolder holder, RecommendItem recommendItem, int position) {
                // Fills a recycled row from its item; all three views are set every time, so
                // nothing from an earlier item is left behind.
                holder.setImageResource(R.id.iv_scene_icon, recommendItem.iconResId);
                holder.setText(R.id.tv_scene_name, recommendItem.name);
                holder.setText(R.id.tv_recommend, recommendItem.desp);
            }
        };
        mRecommendItemCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position equals the list index because the list is not changed after
                // initData.
                gotoToAddActivity(mRecommentItems.get(position).type, mRecommentItems.get(position).name);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed, so long presses do nothing
                // here.
                return false;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mRecommendItemCommonAdapter);
    }

    @OnClick({R.id.rl_custom_scene})
    public void onViewClicked() {
        // The custom tile sends type 5 and the custom delay-time title string as its name.
        gotoToAddActivity(5, getString(R.string.Linkage_delay_time_custom_title));
    }

    private void gotoToAddActivity(int type, String name) {
        Intent intent = new Intent(activity, SceneAddActivity.class);
        intent.putExtra("SceneType", type);
        intent.putExtra("SceneName", name);
        startActivity(intent);
        // Finishing here removes this chooser from the back stack, so leaving SceneAddActivity
        // does not return to it.
        finish();
    }

    /**
     * Holder for one preset row: desp is the description line, name the title, type the code sent
     * on, iconResId the drawable shown.
     */
    class RecommendItem {
        String desp;
        String name;
        int type;
        int iconResId;

        public RecommendItem() {
        }

        public RecommendItem(String desp, String name, int type, int iconResId) {
            this.desp = desp;
            this.name = name;
            this.type = type;
            this.iconResId = iconResId;
        }
    }
}
