/*
 * Shows and controls one cooker device's current cooking task inside a fragment. The device model
 * arrives through newInstance's arguments, and onCreate swaps a non-virtual one for the model that
 * SeeTimeSmartSDK returns for its device ID. Each onResume redraws the work panel from that model
 * and, when a recipe ID is set, fetches the recipe details to fill the title and banner. Button
 * taps edit a copy of the model and send it with SeeTimeSmartSDK.setHeatingStatus. Only a
 * successful response copies the target values back into the shared model and redraws the panel.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvevio.HttpRequest.Cooker.RecipeDetailReq;
import com.dalvevio.HttpRequest.Cooker.RecipeImgsReq;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.HttpResponse.cooker.RecipeImageResponse;
import com.dalvevio.HttpResponse.cooker.RecipeResponse;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.GlideCookeItemImageLoader;
import com.dalvevio.superapp.view.GlideImageLoader;
import com.dalvevio.uilib.NavigationBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class CookerControlFragment extends Fragment {
    private static final String ARG_PARAM1 = "deviceID";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.banner)
    Banner mBanner;
    @Bind(R.id.tv_cook_state)
    TextView mTvCookState;
    @Bind(R.id.tv_cook_mode)
    TextView mTvCookMode;
    @Bind(R.id.tv_cook_temp)
    TextView mTvCookTemp;
    @Bind(R.id.tv_cook_cur_temp)
    TextView mTvCookCurTemp;
    @Bind(R.id.tv_cook_time)
    TextView mTvCookTime;
    @Bind(R.id.tv_cook_left_time)
    TextView mTvCookLeftTime;
    @Bind(R.id.tv_keep_warm)
    TextView mTvKeepWarm;
    @Bind(R.id.iv)
    ImageView mIv;
    @Bind(R.id.tv)
    TextView mTv;
    @Bind(R.id.ll_edit)
    LinearLayout mLlEdit;
    @Bind(R.id.rl_recipe)
    RelativeLayout mRlRecipe;
    @Bind(R.id.tv_start)
    TextView mTvStart;
    @Bind(R.id.tv_end)
    TextView mTvEnd;
    @Bind(R.id.tv_disconnect_to_device)
    TextView mTvDisconnectToDevice;
    @Bind(R.id.btn_recipe)
    Button mBtnRecipe;
    @Bind(R.id.btn_custom)
    Button mBtnCustom;
    @Bind(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @Bind(R.id.ll_cooker)
    LinearLayout mLlCooker;
    @Bind(R.id.iv_custom)
    ImageView mIvCustom;
    @Bind(R.id.iv_gif)
    ImageView mIvGif;
    @Bind(R.id.iv_empty)
    ImageView mIvEmpty;
    @Bind(R.id.tv_1)
    TextView mTv1;
    /**
     * Shared model read by every handler and by refreshWorkPanel. Actions never edit it directly;
     * it changes only through doCookeChangeSuccess.
     */
    private OgeCookerModel mOgeCookerModel;
    /**
     * Optional listener told when the recipe button asks to switch tabs; every call site checks it
     * for null.
     */
    private OnTabChangeListner mOnTabChangeListner;

    public CookerControlFragment() {
    }

    /**
     * Stores the model as a Serializable under the deviceID key. onCreate casts it back to
     * OgeCookerModel, so the caller must pass that subclass or the cast throws.
     */
    public static CookerControlFragment newInstance(OgeCommonDeviceModel ogeCommonDeviceModel) {
        CookerControlFragment fragment = new CookerControlFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, ogeCommonDeviceModel);
        fragment.setArguments(args);
        return fragment;
    }

    public OnTabChangeListner getOnTabChangeListner() {
        return mOnTabChangeListner;
    }

    public void setOnTabChangeListner(OnTabChangeListner onTabChangeListner) {
        mOnTabChangeListner = onTabChangeListner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A deserialized argument is a separate object from any model the SDK holds.
            mOgeCookerModel = (OgeCookerModel) getArguments().getSerializable(ARG_PARAM1);
            // Virtual devices keep the argument copy. Real devices are swapped for the SDK's model
            // looked up by device ID, so the panel reads the model held by the SDK rather than
            // this fragment's own copy.
            if (mOgeCookerModel != null && !mOgeCookerModel.isVirtualDevice()) {
                mOgeCookerModel = (OgeCookerModel) SeeTimeSmartSDK.getInstance().findDeviceModel(mOgeCookerModel.getDeviceID());
            }
        }
    }

    /**
     * Wires the nav bar: the right drawable opens CookerSeniorActivity with the current model as
     * an extra, and back finishes the host activity.
     */
    private void initNavbar() {
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                startActivity(intent);
            }
        });

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initNavbar and initViews run, because both dereference @Bind
        // fields.
        View inflate = inflater.inflate(R.layout.fragment_cooker_control, container, false);
        ButterKnife.bind(this, inflate);
        initNavbar();
        initViews();
        return inflate;
    }

    /**
     * DiskCacheStrategy.NONE keeps Glide from writing this bundled drawable to its disk cache; it
     * loads into mIvGif once per view creation, and refreshWorkPanel only toggles its visibility.
     */
    private void initViews() {
        // 利用Glide显示Gif动画
        Glide.with(getActivity())
                .load(R.drawable.cook_gif)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mIvGif);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is drawn from the local model first. getDataFromServer then replaces the title
        // with the recipe name when its response arrives, so this order lets the network result
        // win.
        refreshWorkPanel();
        getDataFromServer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why refreshWorkPanel and the network callbacks
        // null-check views.
        ButterKnife.unbind(this);
    }

    /**
     * Shows or hides the disconnect notice. Neither method checks for null, so each must be called
     * only while the view is bound.
     */
    public void noticeOnLine() {
        mTvDisconnectToDevice.setVisibility(View.GONE);
    }

    public void noticeOffLine() {
        mTvDisconnectToDevice.setVisibility(View.VISIBLE);
    }

    /**
     * One handler routes all six clickable views by ID. tv_start runs suspendCook, and btn_recipe
     * asks the listener for tab index 1.
     */
    @OnClick({R.id.btn_recipe, R.id.btn_custom, R.id.ll_edit, R.id.tv_end, R.id.tv_start, R.id.tv_keep_warm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recipe:
                if (mOnTabChangeListner != null)
                    mOnTabChangeListner.onTabChanged(1);
                break;
            case R.id.tv_keep_warm:
                keepWarm();
                break;
            case R.id.btn_custom:
                startCustomActivity(false);
                break;
            case R.id.ll_edit:
                editCook();
                break;
            case R.id.tv_end:
                endCook();
                break;
            case R.id.tv_start:
                suspendCook();
                break;
        }
    }

    private void editCook() {
        startCustomActivity(true);
    }

    /**
     * CustomCook is always true. Only EditCook differs: false from the custom button, true from
     * the edit row.
     */
    private void startCustomActivity(boolean editCook) {
        Intent intent = new Intent(getActivity(), CookerCustomActivity.class);
        intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
        intent.putExtra("CustomCook", true);
        intent.putExtra("EditCook", editCook);
        startActivity(intent);
    }

    /**
     * When heating status is 0 nothing is sent. Otherwise the copy gets heating status 3,
     * keep-warm is flipped, and cook type 3 and 1 swap. Switching keep-warm off from cook type 2
     * instead sends cook type 0 and heating status 0. Example: keep-warm 1, cook type 2 sends
     * keep-warm 0, type 0, status 0.
     */
    private void keepWarm() {
        if (mOgeCookerModel.getHeatingStatus() == 0) {

        } else {
            // Edits go to the object from copy() so the shown model is untouched unless the
            // request succeeds.
            OgeCookerModel ogeCookerModel = mOgeCookerModel.copy();
            ogeCookerModel.setHeatingStatus(3);
            if (ogeCookerModel.getKeepWarmStatus() == 0) {
                ogeCookerModel.setKeepWarmStatus(1);
                if (ogeCookerModel.getCookType() == 3) {
                    ogeCookerModel.setCookType(1);
                } else if (ogeCookerModel.getCookType() == 1) {
                    ogeCookerModel.setCookType(3);
                }
            } else {
                ogeCookerModel.setKeepWarmStatus(0);
                if (ogeCookerModel.getCookType() == 3) {
                    ogeCookerModel.setCookType(1);
                } else if (ogeCookerModel.getCookType() == 1) {
                    ogeCookerModel.setCookType(3);
                } else if (ogeCookerModel.getCookType() == 2) {
                    ogeCookerModel.setCookType(0);
                    ogeCookerModel.setHeatingStatus(0);
                }
            }
            SeeTimeSmartSDK.setHeatingStatus(ogeCookerModel, mHeatingOperationCallback);
        }
    }

    /**
     * 暂停
     */
    private void suspendCook() {
        // Heating status 1 is sent as 2 and 2 as 4. Any other non-zero status is sent unchanged,
        // and status 0 sends nothing.
        if (mOgeCookerModel.getHeatingStatus() == 0) {

        } else {
            OgeCookerModel ogeCookerModel = mOgeCookerModel.copy();
            if (ogeCookerModel.getHeatingStatus() == 1) {
                ogeCookerModel.setHeatingStatus(2);
            } else if (ogeCookerModel.getHeatingStatus() == 2) {
                ogeCookerModel.setHeatingStatus(4);
            }
            SeeTimeSmartSDK.setHeatingStatus(ogeCookerModel, mHeatingOperationCallback);
        }
    }

    private void endCook() {
        if (mOgeCookerModel.getHeatingStatus() == 0) {

        } else {
            // Ending sends the copy with heating status 0, which refreshWorkPanel shows as the
            // empty panel once the success callback copies it back.
            OgeCookerModel ogeCookerModel = mOgeCookerModel.copy();
            ogeCookerModel.setHeatingStatus(0);
            SeeTimeSmartSDK.setHeatingStatus(ogeCookerModel, mHeatingOperationCallback);
        }
    }

    /**
     * Shared by keepWarm, suspendCook and endCook. Only success with a non-null result changes
     * state; errors and timeouts leave the panel as it was.
     */
    IResponseCallback mHeatingOperationCallback = new IResponseCallback() {
        @Override
        public void before(IRequest iRequest) {

        }

        @Override
        public void success(IRequest iRequest, IResponse iResponse) {
            if (iResponse.getResult() != null) {
                doCookeChangeSuccess((OgeCookerModel) iResponse.getResult());
            }
        }

        @Override
        public void error(IRequest iRequest, IResponse iResponse) {

        }

        @Override
        public void timeout(IRequest iRequest) {

        }

        @Override
        public void after(IRequest iRequest) {

        }
    };

    /**
     * 设置成功后界面的改变
     *
     * @param ogeCookerModel
     */
    private void doCookeChangeSuccess(OgeCookerModel ogeCookerModel) {
        // copyTargetParams merges the returned values into the shared model instead of replacing
        // the reference, so the object set in onCreate stays the one every method reads.
        mOgeCookerModel.copyTargetParams(ogeCookerModel);
        refreshWorkPanel();
    }

    /**
     * Filled by getDataFromServer's success callback and read by getImgsFromServer as a fallback
     * image source.
     */
    private RecipeBean mRecipeBean;

    /**
     * Public so other code can redraw after the model changes. The mTvCookState check skips all
     * work while the view is unbound, since every bound field is null then.
     */
    public void refreshWorkPanel() {
        if (mTvCookState != null) {
            Log.i("CookerControlFragment", mOgeCookerModel.getHeatingStatus() + "                       " + mOgeCookerModel.getCookType() + "     " + mOgeCookerModel.getHeatingRecipeId());
            // Heating status 0 or cook type 0 shows the empty layout with the default title. Any
            // other combination shows the cooking layout.
            if (mOgeCookerModel.getHeatingStatus() == 0 || mOgeCookerModel.getCookType() == 0) {
                mRlEmpty.setVisibility(View.VISIBLE);
                mLlCooker.setVisibility(View.GONE);
                mIvCustom.setVisibility(View.GONE);
                mIvGif.setVisibility(View.GONE);
                mNavBar.setText(R.string.Cooker_Tar_Cooking);
            } else {
                // Recipe ID 0 shows the custom-cooking image, the animation and a fixed title. Any
                // other ID hides them and shows the banner, whose image and title come from
                // getDataFromServer.
                if (mOgeCookerModel.getHeatingRecipeId() == 0) {
                    mIvCustom.setVisibility(View.VISIBLE);
                    mIvGif.setVisibility(View.VISIBLE);
                    mBanner.setVisibility(View.INVISIBLE);
                    mNavBar.setText("自定义烹饪");
                    if (mIvGif.getDrawable() == null) {
                    }

                } else {
                    mIvCustom.setVisibility(View.GONE);
                    mIvGif.setVisibility(View.GONE);
                    mBanner.setVisibility(View.VISIBLE);
                }

                mRlEmpty.setVisibility(View.GONE);
                mLlCooker.setVisibility(View.VISIBLE);
                mTvCookState.setText(mOgeCookerModel.getHeatingStatusText(getActivity()));
                mTvCookMode.setText(OgeCookerModel.getCookeTypeText(getActivity(), mOgeCookerModel.getCookType()));
                // Temperatures are kept in tenths of a degree Celsius: 655 shows as 65.5℃. The
                // Fahrenheit branch divides without the 1.0 factor, so with integer values 655 is
                // passed to C2F as 65.
                if (mOgeCookerModel.getTemperatureDisplayType() == 1) {
                    mTvCookTemp.setText((mOgeCookerModel.getHeatingTemperature() * 1.0 / 10) + "℃");
                    mTvCookCurTemp.setText((mOgeCookerModel.getCurrentTemperature() * 1.0 / 10) + "℃");
                } else {
                    mTvCookTemp.setText(OgeCookerModel.C2F(mOgeCookerModel.getHeatingTemperature() / 10) + "°F");
                    mTvCookCurTemp.setText(OgeCookerModel.C2F(mOgeCookerModel.getCurrentTemperature() / 10) + "°F");
                }

                mTvKeepWarm.setBackgroundResource(mOgeCookerModel.getKeepWarmStatus() == 0 ? R.drawable.icon_warm_off : R.drawable.icon_warm_on);
                // Heating status 1 labels the button as pause; every other status labels it as
                // continue.
                mTvStart.setText(mOgeCookerModel.getHeatingStatus() == 1 ? getString(R.string.Cooker_Task_Pause) : getString(R.string.Cooker_Task_Continue));
                // Heating status 3 hides pause and end and clears both time fields; other statuses
                // show the duration and remaining time in minutes.
                if (mOgeCookerModel.getHeatingStatus() == 3) {
                    mTvStart.setVisibility(View.INVISIBLE);
                    mTvEnd.setVisibility(View.INVISIBLE);
                    mTvCookTime.setText("");
                    mTvCookLeftTime.setText("");
                } else {
                    mTvStart.setVisibility(View.VISIBLE);
                    mTvEnd.setVisibility(View.VISIBLE);
                    mTvCookTime.setText(mOgeCookerModel.getHeatingDurationTime() + "分钟");
                    mTvCookLeftTime.setText(mOgeCookerModel.getRemainTime() + "分钟");
                }
            }
        }
    }

    private void getDataFromServer() {
        // Runs only when a recipe is in progress; recipe ID 0 means custom cooking and makes no
        // request.
        if (mOgeCookerModel.getHeatingRecipeId() != 0) {
            RecipeDetailReq req = new RecipeDetailReq();
            req.setCookerRecipeID(mOgeCookerModel.getHeatingRecipeId());
            SeeTimeHttpSmartSDK.getCookerRecipeDetail(req, new IDataCallBack<RecipeResponse>() {
                @Override
                public void onSuccess(RecipeResponse recipeResponse) {
                    if (recipeResponse != null) {
                        mRecipeBean = recipeResponse.getData();
                        // The response can arrive after onDestroyView has cleared the bound views.
                        // mRecipeBean is stored before this check so it is kept even then.
                        if (mNavBar == null || mBanner == null)
                            return;
                        // A status that went to 0 while the request was pending gets the default
                        // title instead of the recipe name.
                        if (mOgeCookerModel.getHeatingStatus() == 0)
                            mNavBar.setText(R.string.Cooker_Tar_Cooking);
                        else
                            mNavBar.setText(recipeResponse.getData().getCookerRecipeName());
                        try {
                            // The banner gets a single image, the recipe's main image URL. Any
                            // exception from building or starting it is printed and the panel
                            // stays as it was.
                            List<String> pics = new ArrayList<>();
                            pics.add(recipeResponse.getData().getImageUrl());
                            mBanner.setBannerStyle(1)
                                    .setImageLoader(new GlideImageLoader())
                                    .setImages(pics)
                                    .setBannerAnimation(Transformer.Default)
                                    .isAutoPlay(true).setDelayTime(1500)
                                    .setIndicatorGravity(6)
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    private void getImgsFromServer() {
        if (mOgeCookerModel.getHeatingRecipeId() != 0) {
            RecipeImgsReq req = new RecipeImgsReq();
            req.setCookerRecipeID(mOgeCookerModel.getHeatingRecipeId());
            SeeTimeHttpSmartSDK.getCookerRecipeImgs(req, new IDataCallBack<RecipeImageResponse>() {
                @Override
                public void onSuccess(RecipeImageResponse recipeImageResponse) {
                    List<String> pics = new ArrayList<>();
                    // Prefers the full image list. An empty or null list falls back to the one
                    // image in mRecipeBean when that is not empty, otherwise the banner starts
                    // with no images.
                    if (recipeImageResponse.getData() != null && !recipeImageResponse.getData().isEmpty()) {
                        pics.addAll(recipeImageResponse.getData());
                    } else if (mRecipeBean != null && !TextUtils.isEmpty(mRecipeBean.getImageUrl())) {
                        pics.add(mRecipeBean.getImageUrl());
                    }
                    mBanner.setBannerStyle(1)
                            .setImageLoader(new GlideCookeItemImageLoader())
                            .setImages(pics)
                            .setBannerAnimation(Transformer.Default)
                            .isAutoPlay(true).setDelayTime(1500)
                            .setIndicatorGravity(6)
                            .start();
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }

    }

    /**
     * Lets the host switch tabs; onViewClicked passes index 1 for the recipe button.
     */
    public interface OnTabChangeListner {
        void onTabChanged(int index);
    }
}
