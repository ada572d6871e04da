/*
 * Lists three support rows in a RecyclerView and opens a screen for the tapped row. Row labels
 * come from string resources in array order, and the click handler switches on the same positions,
 * so the two must change together. Rows 0 and 1 open BaseH5Activity with the same title extra; row
 * 2 opens FeedbackActivity.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseH5Activity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TechSupportActivity extends BaseCompatActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv_senior)
    RecyclerView mRvSenior;

    /**
     * Row labels, filled once in initViews; their positions are the positions handled by the click
     * switch.
     */
    List<String> mList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_more);
        ButterKnife.bind(this);
        setNavBarBackListener(mNavBar);
        initViews();
    }

    private void initViews() {
        // The first two rows share the same label resource, so they look identical in the list.
        int [] seniors={
                R.string.My_slide_suppert,
                R.string.My_slide_suppert,
                R.string.FeedBackView_Title,
        };
        for (int i=0;i<seniors.length;i++){
            mList.add(getString(seniors[i]));
        }
        // Each row binds only its label into tv_name of list_item_more.
        CommonAdapter<String> settingAdapter =new CommonAdapter<String>(TechSupportActivity.this,R.layout.list_item_more, mList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_name, item);
            }
        };

        settingAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside 0 to 2 match no case and do nothing.
                switch (position){
                    case 0:
                        Intent intent = new Intent(activity, BaseH5Activity.class);
                        intent.putExtra("title",getString(R.string.My_slide_suppert));
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intentAbout = new Intent(activity, BaseH5Activity.class);
                        intentAbout.putExtra("title",getString(R.string.My_slide_suppert));
                        startActivity(intentAbout);
                        break;
                    case 2:
                        Intent intentFeedback = new Intent(activity, FeedbackActivity.class);
                        startActivity(intentFeedback);
                        break;

                }
            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRvSenior.setAdapter(settingAdapter);
    }

    @OnClick(R.id.btn_logout)
    public void onViewClicked() {
    }
}
