/*
 * Shows the recipes of one category in a two-column grid with pull-to-refresh and paged load-more,
 * and opens RecipeDetailsActivity for a tapped recipe. onCreate binds the views, reads the extras,
 * sets up listeners and the adapter in init, then loads page 1. The page number and the
 * mRecipeBeans list are shared between getDataFromServer and setCurrentPageState. Each successful
 * response appends rows, then either advances the page or turns load-more off once the list holds
 * every item. The business type and timing extras are passed unchanged to the detail screen.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpRequest.Cooker.RecipeListReq;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.HttpResponse.cooker.RecipeCategoryBean;
import com.dalvevio.HttpResponse.cooker.SearchResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.GlideRoundTransform;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecipeListActivity extends BaseCookerControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @Bind(R.id.rv)
    RecyclerView mRv;
    private RecipeCategoryBean mCategoryBean;
    private List<RecipeBean> mRecipeBeans = new ArrayList<>();
    private CommonAdapter<RecipeBean> mRecipeBeanCommonAdapter;
    /**
     * Next page to request, starting at 1; reset on refresh and advanced only when items remain.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Last total item count reported by the server.
     */
    private int mTotals = 10;
    private OgeCookerTiming mOgeCookerTiming;
    private int mBusinessType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_recipe_list);
        ButterKnife.bind(this);
        mCategoryBean = (RecipeCategoryBean) getIntent().getSerializableExtra("RecipeCategoryBean");
        mBusinessType = (Integer) getIntent().getSerializableExtra("BS_TYPE");
        mOgeCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra("OgeCookerTiming");
        init();
        // The first load runs as a refresh, so it starts at page 1 and turns load-more on.
        getDataFromServer(true);
    }

    /**
     * A refresh restarts at page 1 and replaces the list; a load-more appends the next page. Rows
     * are requested by category ID.
     */
    private void getDataFromServer(final boolean refresh) {
        if (refresh) {
            mPageNo = 1;
            // Turns load-more back on, since an earlier pass may have disabled it after reaching
            // the end.
            mSmartRefreshLayout.setEnableLoadmore(true);
        }
        RecipeListReq req = new RecipeListReq();
        req.setPageNumber(mPageNo);
        req.setPageSize(mPageSize);
        req.setCookerRecipeCategoryID(mCategoryBean.getCookerRecipeCategoryID());
        SeeTimeHttpSmartSDK.getRecipeListByCategoryID(req, new IDataCallBack<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                if (refresh) {
                    // The list is cleared only on success, so a failed refresh keeps the old items
                    // shown.
                    mRecipeBeans.clear();
                }
                mRecipeBeans.addAll(searchResponse.getData().getRows());
                mRecipeBeanCommonAdapter.notifyDataSetChanged();
                // Must follow the append, because it compares the list size with the total.
                setCurrentPageState(searchResponse.getData().getTotalCount());
                setRefreshLayoutState(refresh, true);
            }

            @Override
            public void onError(int errorCode, String message) {
                setRefreshLayoutState(refresh, false);
            }
        });
    }

    private void init() {
        if (mBusinessType == 2) {
            mNavBar.setRightVisibility(View.GONE);
        }
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipeListActivity.this, CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                startActivity(intent);
            }
        });
        // Load-more stays off until the first refresh turns it on, so page 2 cannot be requested
        // before page 1.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromServer(true);
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getDataFromServer(false);
            }
        });
        mRecipeBeanCommonAdapter = new CommonAdapter<RecipeBean>(this, R.layout.rv_item_cooke_recipe, mRecipeBeans) {

            @Override
            protected void convert(ViewHolder holder, RecipeBean recipeBean, int position) {
                // Loads the recipe image with rounded corners of radius 6.
                Glide.with(RecipeListActivity.this).load(recipeBean.getImageUrl())
                        .transform(new GlideRoundTransform(RecipeListActivity.this, 6))
                        .into((ImageView) holder.getView(R.id.iv));
                holder.setText(R.id.tv, recipeBean.getCookerRecipeName());
            }
        };
        mRecipeBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(RecipeListActivity.this, RecipeDetailsActivity.class);
                // Passes the tapped recipe, device, timing and business type; the detail screen
                // reads "BS_TYPE" back as an Integer.
                intent.putExtra("RecipeBean", mRecipeBeans.get(position));
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeCookerTiming", mOgeCookerTiming);
                intent.putExtra("BS_TYPE", mBusinessType);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(mRecipeBeanCommonAdapter);
    }

    @Override
    protected void refreshWorkPanelStatus() {

    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {

    }

    /**
     * Ends the refresh or load-more indicator that matches the request kind and marks it as
     * succeeded or failed.
     */
    protected void setRefreshLayoutState(boolean refresh, boolean success) {
        if (refresh) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            mSmartRefreshLayout.finishLoadmore(success);
        }
    }

    /**
     * With a total of 25 and a page size of 10, the list has 10 items after page 1, so the next
     * page is 2. After page 3 it has 25, so load-more is turned off and the page is not advanced.
     */
    protected void setCurrentPageState(int totals) {
        mTotals = totals;
        if (mRecipeBeans.size() >= totals) {
            mSmartRefreshLayout.setEnableLoadmore(false);
        } else {
            mPageNo++;
        }
    }
}
