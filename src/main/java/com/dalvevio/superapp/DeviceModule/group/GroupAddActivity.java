/*
 * Shows a fixed list of default room names so the user can pick one as the starting name of a new
 * group. initViews builds models from the default_rooms string array, creating each entry from its
 * index and name. It then picks a layout by the app's package name: a single-column
 * GroupListAdapter list, or a three-column grid with an icon per room. Either way, tapping an
 * entry opens GroupEditActivity with that name under "GROUP_NAME" and closes this screen, so going
 * back from the editor does not return here.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupAddActivity extends BaseCompatActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    GroupListAdapter mGroupListAdapter;
    CommonAdapter<OgeUserGroupModel> mCommonAdapter;
    List<OgeUserGroupModel> models = new ArrayList<>();
    /**
     * Icons are matched to rooms by list position, so their order must follow default_rooms. A
     * position with no icon throws inside convert, and that cell is left without its image and
     * name.
     */
    private int[] icons = {
            R.drawable.icon_living,
            R.drawable.icon_masterbed,
            R.drawable.icon_dining,
            R.drawable.icon_kitch,
            R.drawable.icon_bath,
            R.drawable.icon_kid,
            R.drawable.icon_study,
            R.drawable.icon_recreation,
            R.drawable.icon_balcony,
            R.drawable.icon_cust};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_group_manager);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        String[] arrays = getResources().getStringArray(R.array.default_rooms);
        // models starts empty for each new instance, so the defaults are added once each time the
        // screen is created.
        if (models.size() == 0) {
            for (int i = 0; i < arrays.length; i++)
                models.add(new OgeUserGroupModel(i, 0, i, arrays[i]));
        }
        // Every package name except the one compared here gets the list adapter; the matching
        // package gets the icon grid.
        if (!getApplicationInfo().packageName.equals("com.tata.super")) {
            mGroupListAdapter = new GroupListAdapter(this, models, new GroupListAdapter.ItemClickedListener() {
                @Override
                public void onGroupItemClick(OgeUserGroupModel model, int position) {
                    Intent intent = new Intent(activity, GroupEditActivity.class);
                    if (position == models.size() - 1) {
                        intent.putExtra("GROUP_NAME", model.getGroupName());
                    } else {
                        intent.putExtra("GROUP_NAME", model.getGroupName());
                    }
                    startActivity(intent);
                    // Closing the picker after launching the editor keeps it out of the back
                    // stack.
                    finish();
                }
            }, 2);
            mRv.setLayoutManager(new LinearLayoutManager(this));
            mRv.setAdapter(mGroupListAdapter);
        } else {
            mCommonAdapter = new CommonAdapter<OgeUserGroupModel>(this, R.layout.rv_item_group_add, models) {
                @Override
                protected void convert(ViewHolder holder, OgeUserGroupModel ogeUserGroupModel, final int position) {
                    try {
                        Glide.with(mContext).load(icons[position]).error(R.drawable.loading_fail_icon).into((ImageView) holder.getView(R.id.iv_group_icon));
                        holder.setText(R.id.iv_name, ogeUserGroupModel.getGroupName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The name is read from models by adapter position, so models must not change
                    // while the grid is shown.
                    Intent intent = new Intent(activity, GroupEditActivity.class);
                    if (position == models.size() - 1) {
                        intent.putExtra("GROUP_NAME", models.get(position).getGroupName());
                    } else {
                        intent.putExtra("GROUP_NAME", models.get(position).getGroupName());
                    }
                    startActivity(intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            mRv.setLayoutManager(new GridLayoutManager(this, 3));
            mRv.setAdapter(mCommonAdapter);
        }

    }
}
