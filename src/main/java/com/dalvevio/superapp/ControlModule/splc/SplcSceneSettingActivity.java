/*
 * Loads the function-key tasks of the current SPLC device through
 * SeeTimeSmartSDK.readFunctionKeys, lets the user edit one task at a time, and writes the whole
 * mModel back with writeFunctionKeys from the navigation bar's right button. When the read
 * succeeds with both a long-press and a short-press list, initData builds the line, scene,
 * key-grid, seek-bar and picker controls. The task being edited, mFunctionKeyTaskModel, is picked
 * by the grid position index and by pressType. Widget listeners write their values into that task,
 * while refresh and initControlType copy the task's values back into the widgets. Click handlers
 * read the lists, so initData must have run before they are used.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.PixelUtils;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeFunctionKeyModel;
import com.dalvevio.data.model.OgeFunctionKeyTaskModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.SplcSceneSettingDialog;
import com.dalvevio.superapp.view.TextMoveLayout;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SplcSceneSettingActivity extends BaseControlActivity {
    private static final String TAG = "SplcSceneSettingActivity";
    /**
     * Device cast from mCommonDevice in onCreate; it supplies the line count and is passed to both
     * SDK calls.
     */
    private OgeSplcModel mSplcModel;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_short_press)
    TextView mTvShortPress;
    @Bind(R.id.tv_long_press)
    TextView mTvLongPress;
    @Bind(R.id.recycleview)
    RecyclerView mRecycleview;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
    @Bind(R.id.ll_rout)
    LinearLayout mLlRout;
    @Bind(R.id.tv_lamp_num)
    TextView mTvLampNum;
    @Bind(R.id.tv_lamp_group)
    TextView mTvLampGroup;
    @Bind(R.id.control_lamp)
    NumberPickerView mControlLamp;
    @Bind(R.id.control_type)
    NumberPickerView mControlType;
    @Bind(R.id.ll_seekbars)
    LinearLayout mLlSeekbars;
    private SeekBar seekbar_light_1;
    private SeekBar seekbar_light_2;
    @Bind(R.id.tv_open)
    TextView mTvOpen;
    @Bind(R.id.tv_close)
    TextView mTvClose;
    @Bind(R.id.rl_open)
    RelativeLayout mRlOpen;
    @Bind(R.id.tv_scene_1)
    TextView mTvScene1;
    @Bind(R.id.tv_scene_2)
    TextView mTvScene2;
    @Bind(R.id.tv_scene_3)
    TextView mTvScene3;
    @Bind(R.id.tv_scene_4)
    TextView mTvScene4;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.rl_scenes)
    RelativeLayout mRlScenes;
    /**
     * Grid position of the selected function key; the short and long lists share it, so switching
     * press type keeps the same key.
     */
    private int index = 0;
    /**
     * 1 selects the short-press list and 0 the long-press list; it starts at 1 to match the
     * short-press tab selected in initData.
     */
    private int pressType = 1;
    private List<OgeFunctionKeyTaskModel> mLongFunctionKeyTaskModels;
    private List<OgeFunctionKeyTaskModel> mShortFunctionKeyTaskModels;
    private CommonAdapter<OgeFunctionKeyTaskModel> mCommonAdapter;
    /**
     * Task currently shown; taken from one of the two lists, and every picker, seek bar and button
     * listener writes into it.
     */
    private OgeFunctionKeyTaskModel mFunctionKeyTaskModel;
    /**
     * One label per line, plus a last entry that stands for all lines.
     */
    private TextView[] mRoutTvs;
    private SplcSceneSettingDialog mDialog;
    /**
     * 0 when the lamp picker holds a lamp number, 1 when it holds a group number; group addresses
     * are stored with 128 added.
     */
    private int lampType = 0;
    private int screenWidth;
    private LinearLayout mWhiteParentView;
    private TextMoveLayout whiteTextMoveLayout;
    private PixelUtils mColorUtils;
    TextView[] tvScene = new TextView[4];
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Left margin of the first child of the white seek-bar row, added when positioning the moving
     * percentage label.
     */
    private int mLeftMargin;
    private TextPaint mPaint;
    /**
     * Placeholder until the read callback replaces it with the device's result; this object is
     * what the save button writes.
     */
    private OgeFunctionKeyModel mModel = new OgeFunctionKeyModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_scene_setting);
        ButterKnife.bind(this);
        // If mCommonDevice is not an OgeSplcModel the cast throws, initViews is skipped and the
        // exception is only printed.
        try {
            mSplcModel = (OgeSplcModel) mCommonDevice;
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        showLoading();
        SeeTimeSmartSDK.readFunctionKeys(mSplcModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void timeout(IRequest request) {

            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The result is cast without a check; both lists must be non-empty because
                // initData reads element 0 of the short list and uses a shared index into both.
                mModel = (OgeFunctionKeyModel) response.getResult();
                mLongFunctionKeyTaskModels = mModel.getOgeLongFunctionKeyTaskModels();
                mShortFunctionKeyTaskModels = mModel.getOgeShortFunctionKeyTaskModels();
                // When either list is empty initData is not run, so the editing views are never
                // set up.
                if (mLongFunctionKeyTaskModels.size() > 0 && mShortFunctionKeyTaskModels.size() > 0) {
                    initData();
                }
            }
        });
    }

    private void initData() {
        mScrollView.setVisibility(View.VISIBLE);
        // Editing starts on short-press key 0, which matches the initial index 0 and pressType 1.
        mFunctionKeyTaskModel = mShortFunctionKeyTaskModels.get(0);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving sends the complete model, not just the current task; only success shows
                // the toast and closes, so after an error or timeout the screen stays open for
                // another try.
                SeeTimeSmartSDK.writeFunctionKeys(mSplcModel, mModel, new DefaultResponseCallback() {
                    @Override
                    public void error(IRequest request, IResponse response) {

                    }

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        ToastUtils.newToast(SplcSceneSettingActivity.this, "保存成功");
                        finish();
                    }
                });

            }
        });
        //初始化回路
        int mutiShunt;
        // Caps the number of line labels at 4. For example, a shunt count of 6 gives 4 line labels
        // plus the all-lines entry (5 entries), and a count of 2 gives 3 entries.
        if (mSplcModel.getMutilShunt() > 4) {
            mutiShunt = 4;
        } else mutiShunt = mSplcModel.getMutilShunt();
        mRoutTvs = new TextView[mutiShunt + 1];
        for (int i = 0; i < mRoutTvs.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without attaching, so that addView on the next lines adds it exactly once.
            View view = inflater.inflate(R.layout.item_timing_line, mLlRout, false);
            final TextView line = (TextView) view.findViewById(R.id.line);
            if (i == mRoutTvs.length - 1) {
                line.setText("所有路线");
            } else
                line.setText("线路" + (i + 1));
            mLlRout.addView(view);
            mRoutTvs[i] = line;
        }
        initViewWithLine();
        for (int i = 0; i < mRoutTvs.length; i++) {
            final int j = i;
            mRoutTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (j == mRoutTvs.length - 1) {
                        mFunctionKeyTaskModel.setLineNo(0);
                    } else mFunctionKeyTaskModel.setLineNo(j + 1);
                    initViewWithLine();
                }
            });
        }
        //初始化场景
        tvScene = new TextView[]{mTvScene1, mTvScene2, mTvScene3, mTvScene4};
        for (int i = 0; i < tvScene.length; i++) {
            final int finalI = i;
            tvScene[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scene numbers are 1-based, so label i selects scene i + 1.
                    initViewWithScene(finalI + 1);
                    mFunctionKeyTaskModel.setScenesNuber(finalI + 1);
                }
            });
        }
        //初始化适配器
        mCommonAdapter = new CommonAdapter<OgeFunctionKeyTaskModel>(this,
                R.layout.rv_item_function, mLongFunctionKeyTaskModels) {
            @Override
            protected void convert(ViewHolder holder, OgeFunctionKeyTaskModel model, final int position) {
                holder.setText(R.id.tv_function, "功能键" + (position + 1));
                holder.getView(R.id.tv_function).setSelected(index == position);
                holder.getView(R.id.tv_function).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping key 1 always switches the editor back to short press before the
                        // task is chosen.
                        if (position == 0) {
                            pressType = 1;
                            mTvLongPress.setSelected(false);
                            mTvShortPress.setSelected(true);
                        }
                        mFunctionKeyTaskModel = pressType == 0 ? mLongFunctionKeyTaskModels.get(position) : mShortFunctionKeyTaskModels.get(position);
                        index = position;
                        refresh();
                        // Rebinding redraws every cell, so the highlight moves to the new index
                        // that convert compares against.
                        mCommonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycleview.setAdapter(mCommonAdapter);
        //初始化seekbar
        mColorUtils = new PixelUtils(BitmapFactory.decodeResource(
                getResources(), R.drawable.seekbar_progress_splc_temp));
        // Only the ll_seek_2 row gets the moving percentage label; the ll_seek_1 row is wired
        // without one.
        mWhiteParentView = (LinearLayout) mLlSeekbars.findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
        seekbar_light_2 = (SeekBar) mLlSeekbars.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        whiteTextMoveLayout = (TextMoveLayout) mLlSeekbars.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
        setMoveTextView(seekbar_light_2, whiteTextMoveLayout);
        getChildenLayoutParams(mWhiteParentView);
        TextView whiteTextView = (TextView) whiteTextMoveLayout.getChildAt(0);
        // Type 1 marks the W seek bar (row 2) and type 0 the T seek bar (row 1); both listeners
        // get the same label, but only type 1 moves or updates it.
        seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(whiteTextView, 1));
        seekbar_light_1 = (SeekBar) mLlSeekbars.findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
        seekbar_light_1.setOnSeekBarChangeListener(new SeebarChangeListener(whiteTextView, 0));
        // A max of 99 gives progress 0..99, which the listeners store and show as 1..100.
        seekbar_light_1.setMax(99);
        seekbar_light_2.setMax(99);
        //短长按默认短按
        mTvShortPress.setSelected(true);
        mTvLongPress.setSelected(false);
        //延时时间监听
        mPickerHour.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                if (scrollState == 0) {
                    // Delay is stored as total minutes, for example hour 2 and minute 15 give 135.
                    // Both pickers recompute from both values, so settling either one commits the
                    // total.
                    int value = mPickerHour.getValue() * 60 + mPickerMinute.getValue();
                    mFunctionKeyTaskModel.setDelayMinutes(value);
                }
            }
        });
        mPickerMinute.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                if (scrollState == 0) {
                    int value = mPickerHour.getValue() * 60 + mPickerMinute.getValue();
                    mFunctionKeyTaskModel.setDelayMinutes(value);
                }
            }
        });
        //控制类型监听
        mControlType.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                if (scrollState == 0) {
                    // Reuses the dialog while it is showing and only re-inits it for the new type;
                    // otherwise it creates a new dialog for the picked type.
                    if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = new SplcSceneSettingDialog(SplcSceneSettingActivity.this, view.getValue());
                    } else mDialog.initView(view.getValue());
                    // Preloads each dialog type with default values: switch 1, W 30 and T 50, or
                    // scene 1, depending on the type.
                    switch (view.getValue()) {
                        case 0:
                            mDialog.setSwitch(1);
                            break;
                        case 1:
                            mDialog.setW(30);
                            mDialog.setT(50);
                            break;
                        case 2:
                            mDialog.setW(30);
                            break;
                        case 3:
                            mDialog.setT(50);
                            break;
                        case 4:
                            mDialog.setScene(1);
                            break;
                        case 5:
                            mDialog.setScene(1);
                            break;
                    }
                    mDialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling re-renders from the unchanged task, which also moves the
                            // type picker back to the task's stored act type.
                            initControlType();
                            if (mDialog != null)
                                mDialog.dismisss();
                        }
                    });
                    mDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Maps picker index 0..5 to act types 193..198 in order and copies
                            // only the fields that type uses. It reads the picker again at click
                            // time, not the value captured when the dialog opened.
                            switch (mControlType.getValue()) {
                                case 0:
                                    mFunctionKeyTaskModel.setActType(193);
                                    mFunctionKeyTaskModel.setSwitchStatus(mDialog.getSwitchState());
                                    break;
                                case 1:
                                    mFunctionKeyTaskModel.setActType(194);
                                    mFunctionKeyTaskModel.setT(mDialog.getT());
                                    mFunctionKeyTaskModel.setW(mDialog.getW());
                                    break;
                                case 2:
                                    mFunctionKeyTaskModel.setActType(195);
                                    mFunctionKeyTaskModel.setW(mDialog.getW());
                                    break;
                                case 3:
                                    mFunctionKeyTaskModel.setActType(196);
                                    mFunctionKeyTaskModel.setT(mDialog.getT());
                                    break;
                                case 4:
                                    mFunctionKeyTaskModel.setActType(197);
                                    mFunctionKeyTaskModel.setScenesNuber(mDialog.getSecenPosition());
                                    break;
                                case 5:
                                    mFunctionKeyTaskModel.setActType(198);
                                    mFunctionKeyTaskModel.setScenesNuber(mDialog.getSecenPosition());
                                    break;
                            }
                            // Re-renders so the panels match the act type just stored.
                            initControlType();
                            if (mDialog != null)
                                mDialog.dismisss();
                        }
                    });
                }
            }
        });
        //控制灯
        mControlLamp.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                if (scrollState == 0) {
                    if (lampType == 0) {
                        // Picker value 0 is stored as address 0xff; a lamp number is stored as is
                        // and a group number with 128 added. For example, lamp 5 becomes 5 and
                        // group 3 becomes 131.
                        mFunctionKeyTaskModel.setAddress(mControlLamp.getValue() != 0 ? mControlLamp.getValue() : 0xff);
                    } else
                        mFunctionKeyTaskModel.setAddress(mControlLamp.getValue() != 0 ? mControlLamp.getValue() + 128 : 0xff);
                }
            }
        });
        // Pushes the first task's values into all the widgets now that the listeners are set.
        refresh();
    }

    /**
     * 回路选择
     */
    private void initViewWithLine() {
        for (int i = 0; i < mRoutTvs.length; i++) {
            mRoutTvs[i].setSelected(false);
        }
        if (mFunctionKeyTaskModel.getLineNo() == 0) {
            mRoutTvs[mRoutTvs.length - 1].setSelected(true);
        } else if (mFunctionKeyTaskModel.getLineNo() < mRoutTvs.length) {
            mRoutTvs[mFunctionKeyTaskModel.getLineNo() - 1].setSelected(true);
        }
    }

    /**
     * 场景选择
     *
     * @param position
     */
    private void initViewWithScene(int position) {
        // Expects a scene from 1 to 4. Any other value, such as 0, makes the index out of range;
        // the exception is caught after all labels are cleared, so none stays selected.
        try {
            for (int i = 0; i < tvScene.length; i++) {
                tvScene[i].setSelected(false);
            }
            tvScene[position - 1].setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the picker encoding: 135 minutes gives hour 2 and minute 15. Addresses 1..127 are
     * read as lamp numbers, 129..254 as groups (address minus 128), and anything else, such as 0,
     * 128 or 0xff, shows picker value 0 in lamp-number mode.
     */
    private void refresh() {
        int delayMinutes = mFunctionKeyTaskModel.getDelayMinutes();
        int hour = delayMinutes / 60;
        int min = delayMinutes % 60;
        mPickerHour.setPickedIndexRelativeToRaw(hour);
        mPickerMinute.setPickedIndexRelativeToRaw(min);
        int address = mFunctionKeyTaskModel.getAddress();
        // Reset first so a task with a lamp-number address never keeps group mode from the
        // previously shown task.
        lampType = 0;
        if (address > 0 && address < 128) {
            mControlLamp.setPickedIndexRelativeToRaw(address);
            mTvLampNum.setSelected(true);
            mTvLampGroup.setSelected(false);
        } else if (address > 128 && address < 255) {
            // The group labels are set before picking, so that the index refers to the group list.
            mControlLamp.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.splc_scene_lamp_group), mControlLamp.getValue(), true);
            mControlLamp.setPickedIndexRelativeToRaw(address - 128);
            lampType = 1;
            mTvLampNum.setSelected(false);
            mTvLampGroup.setSelected(true);
        } else {
            mControlLamp.setPickedIndexRelativeToRaw(0);
            mTvLampNum.setSelected(true);
            mTvLampGroup.setSelected(false);
        }
        initControlType();
        initViewWithLine();
    }

    /**
     * Shows the panel for the task's act type and moves the type picker to its index 0..5, the
     * reverse of the dialog's positive-button mapping. An act type outside 193..198 leaves every
     * view as it was.
     */
    public void initControlType() {
        switch (mFunctionKeyTaskModel.getActType()) {
            case 193:
                mRlOpen.setVisibility(View.VISIBLE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.GONE);
                int switchStatus = mFunctionKeyTaskModel.getSwitchStatus();
                // Any non-zero switch status is shown as open; only 0 is shown as closed.
                mTvOpen.setSelected(switchStatus != 0);
                mTvClose.setSelected(!(switchStatus != 0));
                mControlType.setPickedIndexRelativeToRaw(0);
                break;
            case 194:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                // Type 194 shows both seek-bar rows, 195 only the W row (seek 2), and 196 only the
                // T row (seek 1).
                this.mLlSeekbars.findViewById(R.id.ll_seek_1).setVisibility(View.VISIBLE);
                this.mLlSeekbars.findViewById(R.id.ll_seek_2).setVisibility(View.VISIBLE);
                seekbar_light_2.setProgress(mFunctionKeyTaskModel.getW());
                seekbar_light_1.setProgress(mFunctionKeyTaskModel.getT());
                mControlType.setPickedIndexRelativeToRaw(1);
                break;
            case 195:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                this.mLlSeekbars.findViewById(R.id.ll_seek_2).setVisibility(View.VISIBLE);
                this.mLlSeekbars.findViewById(R.id.ll_seek_1).setVisibility(View.GONE);
                seekbar_light_2.setProgress(mFunctionKeyTaskModel.getW());
                mControlType.setPickedIndexRelativeToRaw(2);
                break;
            case 196:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.VISIBLE);
                mRlScenes.setVisibility(View.GONE);
                this.mLlSeekbars.findViewById(R.id.ll_seek_2).setVisibility(View.GONE);
                this.mLlSeekbars.findViewById(R.id.ll_seek_1).setVisibility(View.VISIBLE);
                seekbar_light_1.setProgress(mFunctionKeyTaskModel.getT());
                mControlType.setPickedIndexRelativeToRaw(3);
                break;
            case 197:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.VISIBLE);
                int scenesNuber = mFunctionKeyTaskModel.getScenesNuber();
                initViewWithScene(scenesNuber);
                mControlType.setPickedIndexRelativeToRaw(4);
                break;
            case 198:
                mRlOpen.setVisibility(View.GONE);
                mLlSeekbars.setVisibility(View.GONE);
                mRlScenes.setVisibility(View.VISIBLE);
                int scenes = mFunctionKeyTaskModel.getScenesNuber();
                initViewWithScene(scenes);
                mControlType.setPickedIndexRelativeToRaw(5);
                break;
        }

    }

    /**
     * Expects the first child to carry margin layout params; the cast throws otherwise.
     */
    private void getChildenLayoutParams(LinearLayout whiteParentView) {
        View childAt = whiteParentView.getChildAt(0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
        mLeftMargin = layoutParams.leftMargin;
    }

    /**
     * Adds a label that spans the screen width and is 50 px tall, then gives it an initial layout.
     * The pre-draw listener repositions it and sets it to progress + 1 percent on every frame;
     * returning true lets drawing go on.
     */
    private void setMoveTextView(final SeekBar seekBar, TextMoveLayout
            whiteTextMoveLayout) {
        final TextView moveText = new TextView(this);
        moveText.setText("1%");
        moveText.setTextColor(getResources().getColor(R.color.bg_999999));
        moveText.setTextSize(10);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        layoutParams = new ViewGroup.LayoutParams(
                screenWidth, 50);
        whiteTextMoveLayout.addView(moveText, layoutParams);
        moveText.layout(5, 20, screenWidth, 80);
        final ViewTreeObserver vto = seekBar.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setMoveTextLayout(seekBar, moveText);
                moveText.setText(seekBar.getProgress() + 1 + "%");
                return true;
            }
        });
    }

    /**
     * Places the label's left edge at the progress share of the drawable width, minus half the
     * text width, plus the row margin. For example, a width of 600, max 99 and progress 33 give
     * 200, and a 20-unit text width moves it to 190 plus the margin.
     */
    private void setMoveTextLayout(SeekBar whiteseekBar, TextView textView) {
        if (mPaint == null) {
            mPaint = new TextPaint();
        }
        float textW = mPaint.measureText(textView.getText().toString().trim());
        Rect progressDRect = whiteseekBar.getProgressDrawable().getBounds();// 获得应用到进度条上的图片的边界
        int progressDWidth = progressDRect.width();// 获得进度条上图片的宽度
        int objWidth = whiteseekBar.getMax();// 获得进度条的最大量
        int progressWidth = progressDWidth * whiteseekBar.getProgress() / objWidth;// 计算progress在当前进度条上的真实宽度
        int leftMategin = (int) (progressWidth - textW / 2 + ScreenUtils.px2dip(this, mLeftMargin));
        textView.layout(leftMategin, 20, screenWidth, 80);// 布局textView
    }

    /**
     * Press-type taps keep the current index and reload the task from the other list; open and
     * close only write when the state changes; the lamp-mode taps relabel the picker, keep its
     * value and re-store the address with the same rule as the picker listener.
     */
    @OnClick({R.id.tv_short_press, R.id.tv_long_press, R.id.tv_lamp_num, R.id.tv_lamp_group, R.id.tv_open, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_short_press:
                pressType = 1;
                mTvLongPress.setSelected(false);
                mTvShortPress.setSelected(true);
                mFunctionKeyTaskModel = mShortFunctionKeyTaskModels.get(index);
                refresh();
                break;
            case R.id.tv_long_press:
                pressType = 0;
                mTvLongPress.setSelected(true);
                mTvShortPress.setSelected(false);
                mFunctionKeyTaskModel = mLongFunctionKeyTaskModels.get(index);
                refresh();
                break;
            case R.id.tv_open:
                if (!mTvOpen.isSelected()) {
                    mFunctionKeyTaskModel.setSwitchStatus(0x01);
                    mTvOpen.setSelected(true);
                    mTvClose.setSelected(false);
                }
                break;
            case R.id.tv_close:
                if (!mTvClose.isSelected()) {
                    mFunctionKeyTaskModel.setSwitchStatus(0x00);
                    mTvOpen.setSelected(false);
                    mTvClose.setSelected(true);
                }
                break;
            case R.id.tv_lamp_num:
                mTvLampNum.setSelected(true);
                mTvLampGroup.setSelected(false);
                mControlLamp.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.splc_scene_lamp_num), mControlLamp.getValue(), true);
                lampType = 0;
                mFunctionKeyTaskModel.setAddress(mControlLamp.getValue() != 0 ? mControlLamp.getValue() : 0xff);
                break;
            case R.id.tv_lamp_group:
                mTvLampNum.setSelected(false);
                mTvLampGroup.setSelected(true);
                mControlLamp.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.splc_scene_lamp_group), mControlLamp.getValue(), true);
                lampType = 1;
                mFunctionKeyTaskModel.setAddress(mControlLamp.getValue() != 0 ? mControlLamp.getValue() + 128 : 0xff);
                break;
        }
    }


    /**
     * Renders and stores one seek bar: type 1 moves the shared label and writes W, type 0 writes
     * T.
     */
    private class SeebarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private TextView textView;
        private int type;

        public SeebarChangeListener(TextView textView, int type) {
            this.textView = textView;
            this.type = type;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (type == 1) {
                //一、开始走动
                setMoveTextLayout(seekBar, textView);
                textView.setText(seekBar.getProgress() + 1 + "%");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Stores progress + 1 only when the drag ends, so W and T are kept in 1..100 for a max
            // of 99.
            if (type == 1) {
                mFunctionKeyTaskModel.setW(seekBar.getProgress() + 1);
            } else mFunctionKeyTaskModel.setT(seekBar.getProgress() + 1);
            seekBar.getThumbOffset();
        }
    }

}
