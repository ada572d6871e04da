/*
 * Recipe search screen for the cooker. The keyboard's search action or Enter, and pull-to-refresh,
 * each call getDataFromServer. It requests the first page of matches for the trimmed keyword and,
 * on success, replaces mRecipeBeans and refreshes the two-column grid. Tapping a result opens
 * RecipeDetailsActivity with the recipe, the device, the optional timing and the business type
 * passed on from the launching intent. Load-more is off, so only the first page of mPageSize
 * results is ever requested.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpRequest.Cooker.SearchReq;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.HttpResponse.cooker.SearchResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.GlideRoundTransform;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索菜谱（按关键字），点击结果进入菜谱详情
 */
public class CookerSearchActivity extends BaseCookerControlActivity {
    private NavigationBar mNavBar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private EditText mEtSearch;
    /**
     * Backs the adapter directly and is cleared and refilled in place, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<RecipeBean> mRecipeBeans = new ArrayList<>();
    private CommonAdapter<RecipeBean> mRecipeBeanCommonAdapter;
    /**
     * Page size of the single request; only page 1 is fetched because load-more is disabled.
     */
    private int mPageSize = 20;
    /**
     * Optional timing from the launching intent, passed on unchanged to the detail screen; may be
     * null.
     */
    private OgeCookerTiming mOgeCookerTiming;
    /**
     * Stays control mode when the intent has no BS_TYPE extra.
     */
    private int mBusinessType = CookeHomeFragment.BS_TYPE_CONTROL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_search);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mBusinessType = getIntent().getIntExtra(CookeHomeFragment.BS_TYPE, CookeHomeFragment.BS_TYPE_CONTROL);
        mOgeCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra("OgeCookerTiming");
        init();
    }

    private void init() {
        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mEtSearch = mNavBar.getSerachEditText();
        mEtSearch.setVisibility(View.VISIBLE);
        mEtSearch.setSingleLine(true);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and an Enter key; checking ACTION_DOWN keeps
                // one key press from starting two searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Hides the keyboard before the request goes out.
                    closeInputMethod(mEtSearch);
                    getDataFromServer();
                    return true;
                }
                return false;
            }
        });
        // Only pull-down refresh is active, and it reruns the search with whatever keyword is
        // typed at that moment.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromServer();
            }
        });
        mRecipeBeanCommonAdapter = new CommonAdapter<RecipeBean>(this, R.layout.rv_item_cooke_recipe, mRecipeBeans) {
            @Override
            protected void convert(ViewHolder holder, RecipeBean recipeBean, int position) {
                // Glide loads each image asynchronously, bound to this activity, and applies
                // GlideRoundTransform with 6.
                Glide.with(CookerSearchActivity.this).load(recipeBean.getImageUrl())
                        .transform(new GlideRoundTransform(CookerSearchActivity.this, 6))
                        .into((ImageView) holder.getView(R.id.iv));
                holder.setText(R.id.tv, recipeBean.getCookerRecipeName());
            }
        };
        mRecipeBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(CookerSearchActivity.this, RecipeDetailsActivity.class);
                // position indexes mRecipeBeans directly; this holds because the adapter was built
                // on the same list.
                intent.putExtra("RecipeBean", mRecipeBeans.get(position));
                // The literal key is the same string as EXTRA_DEVICE.
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeCookerTiming", mOgeCookerTiming);
                intent.putExtra(CookeHomeFragment.BS_TYPE, mBusinessType);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(mRecipeBeanCommonAdapter);
    }

    /**
     * 按输入的关键字搜索菜谱（第一页）
     */
    private void getDataFromServer() {
        SearchReq req = new SearchReq();
        // Trimming removes only surrounding spaces; an empty keyword is still sent.
        req.setKeyword(mEtSearch.getText().toString().trim());
        req.setPageNumber(1);
        req.setPageSize(mPageSize);
        SeeTimeHttpSmartSDK.searchcookerRecipe(req, new IDataCallBack<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                // Old results are cleared only on success, so a failed search leaves the previous
                // list on screen.
                mRecipeBeans.clear();
                // A null rows list leaves the grid empty.
                if (searchResponse.getData().getRows() != null) {
                    mRecipeBeans.addAll(searchResponse.getData().getRows());
                }
                mRecipeBeanCommonAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Ends the refresh animation in its failed state; the list stays as it was, and
                // the code and message are not used.
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    protected void refreshWorkPanelStatus() {

    }
}
