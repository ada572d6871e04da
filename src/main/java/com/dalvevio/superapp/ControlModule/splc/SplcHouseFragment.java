/*
 * Shows one layout of a multi-lamp controller in two modes: a list of the layout's lamps, and a
 * map where each lamp is an overlay placed on a downloaded background image. It also holds a
 * control panel with two sliders, an on/off switch and four scene slots. refreshData loads the
 * stored result bean through SplcManager and keeps each lamp's select and switch flags across
 * reloads. It then rebuilds the list adapter, the map overlays and the control panel. List and map
 * share mLayoutDetails, so a change made in one is pushed to the other through refreshLayoutbg or
 * replaceAll. Commands for the selected lamps run on worker threads that hold isControl true while
 * sending, and control taps during that time only show a toast.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.DownloadLayoutBgImageReq;
import com.dalvevio.data.bean.DownloadLayoutBgImageResponse;
import com.dalvevio.data.bean.DownloadLayoutResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.data.bean.UploadLayoutReq;
import com.dalvevio.data.bean.UploadResponse;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.DeviceModule.home.BaseFragment;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.ChangeSceneNameDialog;
import com.dalvevio.superapp.view.CustomHintDialog;
import com.dalvevio.superapp.view.CustomHorScrollView;
import com.dalvevio.superapp.view.CustomScrollView;
import com.dalvevio.superapp.view.SplcCommonClickPopWindow;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SplcHouseFragment extends BaseFragment {

    /**
     * Holds the same text as the argument key that onCreate uses to read the layout result bean.
     */
    public static final String PASS_KEY = "SplcHouseFragment";
    /**
     * All lamps of the device, taken from the layout content. A row or overlay is built only for a
     * detail whose line and lamp numbers match an entry here, and that entry supplies the lamp's
     * name and type.
     */
    List<LayoutContent.LampListBean> mLampList = new ArrayList<>();
    /**
     * Overlay views currently added to mRlBackground, each tagged with its LayoutDetailsBean;
     * initLayout empties and refills it, and findLayoutView searches it.
     */
    List<View> mListViews = new ArrayList<>();
    QuickAdapter<LayoutItemsBean.LayoutDetailsBean> mQuickAdapter;
    @Bind(R.id.rl_background)
    AbsoluteLayout mRlBackground;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.rl_device_list)
    RelativeLayout mRlDeviceList;
    @Bind(R.id.tv_device_num)
    TextView mTvDeviceNum;
    @Bind(R.id.iv_select_list)
    ImageView mIvSelectList;
    @Bind(R.id.iv_layout)
    ImageView mIvLayout;
    @Bind(R.id.iv_edit_layout)
    RelativeLayout mIvEditLayout;
    @Bind(R.id.rl_select_all_lamp)
    RelativeLayout mRlSelectAllLamp;
    @Bind(R.id.iv_select_all_lamp)
    ImageView mIvSelectAllLamp;
    @Bind(R.id.iv_select_all_list)
    ImageView mIvSelectAll;

    @Bind(R.id.sl_2)
    CustomHorScrollView mSl2;
    @Bind(R.id.sl_1)
    CustomScrollView mSl1;
    @Bind(R.id.iv_background)
    ImageView mIvBackground;
    @Bind(R.id.control_layout)
    RelativeLayout mControlLayout;
    @Bind(R.id.tv_control)
    TextView mTvControl;
    @Bind(R.id.rl_start)
    RelativeLayout start;
    @Bind(R.id.close)
    TextView mClose;
    @Bind(R.id.tv_scene_1)
    TextView mTvScene1;
    @Bind(R.id.tv_scene_2)
    TextView mTvScene2;
    @Bind(R.id.tv_scene_3)
    TextView mTvScene3;
    @Bind(R.id.tv_scene_4)
    TextView mTvScene4;
    @Bind(R.id.tv_scene_edit1)
    TextView mTvSceneEdit1;
    @Bind(R.id.tv_scene_edit2)
    TextView mTvSceneEdit2;
    @Bind(R.id.tv_scene_edit3)
    TextView mTvSceneEdit3;
    @Bind(R.id.tv_scene_edit4)
    TextView mTvSceneEdit4;
    @Bind(R.id.ll_control)
    LinearLayout mLlControl;
    @Bind(R.id.ll_scene_edit)
    LinearLayout mLlSceneEdit;
    @Bind(R.id.iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.iv_switch)
    ImageView mIvSwitch;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    private String mImage64;
    private DownloadLayoutResponse.ResultBean mResultBean;
    /**
     * Layout item at index mPosition - 1 of the result bean's layout items. It is the same object
     * that mResultBean's layout content holds, so edits to it are carried along when that content
     * is uploaded.
     */
    private LayoutItemsBean mLayoutItemsBean;
    /**
     * 1 while list mode is shown and 0 while map mode is shown; it also decides which screen the
     * edit action opens.
     */
    private int selectLayout = 1;
    /**
     * Details of the shown layout, each carrying the select and switch flags that the list rows,
     * the map overlays and every control command read.
     */
    private List<LayoutItemsBean.LayoutDetailsBean> mLayoutDetails = new ArrayList<>();
    private List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList = new ArrayList<>();
    private CustomHintDialog mDialog;
    /**
     * Set by the worker threads of the control methods for as long as their commands are being
     * sent; UI handlers check it and refuse new commands while it is true.
     */
    private boolean isControl = false;
    private OgeSplcModel mSplcModel;
    /**
     * One-based layout index from the arguments; the code always reads the layout item at
     * mPosition - 1.
     */
    private int mPosition;
    /**
     * Device list height, captured once before the first draw; the control panel toggle subtracts
     * the panel height from it.
     */
    private int mMRlDeviceListHeight;
    private View rootView;
    private SplcCommonClickPopWindow mPopWindow;
    /**
     * Labels of the edit-layout popup; their order matches the position switch in onViewClicked (0
     * add, 1 edit, 2 reorder).
     */
    private List<String> layoutList = new ArrayList<>();
    private SplcCommonClickPopWindow mLongClickPopWindow;
    /**
     * Scene names of the current layout item; index i belongs to scene number i + 1.
     */
    private List<String> mList;
    /**
     * Scene buttons and their edit-row counterparts; initControl replaces both arrays with the
     * four bound views.
     */
    TextView[] tvScene =new TextView[4];
    TextView[] tvSceneEdit=new TextView[4];
    private SeekBar mSeekbar_light1;
    private static final String TAG = "SplcHouseFragment";
    private SeekBar mSeekbar_light2;
    private String[] mListData;
    /**
     * Reads the device model, the layout position and an optional result bean from the arguments.
     * The bundle is used without a null check, so the fragment must be created with arguments. The
     * bean read here is later replaced in refreshData by the one SplcManager holds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mSplcModel = (OgeSplcModel) bundle.getSerializable("OgeCommonDeviceModel");
        mPosition = bundle.getInt("position");
        mResultBean = (DownloadLayoutResponse.ResultBean) bundle.getSerializable("SplcHouseFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated, so the bindings and
        // listeners below are applied again to the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splc_house, container, false);
        }
        AutoUtils.autoSize(rootView);
        ButterKnife.bind(this, rootView);
        // This registration is balanced by the unregister in onDestroyView; the @Subscriber
        // methods below only receive events in between.
        EventBus.getDefault().register(this);
        // initView starts the whole first build, so it must run after ButterKnife.bind has set the
        // view fields.
        initView();
        return rootView;
    }


    /**
     * Sets defaults, builds the content through refreshData and fills the popup labels.
     * selectLayout starts at 1, so the list button starts selected.
     */
    private void initView() {
        if (selectLayout == 1) {
            mIvSelectList.setSelected(true);
        }
        // Fallback bean for when the arguments carried none; refreshData below replaces it with
        // the bean from SplcManager.
        if (mResultBean == null) {
            mResultBean = new DownloadLayoutResponse.ResultBean();
        }
        mListData = getResources().getStringArray(R.array.splc_hint);
        // Lamp type icons come from the application object; when that list is empty, no lamp icon
        // is drawn in the list or the map.
        mLampTypeList = MyApplication.getInstance().getLampTypeList();

        refreshData();

        // The height is measured only once, because the listener removes itself on the first
        // pre-draw pass, after layout has given the list its full height.
        mRlDeviceList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mRlDeviceList != null)
                mMRlDeviceListHeight = mRlDeviceList.getHeight();
                mRlDeviceList.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        layoutList.clear();
        layoutList.add("添加布局");
        layoutList.add("编辑布局");
        layoutList.add("布局排序");
    }

    /**
     * Wires the control panel for the current layout item. It runs at the end of every
     * refreshData, so all of these listeners are assigned again on each reload.
     */
    private void initControl() {
        String[] sceneNameList = mLayoutItemsBean.getSceneNameList();
        mList = new ArrayList<>(sceneNameList.length);
        Collections.addAll(mList, sceneNameList);
        // Both sliders come from the same included layout and are told apart by their container
        // ids ll_seek_1 and ll_seek_2.
        mSeekbar_light1 = (SeekBar) mLlControl.findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
        mSeekbar_light2 = (SeekBar) mLlControl.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        // Range 0 to 99; SeebarChangeListener shifts this to 1 to 100 before sending.
        mSeekbar_light1.setMax(99);
        mSeekbar_light2.setMax(99);
        // In setLight, slider 1 feeds the temperature value and slider 2 the brightness value,
        // whichever of the two was moved.
        mSeekbar_light1.setOnSeekBarChangeListener(new SeebarChangeListener(1));
        mSeekbar_light2.setOnSeekBarChangeListener(new SeebarChangeListener(2));
        // Slider positions come from the device model here, not from the per-lamp details.
        refreshSeekbar();

        // Index i of both arrays is the button for scene i + 1. The loop below fills as many slots
        // as there are names, and the arrays hold four.
        tvScene = new TextView[]{mTvScene1, mTvScene2, mTvScene3, mTvScene4};
        tvSceneEdit = new TextView[]{mTvSceneEdit1, mTvSceneEdit2, mTvSceneEdit3, mTvSceneEdit4};
        for (int i = 0; i < mList.size(); i++) {
            tvScene[i].setText(mList.get(i));
            tvSceneEdit[i].setText(mList.get(i));
            // Copy of the loop index for the click handlers, which run after the loop has
            // finished.
            final int j = i;
            tvScene[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isControl) {
                        ToastUtils.newToast(getContext(), "正在控制中");
                    } else {
                        // Scene numbers sent to the device start at 1, so the first button sends
                        // scene 1.
                        sceneControl(j + 1);
                    }
                }
            });
            tvSceneEdit[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeSceneNameDialog mChangeSceneNameDialog = new ChangeSceneNameDialog(
                            getActivity(), R.style.Dialog1);
                    mChangeSceneNameDialog.show();
                    // The rename dialog opens prefilled with the current name of this slot.
                    mChangeSceneNameDialog.setSceneNameText(mList.get(j));
                    mChangeSceneNameDialog.setPositiveButton(new ChangeSceneNameDialog.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClicked(String sceneName) {
                            // Removing and inserting at j keeps the scene order. The array is then
                            // written back into the layout item, which is part of the layout
                            // content that is uploaded.
                            mList.remove(j);
                            mList.add(j, sceneName);
                            UploadLayoutReq req = new UploadLayoutReq();
                            req.setDID(mSplcModel.getDeviceID());
                            mLayoutItemsBean.setSceneNameList(mList.toArray(new String[0]));
                            req.setLayoutContent(mResultBean.getLayoutContent());
                            SeeTimeHttpSmartSDK.uploadLayoutContent(req, new IDataCallBack<UploadResponse>() {
                                @Override
                                public void onSuccess(UploadResponse uploadResponse) {
                                    // After a successful upload, the bean is stored through
                                    // SplcManager and the labels are redrawn. The edited name is
                                    // already in mList and in the layout item before the upload
                                    // starts, and the error callback changes neither.
                                    SplcManager.setResultBean(getContext(), mSplcModel, mResultBean);
                                    refreshScen();
                                }

                                @Override
                                public void onError(int errorCode, String message) {

                                }
                            });
                        }
                    });
                }
            });
        }
        // The switch button starts from the device model's stored switch state.
        mIvSwitch.setSelected(mSplcModel.isSwitchState());
        mIvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置开关
                if (isControl) {
                    ToastUtils.newToast(getContext(), "正在控制中");
                } else {
                    // setSwitch receives the inverse of what the button shows, and the button is
                    // flipped after the call.
                    setSwitch(!mIvSwitch.isSelected());
                    mIvSwitch.setSelected(mIvSwitch.isSelected() ? false : true);
                }
            }
        });
        // The edit and close icons swap between the control row and the scene-edit row.
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlControl.setVisibility(View.GONE);
                mLlSceneEdit.setVisibility(View.VISIBLE);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlControl.setVisibility(View.VISIBLE);
                mLlSceneEdit.setVisibility(View.GONE);
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Popup listing the current scene names; picking row n saves the present state of
                // the selected lamps as scene n + 1.
                mLongClickPopWindow = new SplcCommonClickPopWindow(getActivity(), mList.toArray(new String[0]), 3, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mLongClickPopWindow.dismiss();
                        if (isControl) {
                            ToastUtils.newToast(getContext(), "正在控制中");
                        } else {
                            // 保存场景
                            saveScene(position + 1);
                        }
                    }
                });
                // The popup's bottom edge is placed at the top of the save button, 80 pixels to
                // its left. A button at (500, 1600) with a 300 pixel popup shows it at (420,
                // 1300).
                int measuredHeight = mLongClickPopWindow.getMeasuredHeight();
                int[] location = new int[2];
                mTvSave.getLocationOnScreen(location);
                mLongClickPopWindow.showAtLocation(mTvSave, Gravity.NO_GRAVITY, location[0] - 80, location[1] - measuredHeight);
            }
        });

    }

    /**
     * Loops over shunt indexes 1 through getMutilShunt(), so getSwitchData must have at least
     * getMutilShunt() + 1 entries. Each index whose switch entry equals 1 overwrites both sliders,
     * so the last index that is on wins. With three indexes where 2 and 3 are on, the sliders show
     * getT(3) and getW(3). When none is on, they show index 1.
     */
    private void refreshSeekbar() {
        boolean isOpen = false;
        for (int i = 1; i <= mSplcModel.getMutilShunt(); i++) {
            if (mSplcModel.getSwitchData()[i] == 1) {
                isOpen = true;
                mSeekbar_light1.setProgress(mSplcModel.getT(i));
                mSeekbar_light2.setProgress(mSplcModel.getW(i));
            }
        }
        if (!isOpen) {
            mSeekbar_light1.setProgress(mSplcModel.getT(1));
            mSeekbar_light2.setProgress(mSplcModel.getW(1));
        }
    }

    /**
     * Redraws all four scene buttons and their edit counterparts from mList, so mList needs at
     * least four names here.
     */
    private void refreshScen() {
        for (int i = 0; i < tvScene.length; i++) {
            tvScene[i].setText(mList.get(i));
            tvSceneEdit[i].setText(mList.get(i));
        }
    }

    /**
     * Reads the bean fresh from SplcManager and prepares one prompt. On the first layout with no
     * lamps it asks to add lamps; in every other case it asks to add a background when this layout
     * has no background image version. A new dialog is built only when none exists or the last one
     * is not showing, so repeated refresh events do not stack prompts.
     */
    public void refreshHint() {
        DownloadLayoutResponse.ResultBean resultBean = SplcManager.getResultBean(mSplcModel);
        LayoutItemsBean layoutItemsBean = resultBean.getLayoutContent().getLayoutItems().get(mPosition - 1);
        List<LayoutContent.LampListBean> lampList = resultBean.getLayoutContent().getLampList();
        // Only the first layout checks for lamps; any other layout, or the first one once it has
        // lamps, goes to the background check.
        if (mPosition == 1 && lampList.size() == 0) {
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new CustomHintDialog(getContext());
                mDialog.setMessage("现在去添加灯具");
                mDialog.setTitle("还未添加灯具");
                mDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismisss();
                        }
                        // A device whose getMutilShunt() is 1 goes straight to the lamp search
                        // screen with route 1; any other value opens the route screen first.
                        if (mSplcModel.getMutilShunt() == 1) {
                            Intent intent = new Intent(getContext(), SearchLampActivity.class);
                            intent.putExtra("route", 1);
                            intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), AddLampRouteActivity.class);
                            intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            if (TextUtils.isEmpty(layoutItemsBean.getBgImageVersion())) {
                if (mDialog == null || !mDialog.isShowing()) {
                    mDialog = new CustomHintDialog(getContext());
                    mDialog.setMessage("现在去添加背景");
                    mDialog.setTitle("还未添加背景");
                    mDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismisss();
                            }
                            Intent intent = new Intent(getContext(), AddLayoutActivity.class);
                            intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                            intent.putExtra("position", mPosition);
                            // mPosition is one-based, so any non-zero value has a layout item at
                            // mPosition - 1 to pass along.
                            if (mPosition != 0) {
                                LayoutItemsBean layoutItemsBean = SplcManager.getResultBean(mSplcModel).getLayoutContent().getLayoutItems().get(mPosition - 1);
                                intent.putExtra("LayoutItemsBean", layoutItemsBean);
                            }
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On this tag, reloads all content and then rechecks the prompts; the model argument of the
     * event is not read.
     */
    @Subscriber(tag = "SplcContentFragmentAdapter")
    public void refreshLayout(OgeSplcModel splcModel) {
        refreshData();
        refreshHint();
    }


    /**
     * On this tag, only rechecks the prompts without reloading the layout data.
     */
    @Subscriber(tag = "refresh")
    public void refres(OgeSplcModel splcModel) {
        refreshHint();
    }

    /**
     * Reloads the shared bean and details, carries over the old flags, and then refreshes the
     * list, the background, the map overlays and the control panel, in that order.
     */
    public void refreshData() {
        mResultBean = SplcManager.getResultBean(mSplcModel);
        mLampList = mResultBean.getLayoutContent().getLampList();

        List<LayoutItemsBean> layoutItems = mResultBean.getLayoutContent().getLayoutItems();
        // Guards against a position beyond the layout count; when the guard fails,
        // mLayoutItemsBean keeps the item from the previous load.
        if (layoutItems.size() >= mPosition) {
            mLayoutItemsBean = layoutItems.get(mPosition - 1);
        }
        List<LayoutItemsBean.LayoutDetailsBean> layoutDetails = mLayoutItemsBean.getLayoutDetails();
        //保留之前的选中和开关状态
        for (int i = 0; i < layoutDetails.size(); i++) {
            for (int j = 0; j < mLayoutDetails.size(); j++) {
                if (layoutDetails.get(i).getLineNo() == mLayoutDetails.get(j).getLineNo()
                        && layoutDetails.get(i).getLampNo() == mLayoutDetails.get(j).getLampNo()) {
                    layoutDetails.get(i).setSelect(mLayoutDetails.get(j).isSelect());
                    layoutDetails.get(i).setSwitchStatus(mLayoutDetails.get(j).isSwitchStatus());
                }
            }
        }
        // From here on the new objects are the shared details, so the overlays have to be rebuilt
        // (initLayout below) before findLayoutView can match them by reference.
        mLayoutDetails = layoutDetails;
        // The adapter exists after the first load; before that, init builds it from the same
        // layout item.
        if (mQuickAdapter != null) {
            mTvDeviceNum.setText("全部设备 " + mLayoutDetails.size());
            mQuickAdapter.replaceAll(mLayoutDetails);
        } else {
            init();
        }

        final int layoutNo = mLayoutItemsBean.getLayoutNo();
        // The cache key is the plain string join of device id, reset version, layout number and
        // background version. A new background version therefore misses the cache and leads to a
        // download.
        mImage64 = (String) SPUtils.get(getActivity(), mSplcModel.getDeviceID() + mSplcModel.getResetVersion() + mLayoutItemsBean.getLayoutNo() + mLayoutItemsBean.getBgImageVersion(), "");
        // A cache hit is loaded straight into the background view with Glide, and no request is
        // made.
        if (!TextUtils.isEmpty(mImage64)) {
            Glide.with(getContext()).load(mImage64).into(mIvBackground);
        } else {
            // No download is attempted when the layout has no background version, so the map keeps
            // no background.
            if (!TextUtils.isEmpty(mLayoutItemsBean.getBgImageVersion())) {
                DownloadLayoutBgImageReq req = new DownloadLayoutBgImageReq();
                req.setDID(mSplcModel.getDeviceID());
                req.setLayoutNo(layoutNo);
                SeeTimeHttpSmartSDK.downloadLayoutBgImage(req, new IDataCallBack<DownloadLayoutBgImageResponse>() {
                    @Override
                    public void onSuccess(DownloadLayoutBgImageResponse downloadLayoutBgImageResponse) {
                        byte[] bitmapArray;
                        // The response data is Base64 text of the image, decoded to raw bytes with
                        // the platform decoder.
                        bitmapArray = android.util.Base64.decode(downloadLayoutBgImageResponse.getData(), android.util.Base64.DEFAULT);

                        try {
                            L.i(TAG, "图片base64字节长度  " + downloadLayoutBgImageResponse.getData().getBytes("UTF-8").length);
                            // The file goes into a myphoto folder under external storage, created
                            // on first use.
                            File photoFile = new File(Environment.getExternalStorageDirectory() + "/myphoto");
                            if (!photoFile.exists()) {
                                photoFile.mkdirs();
                            }
                            // The name is the current milliseconds plus a random 0 to 999, added
                            // as numbers before .jpg is appended, because Java evaluates + from
                            // left to right. For example, 1000 plus 250 gives 1250.jpg.
                            File f = new File(photoFile, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
                            if (f.exists()) {
                                f.delete();
                            }
                            f.createNewFile();

                            FileOutputStream outputStream = null;
                            outputStream = new FileOutputStream(f);

                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                            bufferedOutputStream.write(bitmapArray);

                            bufferedOutputStream.flush();
                            // The written file is recorded under the same key that the lookup
                            // above reads.
                            SPUtils.put(getActivity(), mSplcModel.getDeviceID()
                                    + mSplcModel.getResetVersion() + mLayoutItemsBean.getLayoutNo()
                                    + mLayoutItemsBean.getBgImageVersion(), f.getAbsoluteFile());

                            Glide.with(getContext()).load(f.getAbsoluteFile()).into(mIvBackground);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
            }
        }

        // Overlays and control panel are rebuilt on every reload, and only after mLayoutDetails
        // holds the new details.
        initLayout();
        initControl();
    }

    /**
     * First-load setup: picks the layout item, sets every lamp's switch flag to the device model's
     * switch state, fills the count label and the select-all buttons, then creates the list
     * adapter and its row click handling.
     */
    private void init() {
        List<LayoutItemsBean> layoutItems = mResultBean.getLayoutContent().getLayoutItems();
        if (layoutItems.size() >= mPosition) {
            mLayoutItemsBean = layoutItems.get(mPosition - 1);
        }
        mLayoutDetails = mLayoutItemsBean.getLayoutDetails();
        for (int i = 0; i < mLayoutDetails.size(); i++) {
            // Every lamp starts from the single device-wide switch state; later reloads carry
            // flags over in refreshData instead.
            mLayoutDetails.get(i).setSwitchStatus(mSplcModel.isSwitchState());
        }
        mTvDeviceNum.setText("全部设备 " + mLayoutDetails.size());

        // Both select-all buttons show selected only when every lamp is selected.
        mIvSelectAll.setSelected(isAllSelect());
        mIvSelectAllLamp.setSelected(isAllSelect());

        mQuickAdapter = new QuickAdapter<LayoutItemsBean.LayoutDetailsBean>(getActivity(),
                R.layout.list_item_splc_house, mLayoutDetails) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final LayoutItemsBean.LayoutDetailsBean item) {
                // Each row finds its lamp by line and lamp number; a detail with no matching lamp
                // gets no values set in this method.
                for (int i = 0; i < mLampList.size(); i++) {
                    if (mLampList.get(i).getLampNo() == item.getLampNo()
                            && mLampList.get(i).getLineNo() == item.getLineNo()) {
                        for (int k = 0; k < mLampTypeList.size(); k++) {
                            if (mLampList.get(i).getLampType() == mLampTypeList.get(k).getLampType()) {
                                byte[] bitmapArray = null;
                                // The icon string is split on commas, and its second field is
                                // decoded from Base64 into a bitmap. The selected icon is used
                                // while the lamp is on, the plain icon while it is off.
                                bitmapArray = com.dalvevio.common.Base64.decode(item.isSwitchStatus() ?
                                        mLampTypeList.get(k).getLampSelectIco().split(",")[1]
                                        : mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                                helper.setImageBitmap(R.id.iv_light, BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
                            }
                        }

                        // The light view's selected state mirrors the switch flag, and the
                        // checkbox mirrors the select flag.
                        helper.getView(R.id.iv_light).setSelected(item.isSwitchStatus());
                        helper.setText(R.id.tv_name, mLampList.get(i).getLampName());
                        helper.setText(R.id.tv_number, String.valueOf(item.getLampNo()));
                        helper.setText(R.id.tv_line, item.getLineNo() + "路线");
                        helper.getView(R.id.iv_select_item).setSelected(item.isSelect());
                        helper.setOnClickListener(R.id.iv_select_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new state comes from the tapped view rather than the bean:
                                // an unselected checkbox makes the bean selected. refreshLayoutbg
                                // then mirrors the change on the map before the checkbox itself
                                // flips.
                                int position = mLayoutDetails.indexOf(item);
                                mLayoutDetails.get(position).setSelect(!v.isSelected() ? true : false);
                                refreshLayoutbg();
                                helper.getView(R.id.iv_select_item).setSelected(!v.isSelected());
                            }
                        });
                        final int finalI = i;
                        helper.setOnClickListener(R.id.iv_light, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The command goes to a copy of the device model set to this
                                // lamp's line and address, so mSplcModel keeps its own line and
                                // address.
                                OgeSplcModel copy = mSplcModel.copy();
                                copy.setLineNo(item.getLineNo());
                                copy.setAddress(item.getLampNo());

                                // Sends 0 to switch off a lamp that is shown as on, and 1
                                // otherwise. The local flag and the icon flip right away below,
                                // without waiting for the callback.
                                SeeTimeSmartSDK.setDataPenetrateSwitch(copy, item.isSwitchStatus() ? 0 : 1, new DefaultResponseCallback() {
                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        boolean aBoolean = (boolean) response.getResult();
                                    }
                                });
                                int position = mLayoutDetails.indexOf(item);
                                mLayoutDetails.get(position).setSwitchStatus(!mLayoutDetails.get(position).isSwitchStatus());
                                // finalI is the index of the lamp matched when the row was bound,
                                // used here to find the lamp type again.
                                for (int k = 0; k < mLampTypeList.size(); k++) {
                                    if (mLampList.get(finalI).getLampType() == mLampTypeList.get(k).getLampType()) {
                                        byte[] bitmapArray = null;
                                        bitmapArray = com.dalvevio.common.Base64.decode(item.isSwitchStatus() ? mLampTypeList.get(k).getLampSelectIco().split(",")[1]
                                                : mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                                        helper.setImageBitmap(R.id.iv_light, BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
                                    }
                                }
                                refreshLayoutbg();
                            }
                        });
                    }
                }
            }
        };
        mListview.setAdapter(mQuickAdapter);
        // Tapping a row opens the lamp detail screen with the whole bean, the row's detail and the
        // one-based layout position.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LampInformationActivity.class);
                intent.putExtra("DownloadLayoutResponse", mResultBean);
                intent.putExtra("layoutDetailsBean", (Serializable) mLayoutDetails.get(position));
                intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                intent.putExtra("position", mPosition);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering here pair with the calls in onCreateView, so each created
        // view registers exactly once.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Returns true only when every detail is selected. The first item's flag is the reference, and
     * any differing flag returns false. All selected gives true, all unselected gives false, mixed
     * gives false, and an empty list gives true because the loop never runs.
     */
    private boolean isAllSelect() {
        boolean state = true;
        try {
            for (int i = 0; i < mLayoutDetails.size(); i++) {
                if (i == 0) {
                    state = mLayoutDetails.get(i).isSelect();
                }
                if (state != mLayoutDetails.get(i).isSelect()) {
                    return false;
                }
            }
            return state;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @OnClick({R.id.tv_control, R.id.close, R.id.iv_edit_layout, R.id.iv_layout, R.id.iv_select_all_list, R.id.iv_select_list, R.id.iv_select_all_lamp, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // The bean is stored through SplcManager before either edit screen opens, because
                // those screens receive only the device and the position.
                SplcManager.setResultBean(getContext(), mSplcModel, mResultBean);
                if (selectLayout == 1) {
                    Intent intent = new Intent(getActivity(), LampListActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                    intent.putExtra("position", mPosition);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SplcChangeAxisActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                    intent.putExtra("position", mPosition);
                    startActivity(intent);
                }
                break;
            // Opening the control panel sets the device list and both scroll views to the captured
            // list height minus the panel's layout height; 1200 minus 400 gives 800.
            case R.id.tv_control:
                mTvControl.setVisibility(View.GONE);
                mClose.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mControlLayout.getLayoutParams();
                int height = layoutParams.height;
                ViewGroup.LayoutParams params = mRlDeviceList.getLayoutParams();
                params.height = mMRlDeviceListHeight - height;
                mRlDeviceList.setLayoutParams(params);
                ViewGroup.LayoutParams backgroundParams = mSl2.getLayoutParams();
                backgroundParams.height = mMRlDeviceListHeight - height;
                mSl2.setLayoutParams(backgroundParams);
                ViewGroup.LayoutParams layoutParams1 = mSl1.getLayoutParams();
                layoutParams1.height = mMRlDeviceListHeight - height;
                mSl1.setLayoutParams(layoutParams1);
                break;
            // Closing sets MATCH_PARENT on the same three views instead of a computed height.
            case R.id.close:
                mTvControl.setVisibility(View.VISIBLE);
                mClose.setVisibility(View.GONE);
                mControlLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams params1 = mRlDeviceList.getLayoutParams();
                params1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mRlDeviceList.setLayoutParams(params1);
                ViewGroup.LayoutParams params2 = mSl2.getLayoutParams();
                params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mSl2.setLayoutParams(params2);
                ViewGroup.LayoutParams layoutParams2 = mSl1.getLayoutParams();
                layoutParams2.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mSl1.setLayoutParams(layoutParams2);
                break;
            // List mode: hides the map and its select-all row and shows the device list.
            case R.id.iv_select_list:
                selectLayout = 1;
                mIvSelectList.setSelected(true);
                mIvLayout.setSelected(false);
                mRlBackground.setVisibility(View.GONE);
                mRlSelectAllLamp.setVisibility(View.GONE);
                mRlDeviceList.setVisibility(View.VISIBLE);
                break;
            // Map mode: shows the background and its select-all row and hides the device list.
            case R.id.iv_layout:
                selectLayout = 0;
                mIvSelectList.setSelected(false);
                mIvLayout.setSelected(true);
                mRlBackground.setVisibility(View.VISIBLE);
                mRlSelectAllLamp.setVisibility(View.VISIBLE);
                mRlDeviceList.setVisibility(View.GONE);
                break;
            // Flips the list's select-all button, copies its new state to every detail, then
            // redraws the rows and the overlays.
            case R.id.iv_select_all_list:
                mIvSelectAll.setSelected(!mIvSelectAll.isSelected());
                for (int i = 0; i < mLayoutDetails.size(); i++) {
                    mLayoutDetails.get(i).setSelect(mIvSelectAll.isSelected() ? true : false);
                }
                mQuickAdapter.notifyDataSetChanged();
                refreshLayoutbg();
                break;
            case R.id.iv_select_all_lamp:
                for (int i = 0; i < mLayoutDetails.size(); i++) {
                    // The target state is the opposite of what the map's select-all button shows.
                    // Overlay markers are set directly, then both buttons are recomputed from the
                    // details.
                    mLayoutDetails.get(i).setSelect(!mIvSelectAllLamp.isSelected() ? true : false);
                    View layoutView = findLayoutView(mLayoutDetails.get(i));
                    if (layoutView != null) {
                        ImageView ivSelect = (ImageView) layoutView.findViewById(R.id.iv_select);
                        ivSelect.setVisibility(!mIvSelectAllLamp.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
                mIvSelectAllLamp.setSelected(isAllSelect());
                mIvSelectAll.setSelected(isAllSelect());

                mQuickAdapter.replaceAll(mLayoutDetails);
                break;
            // Popup twice as wide as the edit button, shown below it. Position 0 adds a layout
            // (type 1), position 1 edits the current one (type 2, with its layout item), and
            // position 2 opens the ordering screen.
            case R.id.iv_edit_layout:
                mPopWindow = new SplcCommonClickPopWindow(getContext(), layoutList.toArray(new String[0]), 1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = null;
                        switch (position) {
                            case 0:
                                intent = new Intent(getContext(), AddLayoutActivity.class);
                                intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                                intent.putExtra("position", mPosition);
                                intent.putExtra("type", 1);
                                break;
                            case 1:
                                intent = new Intent(getContext(), AddLayoutActivity.class);
                                intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                                intent.putExtra("position", mPosition);
                                if (mPosition != 0) {
                                    LayoutItemsBean layoutItemsBean = SplcManager.getResultBean(mSplcModel).getLayoutContent().getLayoutItems().get(mPosition - 1);
                                    intent.putExtra("LayoutItemsBean", layoutItemsBean);
                                }
                                intent.putExtra("type", 2);
                                break;
                            case 2:
                                intent = new Intent(getContext(), LayoutOrderActivity.class);
                                intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                                break;
                        }
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });
                mPopWindow.setWidth(mIvEditLayout.getWidth() * 2);
                mPopWindow.showAsDropDown(mIvEditLayout);
                break;
        }
    }

    /**
     * Pushes the details' state onto the map. Each overlay's select marker follows the select
     * flag, and its icon follows the switch flag using the lamp's type icons. Details without an
     * overlay are skipped. Both select-all buttons are recomputed at the end.
     */
    private void refreshLayoutbg() {
        for (int i = 0; i < mLayoutDetails.size(); i++) {
            View layoutView = findLayoutView(mLayoutDetails.get(i));
            if (layoutView == null) {
                continue;
            }
            ImageView ivSelect = (ImageView) layoutView.findViewById(R.id.iv_select);
            ivSelect.setVisibility(mLayoutDetails.get(i).isSelect() ? View.VISIBLE : View.GONE);
            ImageView light = (ImageView) layoutView.findViewById(R.id.iv_light_type);
            for (int j = 0; j < mLampList.size(); j++) {
                if (mLampList.get(j).getLampNo() == mLayoutDetails.get(i).getLampNo()
                        && mLampList.get(j).getLineNo() == mLayoutDetails.get(i).getLineNo()) {
                    for (int k = 0; k < mLampTypeList.size(); k++) {
                        if (mLampList.get(j).getLampType() == mLampTypeList.get(k).getLampType()) {
                            byte[] bitmapArray = null;
                            bitmapArray = com.dalvevio.common.Base64.decode(mLayoutDetails.get(i).isSwitchStatus() ?
                                    mLampTypeList.get(k).getLampSelectIco().split(",")[1]
                                    : mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                            light.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
                        }
                    }
                }
            }

        }
        mIvSelectAllLamp.setSelected(isAllSelect());
        mIvSelectAll.setSelected(isAllSelect());
    }

    /**
     * Linear search comparing each overlay's tag to the bean by reference, so only the exact
     * object set in initLayout matches. Returns null when the lamp has no overlay.
     */
    private View findLayoutView(LayoutItemsBean.LayoutDetailsBean bean) {
        for (int i = 0; i < mListViews.size(); i++) {
            if (mListViews.get(i).getTag() == bean) {
                return mListViews.get(i);
            }
        }
        return null;
    }

    /**
     * Rebuilds the map. Removes the overlays added last time, then inflates one overlay for each
     * lamp that matches a detail by line and lamp number. Each overlay gets its icon, name and
     * select marker, tap and long-press handlers, and is placed at the detail's pattern
     * coordinates.
     */
    private void initLayout() {
        for (int i = 0; i < mListViews.size(); i++) {
            mRlBackground.removeView(mListViews.get(i));
        }
        mListViews.clear();
        for (int i = 0; i < mLampList.size(); i++) {
            for (int j = 0; j < mLayoutDetails.size(); j++) {
                if (mLampList.get(i).getLampNo() == mLayoutDetails.get(j).getLampNo()
                        && mLampList.get(i).getLineNo() == mLayoutDetails.get(j).getLineNo()) {
                    final LayoutItemsBean.LayoutDetailsBean layoutDetailsBean = mLayoutDetails.get(j);
                    LayoutInflater from = LayoutInflater.from(getActivity());
                    final View view = from.inflate(R.layout.item_splc_house_layout, mRlBackground, false);
                    // The tag ties this overlay to its detail object, and findLayoutView relies on
                    // that reference.
                    view.setTag(layoutDetailsBean);
                    final ImageView light = (ImageView) view.findViewById(R.id.iv_light_type);
                    TextView name = (TextView) view.findViewById(R.id.tv_name);
                    final ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
                    // The select marker is visible exactly while the detail is selected.
                    ivSelect.setVisibility(layoutDetailsBean.isSelect() ? View.VISIBLE : View.GONE);
                    for (int k = 0; k < mLampTypeList.size(); k++) {
                        if (mLampList.get(i).getLampType() == mLampTypeList.get(k).getLampType()) {
                            byte[] bitmapArray = null;
                            bitmapArray = com.dalvevio.common.Base64.decode(layoutDetailsBean.isSwitchStatus() ?
                                    mLampTypeList.get(k).getLampSelectIco().split(",")[1]
                                    : mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                            light.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
                        }
                    }
                    name.setText(mLampList.get(i).getLampName());
                    // Tapping the visible marker deselects the lamp: the marker is hidden first,
                    // so both assignments below leave the flag false, and then the list and
                    // buttons follow.
                    ivSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ivSelect.setVisibility(View.GONE);
                            int position = mLayoutDetails.indexOf(layoutDetailsBean);
                            mLayoutDetails.get(position).setSelect(v.getVisibility() == View.VISIBLE);
                            layoutDetailsBean.setSelect(false);
                            mQuickAdapter.replaceAll(mLayoutDetails);
                            mIvSelectAllLamp.setSelected(isAllSelect());
                            mIvSelectAll.setSelected(isAllSelect());
                        }
                    });

                    final int finalI = i;
                    // Tapping the icon toggles the lamp the same way a list row does, then rebinds
                    // the list so the matching row agrees.
                    light.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OgeSplcModel copy = mSplcModel.copy();
                            copy.setLineNo(layoutDetailsBean.getLineNo());
                            copy.setAddress(layoutDetailsBean.getLampNo());

                            SeeTimeSmartSDK.setDataPenetrateSwitch(copy, layoutDetailsBean.isSwitchStatus() ? 0 : 1, new DefaultResponseCallback() {
                                @Override
                                public void success(IRequest request, IResponse response) {
                                    boolean aBoolean = (boolean) response.getResult();
                                }
                            });
                            int position = mLayoutDetails.indexOf(layoutDetailsBean);
                            mLayoutDetails.get(position).setSwitchStatus(!mLayoutDetails.get(position).isSwitchStatus());
                            for (int k = 0; k < mLampTypeList.size(); k++) {
                                if (mLampList.get(finalI).getLampType() == mLampTypeList.get(k).getLampType()) {
                                    byte[] bitmapArray = null;
                                    bitmapArray = com.dalvevio.common.Base64.decode(layoutDetailsBean.isSwitchStatus() ?
                                            mLampTypeList.get(k).getLampSelectIco().split(",")[1]
                                            : mLampTypeList.get(k).getLampIco().split(",")[1], 0);
                                    light.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
                                }
                            }
                            mQuickAdapter.replaceAll(mLayoutDetails);
                        }
                    });
                    // Long-press opens a sheet whose third action reads uncheck or select,
                    // depending on whether the marker is showing; index 0 is cancel and does
                    // nothing.
                    light.setOnLongClickListener(new View.OnLongClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public boolean onLongClick(View v) {
                            CustomBottomSheetDialog dialog;
                            if (ivSelect.getVisibility() == View.VISIBLE) {
                                dialog = new CustomBottomSheetDialog(getActivity(),
                                        new int[]{ R.string.MsgView_SheetCancel_Action,R.string.Splc_lamp_information, R.string.Splc_uncheck_lamp });
                            } else {
                                dialog = new CustomBottomSheetDialog(getActivity(),
                                        new int[]{ R.string.MsgView_SheetCancel_Action,R.string.Splc_lamp_information, R.string.Splc_slect_lamp });
                            }
                            dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                                @Override
                                public void onActionItemClicked(int position) {
                                    switch (position) {
                                        case 1:
                                            Intent intent = new Intent(getActivity(), LampInformationActivity.class);
                                            intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                                            intent.putExtra("position", mPosition);
                                            intent.putExtra("layoutDetailsBean", layoutDetailsBean);
                                            startActivity(intent);
                                            break;
                                        case 2:
                                            // The marker is toggled first, and the select flag is
                                            // then taken from its new visibility.
                                            int item = mLayoutDetails.indexOf(layoutDetailsBean);
                                            ivSelect.setVisibility(ivSelect.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                                            mLayoutDetails.get(item).setSelect(ivSelect.getVisibility() == View.VISIBLE ? true : false);
                                            mIvSelectAll.setSelected(isAllSelect());
                                            mIvSelectAllLamp.setSelected(isAllSelect());
                                            mQuickAdapter.replaceAll(mLayoutDetails);
                                            break;
                                    }
                                }
                            });
                            dialog.show();
                            return true;
                        }
                    });
                    // The view is added before it is positioned; setX and setY then place it at
                    // the stored pattern coordinates inside the absolute layout.
                    mRlBackground.addView(view);
                    mListViews.add(view);
                    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_add_view);

                    ViewGroup.LayoutParams layoutParams1 = rl.getLayoutParams();
                    int width = layoutParams1.width;
                    int height1 = layoutParams1.height;
                    L.i(TAG, "初始化   " + view.getX() + "    " + view.getY() + "  width " + width + "  height " + height1);

                    view.setX(mLayoutDetails.get(j).getPatternX());
                    view.setY(mLayoutDetails.get(j).getPatternY());
                }
            }
        }
    }

    /**
     * Acts only when the user releases a slider; type records which slider this listener was
     * created for.
     */
    private class SeebarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int type;

        public SeebarChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isControl) {
                ToastUtils.newToast(getContext(), "正在控制中");
            } else {
                // Both sliders are sent together, whichever one moved. Brightness is slider 2 plus
                // 1, giving 1 to 100. Temperature is slider 1 plus 1, except that 0 stays 0,
                // giving 0 or 2 to 100.
                setLight(mSeekbar_light2.getProgress() + 1, mSeekbar_light1.getProgress() == 0 ? 0 : mSeekbar_light1.getProgress() + 1, type);
                seekBar.getThumbOffset();
            }
        }
    }

    /**
     * 设置灯光
     */
    private synchronized void setLight(final int w, final int t, final int select) {
        // Sends brightness and temperature to the selected lamps on a new thread. synchronized
        // covers only collecting the selection and starting the thread, so the sending itself runs
        // outside the lock.
        final List<LayoutItemsBean.LayoutDetailsBean> data = isSelectDevice();
        if (data.size() == 0) {
            ToastUtils.newToast(getActivity(), "请选择要控制的设备");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isControl = true;
                        OgeSplcModel copy = mSplcModel.copy();
                        if (isAllSelect()) {
                            copy.setLineNo(0);
                            copy.setAddress(0xFF);

                            // The percentage is scaled to 0 to 255 with integer division. For w =
                            // 50, 12750 / 100 gives 127; for w = 100 the result is 255, which a
                            // Java byte stores as -1 with the bit pattern 0xFF.
                            int warm = 255 * w / 100;
                            int cold = 255 * t / 100;
                            copy.getBrightData()[0] = (byte) warm;
                            copy.getTemperatureData()[0] = (byte) cold;

                            SeeTimeSmartSDK.setDataPenetrateWT(copy, new DefaultResponseCallback() {
                            });
                        } else {
                            // Per-lamp path: the same copy is reused, with its line and address
                            // changed for each selected lamp in turn.
                            for (int i = 0; i < data.size(); i++) {
                                copy.setLineNo(data.get(i).getLineNo());
                                copy.setAddress(data.get(i).getLampNo());

                                int warm = 255 * w / 100;
                                int cold = 255 * t / 100;
                                copy.getBrightData()[0] = (byte) warm;
                                copy.getTemperatureData()[0] = (byte) cold;

                                SeeTimeSmartSDK.setDataPenetrateWT(copy, new DefaultResponseCallback() {
                                });
                                // Commands are spaced 700 ms apart, and a sleep also follows the
                                // last one, so five lamps keep isControl true for about 3.5
                                // seconds plus send time.
                                Thread.sleep(700);
                            }
                        }
                        // isControl is cleared both here and in the catch, so a failed run still
                        // releases the controls.
                        isControl = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isControl = false;
                    }
                }
            }).start();
        }
    }


    /**
     * 场景控制
     *
     * @param scene 场景序号，从1开始
     */
    private synchronized void sceneControl(final int scene) {
        // Same flow as setLight, recalling scene number scene on the selected lamps, or on all of
        // them with one 0xFF address command.
        final List<LayoutItemsBean.LayoutDetailsBean> data = isSelectDevice();
        if (data.size() == 0) {
            ToastUtils.newToast(getActivity(), "请选择要控制的设备");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isControl = true;
                        OgeSplcModel copy = mSplcModel.copy();
                        if (isAllSelect()) {
                            copy.setLineNo(0);
                            copy.setAddress(0xFF);
                            SeeTimeSmartSDK.setScenes(copy, scene, new DefaultResponseCallback() {
                            });
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                copy.setLineNo(data.get(i).getLineNo());
                                copy.setAddress(data.get(i).getLampNo());
                                SeeTimeSmartSDK.setScenes(copy, scene, new DefaultResponseCallback() {
                                });
                                Thread.sleep(700);
                            }
                        }
                        isControl = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isControl = false;
                    }
                }
            }).start();
        }

    }

    /**
     * 保存场景
     *
     * @param scene 场景序号，从1开始
     */
    private synchronized void saveScene(final int scene) {
        // Same flow again, storing the lamps' current state into scene number scene.
        final List<LayoutItemsBean.LayoutDetailsBean> data = isSelectDevice();
        if (data.size() == 0) {
            ToastUtils.newToast(getActivity(), "请选择要控制的设备");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isControl = true;
                        OgeSplcModel copy = mSplcModel.copy();
                        if (isAllSelect()) {
                            copy.setLineNo(0);
                            copy.setAddress(0xFF);
                            SeeTimeSmartSDK.saveScenes(copy, scene, new DefaultResponseCallback() {
                            });
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                copy.setLineNo(data.get(i).getLineNo());
                                copy.setAddress(data.get(i).getLampNo());
                                SeeTimeSmartSDK.saveScenes(copy, scene, new DefaultResponseCallback() {
                                });
                                Thread.sleep(700);
                            }
                        }
                        isControl = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isControl = false;
                    }
                }
            }).start();
        }
    }

    /**
     * 设置开关
     */
    private synchronized void setSwitch(final boolean select) {
        // Unlike the other control methods, this one changes the selected details' switch flags
        // and redraws the list and the map before anything is sent, so the UI shows the new state
        // at once.
        final List<LayoutItemsBean.LayoutDetailsBean> data = new ArrayList<>();
        for (int i = 0; i < mLayoutDetails.size(); i++) {
            if (mLayoutDetails.get(i).isSelect()) {
                data.add(mLayoutDetails.get(i));
                mLayoutDetails.get(i).setSwitchStatus(select);
            }
        }
        if (data.size() == 0) {
            ToastUtils.newToast(getActivity(), "请选择要控制的设备");
        } else {
            refreshLayoutbg();
            mQuickAdapter.replaceAll(mLayoutDetails);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isControl = true;
                        OgeSplcModel copy = mSplcModel.copy();
                        if (isAllSelect()) {
                            copy.setLineNo(0);
                            copy.setAddress(0xFF);
                            SeeTimeSmartSDK.setDataPenetrateSwitch(copy, select ? 1 : 0, new DefaultResponseCallback() {
                            });
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                // The inner catch handles an interrupted sleep for each lamp, so
                                // the loop carries on with the next lamp.
                                try {
                                    copy.setLineNo(data.get(i).getLineNo());
                                    copy.setAddress(data.get(i).getLampNo());
                                    SeeTimeSmartSDK.setDataPenetrateSwitch(copy, select ? 1 : 0, new DefaultResponseCallback() {
                                    });
                                    Thread.sleep(700);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        isControl = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isControl = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Returns a new list of the selected details in list order; it is empty when nothing is
     * selected, which the control methods turn into a toast.
     */
    public List<LayoutItemsBean.LayoutDetailsBean> isSelectDevice() {
        final List<LayoutItemsBean.LayoutDetailsBean> data = new ArrayList<>();
        for (int i = 0; i < mLayoutDetails.size(); i++) {
            if (mLayoutDetails.get(i).isSelect()) {
                data.add(mLayoutDetails.get(i));
            }
        }
        return data;
    }
}
