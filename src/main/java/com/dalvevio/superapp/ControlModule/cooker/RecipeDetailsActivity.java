/*
 * Shows one recipe's details on three tabbed web pages, lets the user pick one of three cook
 * modes, and either sends a start-heating command to the cooker or hands the recipe on to timing
 * setup. onCreate reads the intent extras and binds the views. It then builds the WebViews before
 * init installs the pager adapter that reads them, fetches the full recipe from the server to
 * refresh the pages, and draws the initial mode selection. The start button branches on
 * mBusinessType, and mCookType is the state shared between the mode tiles and both start paths.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpRequest.Cooker.RecipeDetailReq;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.HttpResponse.cooker.RecipeResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailsActivity extends BaseCookerControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.rl_mode_1)
    RelativeLayout mRlMode1;
    @Bind(R.id.rl_mode_2)
    RelativeLayout mRlMode2;
    @Bind(R.id.rl_mode_3)
    RelativeLayout mRlMode3;
    @Bind(R.id.rl_middle)
    RelativeLayout mRlMiddle;
    @Bind(R.id.btn_start)
    Button mBtnStart;
    /**
     * Tab titles, read by position in getPageTitle; their order must match the WebView order:
     * description, ingredients, steps.
     */
    private List<String> mtitles = new ArrayList<>();
    /**
     * Three WebViews built once in initWebview and reused by the pager; index 0 shows the
     * description, 1 the ingredients, 2 the steps.
     */
    private List<WebView> mWebViews = new ArrayList<>();
    /**
     * Starts as the recipe passed in by the list screen and is replaced by the server's detailed
     * recipe in getDataFromServer.
     */
    private RecipeBean mRecipeBean;
    /**
     * Selected cook type, default 3, which is the first mode tile; onViewClicked maps tiles 1, 2
     * and 3 to values 3, 1 and 2.
     */
    private int mCookType = 3;
    private OgeCookerTiming mCookerTiming;
    /**
     * Business type from the "BS_TYPE" extra: 1 makes the start button cook at once, any other
     * value routes it to timing setup, and 2 also hides the right navigation icon.
     */
    private int mBusinessType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_recipe_details);
        mRecipeBean = (RecipeBean) getIntent().getSerializableExtra("RecipeBean");
        mBusinessType = (Integer) getIntent().getSerializableExtra("BS_TYPE");
        mCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra("OgeCookerTiming");
        // Binding must happen before init and initCookTypeViews, which both use the bound views.
        ButterKnife.bind(RecipeDetailsActivity.this);
        // WebViews are built before init because the adapter set there takes its pages out of
        // mWebViews by position.
        initWebview();
        init();
        // The request needs the recipe ID from the extra read above.
        getDataFromServer();
        initCookTypeViews();
    }

    private void init() {
        mtitles.add("菜式描述");
        mtitles.add("配料清单");
        mtitles.add("烹饪流程");
        // Falls back to an empty title when no recipe was passed.
        mNavBar.setText(mRecipeBean == null ? "" : mRecipeBean.getCookerRecipeName());
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipeDetailsActivity.this, CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                startActivity(intent);
            }
        });
        if (mBusinessType == 2) {
            mNavBar.setRightVisibility(View.GONE);
        }
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
        // With three pages and a limit of 3, every page stays attached, so swiping does not
        // destroy and reload a WebView.
        mViewPager.setOffscreenPageLimit(3);
        // Links the tab strip to the pager; the adapter set on the next line supplies the tab
        // titles through getPageTitle.
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new DetailsPagerAdapter());
    }

    /**
     * Clears all three tiles and their check icons, then selects the one matching mCookType: 3
     * selects tile 1, 1 selects tile 2, 2 selects tile 3; any other value leaves none selected.
     */
    private void initCookTypeViews() {
        mRlMode1.setSelected(false);
        mRlMode2.setSelected(false);
        mRlMode3.setSelected(false);
        (mRlMode1.findViewById(R.id.iv)).setVisibility(View.GONE);
        (mRlMode2.findViewById(R.id.iv)).setVisibility(View.GONE);
        (mRlMode3.findViewById(R.id.iv)).setVisibility(View.GONE);
        if (mCookType == 3) {
            mRlMode1.setSelected(true);
            (mRlMode1.findViewById(R.id.iv)).setVisibility(View.VISIBLE);
        } else if (mCookType == 1) {
            mRlMode2.setSelected(true);
            (mRlMode2.findViewById(R.id.iv)).setVisibility(View.VISIBLE);
        } else if (mCookType == 2) {
            mRlMode3.setSelected(true);
            (mRlMode3.findViewById(R.id.iv)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds exactly three WebViews to match the adapter's count of 3, with JavaScript and DOM
     * storage on and automatic window opening off.
     */
    private void initWebview() {
        for (int i = 0; i < 3; i++) {
            WebView webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            mWebViews.add(webView);
        }
    }

    /**
     * Requests the recipe detail by ID with type 0. On success it replaces mRecipeBean and loads
     * its three HTML fields straight into the WebViews, so pages the adapter has already created
     * are refreshed.
     */
    public void getDataFromServer() {
        RecipeDetailReq req = new RecipeDetailReq();
        req.setCookerRecipeID(mRecipeBean.getCookerRecipeID());
        req.setType(0);
        SeeTimeHttpSmartSDK.getCookerRecipeDetail(req, new IDataCallBack<RecipeResponse>() {
            @Override
            public void onSuccess(com.dalvevio.HttpResponse.cooker.RecipeResponse recipeResponse) {
                mRecipeBean = recipeResponse.getData();
                mWebViews.get(0).loadData(mRecipeBean.getDescription(), "text/html; charset=UTF-8", null);
                mWebViews.get(1).loadData(mRecipeBean.getIngredients(), "text/html; charset=UTF-8", null);
                mWebViews.get(2).loadData(mRecipeBean.getStep(), "text/html; charset=UTF-8", null);

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void refreshWorkPanelStatus() {

    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {

    }


    /**
     * Mode tiles store a cook type and redraw the selection; the start button either cooks or goes
     * to timing setup.
     */
    @OnClick({R.id.rl_mode_1, R.id.rl_mode_2, R.id.rl_mode_3, R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mode_1:
                mCookType = 3;
                initCookTypeViews();
                break;
            case R.id.rl_mode_2:
                mCookType = 1;
                initCookTypeViews();
                break;
            case R.id.rl_mode_3:
                mCookType = 2;
                initCookTypeViews();
                break;
            case R.id.btn_start:
                if (mBusinessType == 1) startCook();
                else startTimingAdd(mRecipeBean);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the timing-add screen with the recipe and device, then closes this screen so back does
     * not return here.
     */
    private void startTimingAdd(RecipeBean recipeBean) {
        Intent intent = new Intent(this, CookerAddTimingActivity.class);
        intent.putExtra("RecipeBean", recipeBean);
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        // Stamps the selected cook type onto the recipe bean handed to the timing screen.
        recipeBean.setCookType(mCookType);
        startActivity(intent);
        finish();
    }

    /**
     * Works on a copy of the cooker model, so the shared model changes only after the device
     * confirms in doSuccess; the copy gets heating on, the cook type, keep-warm, temperature,
     * duration and recipe ID.
     */
    private void startCook() {
        OgeCookerModel target = mOgeCookerModel.copy();
        target.setHeatingStatus(1);
        target.setCookType(mCookType);//烹饪类型
        // Keep-warm is on for types 2 and 3 and off for type 1; any other type leaves the copied
        // value.
        if (mCookType == 2)
            target.setKeepWarmStatus(1);//开启保温
        else if (mCookType == 1)
            target.setKeepWarmStatus(0);//关闭保温
        else if (mCookType == 3) {
            target.setKeepWarmStatus(1);//开启保温
        }
        // The recipe temperature is scaled by 10 before sending; for example, 85 becomes 850.
        target.setHeatingTemperature(mRecipeBean.getTemperature() * 10);//温度设置
        target.setHeatingDurationTime(mRecipeBean.getDuration());//时间设置
        target.setHeatingRecipeId(mRecipeBean.getCookerRecipeID());//菜谱ID
        SeeTimeSmartSDK.setHeatingStatus(target, new IResponseCallback() {
            @Override
            public void before(IRequest request) {

            }

            @Override
            public void success(IRequest request, IResponse response) {
                doSuccess((OgeCookerModel) response.getResult());
            }

            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void timeout(IRequest request) {

            }

            @Override
            public void after(IRequest request) {
                // Runs after the request whatever its outcome, so the progress layer is always
                // dismissed.
                closeProgressLayer();
            }
        });
    }

    /**
     * Applies the confirmed parameters to the shared cooker model, closes this screen and opens
     * the control screen with SET_COOK_SUCCESS set to true.
     */
    private void doSuccess(OgeCookerModel target) {
        mOgeCookerModel.copyTargetParams(target);
        finish();
        Intent intent = new Intent(this, CookerControlActivity.class);
        intent.putExtra("SET_COOK_SUCCESS", true);
        startActivity(intent);
    }

    /**
     * Fixed three-page adapter whose page objects are the WebViews themselves, so isViewFromObject
     * only needs an identity check.
     */
    class DetailsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view and loads the current recipe field: the passed-in bean
            // before the server replies, the detailed one after.
            container.addView(mWebViews.get(position));
            if (position == 0) {
                mWebViews.get(0).loadData(mRecipeBean.getDescription(), "text/html; charset=UTF-8", null);
            } else if (position == 1) {
                mWebViews.get(1).loadData(mRecipeBean.getIngredients(), "text/html; charset=UTF-8", null);
            } else if (position == 2) {
                mWebViews.get(2).loadData(mRecipeBean.getStep(), "text/html; charset=UTF-8", null);
            }
            return mWebViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mWebViews for reuse when the page is created
            // again.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mtitles.get(position);
        }
    }
}
