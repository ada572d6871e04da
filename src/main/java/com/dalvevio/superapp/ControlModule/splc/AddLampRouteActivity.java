/*
 * Lets the user pick one of a device's routes, then hands off to a lamp search for that route.
 * onCreate casts the inherited device to OgeSplcModel, and initView builds one grid cell per
 * route, numbered from 1. Tapping a cell's select icon stores its number in route and enables the
 * confirm button, which starts SearchLampActivity with the route and device under request code 3.
 * A successful result from that search goes back unchanged to this screen's caller before it
 * closes.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddLampRouteActivity extends BaseControlActivity {


    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.recycleview)
    RecyclerView mRecycleview;
    @Bind(R.id.tv_confirm)
    TextView mTvConfirm;
    private CommonAdapter<String> mCommonAdapter;
    private OgeSplcModel mDevice;
    /**
     * Selected route number, counted from 1; -1 means nothing is chosen yet, so no cell matches
     * and none shows as selected.
     */
    private int route=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_add_lamp_route);
        ButterKnife.bind(this);
        if (getSupportActionBar()!=null)
        getSupportActionBar().hide();
        // This cast throws ClassCastException if the inherited device holds another model type.
        mDevice= (OgeSplcModel) mCommonDevice;
        initView();
    }

    private void initView() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        int mutilShunt = mDevice.getMutilShunt();
        List<String> mList=new ArrayList<>();
        // A count of 3 yields labels for routes 1, 2 and 3; a count of zero or less gives an empty
        // list.
        for (int i=1;i<=mutilShunt;i++){
            mList.add(i+"路线");
        }
        mCommonAdapter=new CommonAdapter<String>(this,R.layout.rv_item_lamp_route,mList) {
            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                try {
                    holder.setText(R.id.tv_route,s);
                    // position counts from 0 while route counts from 1, hence the +1 here and in
                    // the click handler.
                    holder.getView(R.id.iv_select).setSelected(route==position+1);
                    holder.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            route=position+1;
                            // Rebinding every cell redraws all icons, so only the newly chosen one
                            // stays selected.
                            mCommonAdapter.notifyDataSetChanged();
                            mTvConfirm.setEnabled(true);
                            mTvConfirm.setBackground(getResources().getDrawable(R.drawable.shape_scene_save_bg));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The grid has at most two columns: 5 routes give 2 columns, 1 route gives a single
        // column.
        mRecycleview.setLayoutManager(new GridLayoutManager(this, mutilShunt>2?2:mutilShunt));
        mRecycleview.setAdapter(mCommonAdapter);

    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        switchIndex();
    }

    private void switchIndex() {
        Intent intent=new Intent(this,SearchLampActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("OgeCommonDeviceModel",mDevice);
        startActivityForResult(intent,3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled search leave this screen open.
        if (3==requestCode&&Activity.RESULT_OK==resultCode){
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }
}
