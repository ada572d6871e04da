/*
 * A fragment that shows a cooker's recipe home screen and opens the recipe, category, search,
 * custom-cook and advanced screens for the chosen device. newInstance stores the device model and
 * business type as arguments, onCreate reads them back, and onCreateView binds the views, sets up
 * the navigation bar and list, then requests the home data. Each successful response (first load
 * or pull-to-refresh) rebuilds mHomeItemBeans in place: one header row with hot recipes and a
 * category strip, then one row per category. The adapter renders these rows through two delegates
 * keyed on the row type. Each navigation method forwards the device model, business type and,
 * where set, the cooker timing as Intent extras.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpRequest.Cooker.RecipeHomeReq;
import com.dalvevio.HttpResponse.cooker.CookerHomeResponse;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.HttpResponse.cooker.RecipeCategoryBean;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.CustomBanner;
import com.dalvevio.superapp.view.GlideConerImageLoader;
import com.dalvevio.superapp.view.GlideCookeItemImageLoader;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CookeHomeFragment extends Fragment {

    /**
     * Bundle key for the device model argument, set in newInstance and read in onCreate.
     */
    private static final String ARG_PARAM1 = "deviceID";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private CookerHomeResponse mResponse;
    private List<RecipeBean> HotRecipeList = new ArrayList<>();
    private List<RecipeCategoryBean> RecipeCategoryList = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter in initViews, so resetDataRefreshView must
     * clear and refill it in place rather than replace it, or the adapter would keep showing the
     * old list.
     */
    private List<CookeHomeFragment.HomeItemBean> mHomeItemBeans = new ArrayList<>();
    private MultiItemTypeAdapter<CookeHomeFragment.HomeItemBean> mItemBeanMultiItemTypeAdapter;
    @Bind(R.id.tv_disconnect_to_device)
    TextView mTvDisconnectToDevice;
    private OgeCookerModel mOgeCookerModel;
    /**
     * Key used both in the fragment arguments and in every Intent this fragment starts, so the
     * launched screens read the business type under the same name.
     */
    public final static String BS_TYPE = "BS_TYPE";
    public final static int BS_TYPE_CONTROL = 1;
    public final static int BS_TYPE_TIMING = 2;
    /**
     * Stays in control mode when the fragment has no arguments.
     */
    private int mBusinessType = BS_TYPE_CONTROL;
    /**
     * Set from outside through setCookerTiming and passed on to the search, recipe, category and
     * custom screens. It stays null if never set. The advanced screen started from the nav bar
     * does not receive it.
     */
    private OgeCookerTiming mCookerTiming;

    public OgeCookerTiming getCookerTiming() {
        return mCookerTiming;
    }

    public void setCookerTiming(OgeCookerTiming cookerTiming) {
        mCookerTiming = cookerTiming;
    }

    /**
     * The int businessType is autoboxed to Integer so it can be stored with putSerializable.
     */
    public static CookeHomeFragment newInstance(OgeCommonDeviceModel commonDeviceModel, int businessType) {
        CookeHomeFragment fragment = new CookeHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, commonDeviceModel);
        args.putSerializable(BS_TYPE, businessType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument must be an OgeCookerModel or the cast throws. A null model skips the
            // lookup below.
            mOgeCookerModel = (OgeCookerModel) getArguments().getSerializable(ARG_PARAM1);
            if (mOgeCookerModel != null && !mOgeCookerModel.isVirtualDevice()) {
                // For a real device, the deserialized copy is replaced by the SDK's own model
                // found by device ID. A virtual device keeps the copy from the arguments.
                mOgeCookerModel = (OgeCookerModel) SeeTimeSmartSDK.getInstance().findDeviceModel(mOgeCookerModel.getDeviceID());
            }
            // Unboxes the Integer stored by newInstance, so this needs BS_TYPE to be present in
            // the arguments.
            mBusinessType = (int) getArguments().getSerializable(BS_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cooke_home, container, false);
        // Binding must happen first, because initNavbar and initViews use the bound fields.
        ButterKnife.bind(this, view);
        initNavbar();
        initViews();
        // Runs after initViews so that the adapter exists when the success callback calls
        // notifyDataSetChanged on it.
        getDataFromServer();
        return view;
    }

    private void getDataFromServer() {
        RecipeHomeReq req = new RecipeHomeReq();
        // The request asks for 8 recipes per category and 6 hot recipes.
        req.setCategoryRecipeCount(8);
        req.setHotRecipeCount(6);
        SeeTimeHttpSmartSDK.getCookerRecipeHome(req, new IDataCallBack<CookerHomeResponse>() {
            @Override
            public void onSuccess(CookerHomeResponse cookerHomeResponse) {
                // On success the list is rebuilt before the refresh indicator is stopped. On error
                // the indicator is stopped and the current rows are left unchanged.
                resetDataRefreshView(cookerHomeResponse);
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(int errorCode, String message) {
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds the rows from the response, assuming getData() is non-null. Row 0 is always a
     * type-0 header holding the hot list and the full category list. Each category then adds one
     * type-1 row. For example, 3 categories give 4 rows: the header plus 3 category rows. A null
     * category list gives only the header.
     */
    private void resetDataRefreshView(CookerHomeResponse cookerHomeResponse) {

        this.mResponse = cookerHomeResponse;
        mHomeItemBeans.clear();
        HomeItemBean homeItemBean = new HomeItemBean();
        homeItemBean.setType(0);
        homeItemBean.setHots(cookerHomeResponse.getData().getHotRecipeList());
        homeItemBean.setRecipeCategoryBeans(cookerHomeResponse.getData().getRecipeCategoryList());
        mHomeItemBeans.add(homeItemBean);
        if (cookerHomeResponse.getData().getRecipeCategoryList() != null) {
            for (int i = 0; i < cookerHomeResponse.getData().getRecipeCategoryList().size(); i++) {
                HomeItemBean homeItemTitle = new HomeItemBean();
                homeItemTitle.setType(1);
                homeItemTitle.setCategoryBean(cookerHomeResponse.getData().getRecipeCategoryList().get(i));
                mHomeItemBeans.add(homeItemTitle);
            }
        }

        // A full refresh is used because every row was replaced.
        mItemBeanMultiItemTypeAdapter.notifyDataSetChanged();

    }

    private void initViews() {
        // Each row is routed by its type field: HomeType draws type 0 and HomeType1 draws type 1.
        mItemBeanMultiItemTypeAdapter = new MultiItemTypeAdapter<>(getActivity(), mHomeItemBeans);
        mItemBeanMultiItemTypeAdapter.addItemViewDelegate(new HomeType());
        mItemBeanMultiItemTypeAdapter.addItemViewDelegate(new CookeHomeFragment.HomeType1());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mItemBeanMultiItemTypeAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_cooker));
        mRv.addItemDecoration(dividerItemDecoration);
        // Only pull-to-refresh is enabled. Each pull repeats the same request and rebuilds all
        // rows.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromServer();
            }
        });
    }

    private void initNavbar() {
        // In timing mode the right-hand nav button is hidden, so the advanced screen below cannot
        // be opened from here.
        if (mBusinessType == BS_TYPE_TIMING) {
            mNavBar.setRightVisibility(View.GONE);
        }
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                intent.putExtra(BS_TYPE, mBusinessType);
                startActivity(intent);
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                getActivity().finish();
            }
        });
        // Tapping the search area opens the search screen with the same device, mode and timing
        // extras as the recipe screens.
        mNavBar.getSerachRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CookerSearchActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                intent.putExtra(BS_TYPE, mBusinessType);
                intent.putExtra("OgeCookerTiming", mCookerTiming);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Opens the detail screen for one recipe. It is called from the banner clicks in both row
     * types.
     */
    public void startActivityByRecipe(RecipeBean data) {
        Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
        intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
        intent.putExtra("RecipeBean", data);
        intent.putExtra(BS_TYPE, mBusinessType);
        intent.putExtra("OgeCookerTiming", mCookerTiming);
        startActivity(intent);
    }

    /**
     * Opens the recipe list for one category. It is used by the "view all" link and by non-zero
     * positions in the header's category strip.
     */
    public void startActivityByRecipeCateBean(RecipeCategoryBean data) {
        Intent intent = new Intent(getActivity(), RecipeListActivity.class);
        intent.putExtra("RecipeCategoryBean", data);
        intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
        intent.putExtra(BS_TYPE, mBusinessType);
        intent.putExtra("OgeCookerTiming", mCookerTiming);
        startActivity(intent);
    }

    /**
     * Opens the custom-cook screen, marked by the CustomCook flag. It is reached only from
     * position 0 of the category strip.
     */
    public void startActivityCookerCustom() {
        Intent intent = new Intent(getActivity(), CookerCustomActivity.class);
        intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
        intent.putExtra("CustomCook", true);
        intent.putExtra(BS_TYPE, mBusinessType);
        intent.putExtra("OgeCookerTiming", mCookerTiming);
        startActivity(intent);
    }

    /**
     * Hides the disconnected-device notice. noticeOffLine shows it again.
     */
    protected void noticeOnLine() {
        mTvDisconnectToDevice.setVisibility(View.GONE);
    }

    protected void noticeOffLine() {
        mTvDisconnectToDevice.setVisibility(View.VISIBLE);
    }

    /**
     * Draws one category row: its name, a "view all" link and a manually swiped banner of that
     * category's recipes.
     */
    class HomeType1 implements ItemViewDelegate<CookeHomeFragment.HomeItemBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rv_item_cooke_home_type_1;
        }

        @Override
        public boolean isForViewType(CookeHomeFragment.HomeItemBean item, int position) {
            if (item.getType() == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(ViewHolder holder, final CookeHomeFragment.HomeItemBean homeItemBean, int position) {
            // For type-1 rows the category bean is always set by resetDataRefreshView, so
            // getCategoryBean is non-null here.
            holder.setText(R.id.tv_cate_name, homeItemBean.getCategoryBean().getCookerRecipeCategoryName());
            holder.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityByRecipeCateBean(homeItemBean.getCategoryBean());
                }
            });
            CustomBanner banner = holder.getView(R.id.custom_banner);
            //设置banner样式
            banner.setBannerStyle(1)
                    //设置图片加载器
                    .setImageLoader(new GlideConerImageLoader())
                    //设置图片集合
                    .setImages(homeItemBean.getCategoryBean().getRecipeList())
                    //设置banner动画效果
                    .setBannerAnimation(Transformer.Default)
                    //设置自动轮播
                    .isAutoPlay(false)
                    //设置轮播图片间隔时间（单位毫秒）
                    .setDelayTime(1500)
                    //设置指示器位置（当banner模式中有指示器时）
                    .setIndicatorGravity(6)
                    //设置点击事件
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position indexes the same recipe list that was passed to
                            // setImages, so it maps back to the recipe shown.
                            startActivityByRecipe(homeItemBean.getCategoryBean().getRecipeList().get(position));
                        }
                    }).start();
        }
    }

    /**
     * Draws the header row: an auto-playing banner of hot recipes above a horizontal strip of
     * categories.
     */
    class HomeType implements ItemViewDelegate<CookeHomeFragment.HomeItemBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.rv_item_cooke_home_type_0;
        }

        @Override
        public boolean isForViewType(CookeHomeFragment.HomeItemBean item, int position) {
            if (item.getType() == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(ViewHolder holder, final CookeHomeFragment.HomeItemBean homeItemBean, int position) {
            Banner banner = holder.getView(R.id.banner);
            //设置banner样式
            banner.setBannerStyle(1)
                    //设置图片加载器
                    .setImageLoader(new GlideCookeItemImageLoader())
                    //设置图片集合
                    .setImages(homeItemBean.getHots())
                    //设置banner动画效果
                    .setBannerAnimation(Transformer.Default)
                    //设置自动轮播
                    .isAutoPlay(true)
                    //设置轮播图片间隔时间（单位毫秒）
                    .setDelayTime(1500)
                    //设置指示器位置（当banner模式中有指示器时）
                    .setIndicatorGravity(6)
                    //设置点击事件
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // getHots never returns null, so the lookup uses the same list the
                            // banner was given.
                            startActivityByRecipe(homeItemBean.getHots().get(position));
                        }
                    }).start();
            RecyclerView recyclerView = holder.getView(R.id.rv_item);
            // The list is rebuilt on each bind. A local "custom" entry with ID 0 is put at index
            // 0, followed by the server categories. With 2 server categories the strip has 3
            // items: index 0 opens custom cooking and index 2 opens the second server category.
            final List<RecipeCategoryBean> beans = new ArrayList<>();
            RecipeCategoryBean bean = new RecipeCategoryBean();
            bean.setCookerRecipeCategoryID(0);
            bean.setCookerRecipeCategoryName(getString(R.string.Cooker_Recipe_Custom));
            beans.add(0,bean);
            if (homeItemBean.getRecipeCategoryBeans() != null) {
                beans.addAll(homeItemBean.getRecipeCategoryBeans());
            }
            CommonAdapter<RecipeCategoryBean> beanCommonAdapter = new CommonAdapter<RecipeCategoryBean>(
                    getActivity(), R.layout.rv_item_cooke_recipe_cate, beans) {

                @Override
                protected void convert(ViewHolder holder, RecipeCategoryBean recipeCategoryBean, int position) {
                    holder.setText(R.id.tv_cate, recipeCategoryBean.getCookerRecipeCategoryName());
                    // ID 0 marks the local custom entry, which uses a bundled icon. Every other
                    // category loads its icon URL through Glide.
                    if (recipeCategoryBean.getCookerRecipeCategoryID() == 0) {
                        holder.setImageResource(R.id.iv_cate, R.drawable.icon_recipe_custom);
                    } else {
                        Glide.with(getActivity()).load(recipeCategoryBean.getIconUrl()).into((ImageView) holder.getView(R.id.iv_cate));
                    }
                }
            };
            beanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Clicks are dispatched by position, not by ID. Position 0 is always the
                    // custom entry because it was inserted first.
                    if (position == 0) {
                        startActivityCookerCustom();
                    } else {
                        startActivityByRecipeCateBean(beans.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // Each bind creates a new horizontal layout manager and adapter for the strip.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(beanCommonAdapter);
        }
    }

    /**
     * Model for one list row. Type-0 rows use the hot list and the category list, and type-1 rows
     * use only the single category bean.
     */
    private class HomeItemBean {
        private List<RecipeBean> mHots;
        private int type;
        private List<RecipeCategoryBean> mRecipeCategoryBeans;
        private RecipeCategoryBean mCategoryBean;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<RecipeBean> getHots() {
            // Returns an empty list when the response had no hot recipes, so the banner and its
            // click handler never receive null.
            if (mHots == null) {
                mHots = new ArrayList<>();
            }
            return mHots;
        }

        public void setHots(List<RecipeBean> hots) {
            mHots = hots;
        }

        public List<RecipeCategoryBean> getRecipeCategoryBeans() {
            return mRecipeCategoryBeans;
        }

        public void setRecipeCategoryBeans(List<RecipeCategoryBean> recipeCategoryBeans) {
            mRecipeCategoryBeans = recipeCategoryBeans;
        }

        public RecipeCategoryBean getCategoryBean() {
            return mCategoryBean;
        }

        public void setCategoryBean(RecipeCategoryBean categoryBean) {
            mCategoryBean = categoryBean;
        }
    }

}
