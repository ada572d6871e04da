/*
 * Android fragment that controls a multi-channel lighting switch: a grid of per-channel on/off
 * toggles, a brightness seek bar with a percentage label that follows the thumb, and a color
 * temperature seek bar whose swatch color is sampled from a gradient bitmap. State lives in
 * mSplcModel, which comes from the fragment arguments and is replaced by EventBus deliveries. User
 * actions send a modified copy through SeeTimeSmartSDK, and the change is written back into
 * mSplcModel only inside the success callback when the result is true. After that, the matching
 * refresh method redraws the views.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.superapp.DeviceModule.home.BaseFragment;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.TextMoveLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SplcControlFragment extends BaseFragment {

    @Bind(R.id.ll_timing)
    LinearLayout mLlTiming;
    @Bind(R.id.ll_parent)
    LinearLayout mLlParent;
    @Bind(R.id.ll_seekbars)
    LinearLayout mLlSeekbars;
    @Bind(R.id.recycle_view)
    RecyclerView mRecycleView;
    @Bind(R.id.iv_color_fill)
    ImageView mIvColorFill;
    private CommonAdapter<String> mItemCommonAdapter;
    /**
     * Device state shared by every control; requests are built from copies, so this object changes
     * only after a successful response or a new EventBus model.
     */
    private OgeSplcModel mSplcModel;

    /**
     * Samples colors from the temperature gradient drawable; it is queried with the temperature
     * seek bar progress, using 1 in place of 0.
     */
    private PixelUtils mColorUtils;
    private LinearLayout mWhiteParentView;
    private SeekBar seekbar_light_2;
    private TextMoveLayout whiteTextMoveLayout;
    private SeekBar seekbar_light_1;
    private int screenWidth;
    private ViewGroup.LayoutParams layoutParams;
    private View rootView;//缓存Fragment view
    /**
     * Channel count, never below 1; channels are addressed as indexes 1 to mMutilShunt of the
     * switch data array, while index 0 is used for group-wide requests.
     */
    private int mMutilShunt;
    /**
     * Left margin of the first child in the brightness row, read by getChildenLayoutParams and
     * added to the label position after px2dip conversion.
     */
    private int mLeftMargin;
    /**
     * Created lazily on first use and reused for every label width measurement.
     */
    private TextPaint mPaint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so didReceiveDevice can run for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        // The same argument key is reused as the Intent extra when opening the timing list.
        mSplcModel = (OgeSplcModel) getArguments().getSerializable("OgeCommonDeviceModel");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and only inflated once, but autoSize, binding and initView
        // still run on every onCreateView call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splc_control, container, false);
        }

        AutoUtils.autoSize(rootView);
        ButterKnife.bind(this, rootView);
        // Used both as the label width and as the right edge when the label is laid out.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        initView();
        return rootView;
    }

    private void initView() {
        // Light type 1 hides the temperature row, though its seek bar is still looked up and given
        // a listener below.
        if (mSplcModel.getLightType() == 1) {
            ((RelativeLayout) rootView.findViewById(R.id.ll_seek_1)).setVisibility(View.GONE);
        }

        mColorUtils = new PixelUtils(BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_progress_splc_temp));
        // Both rows include the same layout, so each id is resolved inside its own row container
        // to avoid picking the other row's view.
        mWhiteParentView = (LinearLayout) rootView.findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
        seekbar_light_2 = (SeekBar) rootView.findViewById(R.id.ll_seek_2).findViewById(R.id.seekbar_light);
        whiteTextMoveLayout = (TextMoveLayout) rootView.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
        setMoveTextView(seekbar_light_2, whiteTextMoveLayout);

        // The pre-draw listener installed just above reads mLeftMargin only at draw time, so
        // setting it after setMoveTextView still takes effect before the first positioning.
        getChildenLayoutParams(mWhiteParentView);
        TextView whiteTextView = (TextView) whiteTextMoveLayout.getChildAt(0);
        // Type 1 is brightness; type 0 (temperature) receives the same label but never touches it.
        seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(whiteTextView, 1));
        seekbar_light_1 = (SeekBar) rootView.findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
        seekbar_light_1.setOnSeekBarChangeListener(new SeebarChangeListener(whiteTextView, 0));
        // Progress 0 to 99 is shown and sent as progress + 1, giving a 1 to 100 scale.
        seekbar_light_1.setMax(99);
        seekbar_light_2.setMax(99);

        // A reported count of 0 is treated as a single channel.
        mMutilShunt = (mSplcModel.getMutilShunt() == 0) ? 1 : mSplcModel.getMutilShunt();
        List<String> mOgeItems = new ArrayList<>();
        for (int i = 1; i <= mMutilShunt; i++) {
            mOgeItems.add(i + "路开关");
        }
        mItemCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.rv_item_splc_control_switch, mOgeItems) {
            @Override
            protected void convert(ViewHolder holder, String acMenuItem, int position) {
                holder.setText(R.id.tv_switch_text, acMenuItem);
                // Adapter position 0 maps to switch data index 1, so index 0 is never shown as a
                // toggle.
                holder.setImageResource(R.id.iv_switch, mSplcModel.getSwitchData()[position + 1] == 1 ? R.drawable.splc_control_on : R.drawable.splc_control_off);
                holder.setVisible(R.id.iv_circle, mSplcModel.getSwitchData()[position + 1] == 1);
                holder.setOnClickListener(R.id.rl_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchIndex(position + 1);
                    }
                });
            }
        };
        // Span count is the item count capped at 4; it is at least 1 because mMutilShunt is at
        // least 1.
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), mOgeItems.size() > 4 ? 4 : mOgeItems.size()));
        mRecycleView.setAdapter(mItemCommonAdapter);

        // refreshT also calls refreshColor, so the swatch color is set twice here.
        refreshOpen();
        refreshW();
        refreshT();
        refreshColor();
    }

    /**
     * Flips one channel on a copy and sends it with the index as tag; on success, the value read
     * back from the request tag is stored as that channel's new state, so a failed request leaves
     * the grid unchanged.
     */
    private void switchIndex(int index) {
        OgeSplcModel copy = mSplcModel.copy();
        copy.setSwitchStateByIndex(index, copy.getSwitchStateByIndex(index) == 0 ? 1 : 0);
        SeeTimeSmartSDK.setSwitchByIndex(copy, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                Boolean result = (Boolean) response.getResult();
                if (result) {
                    int tag = (int) request.getTag();
                    mSplcModel.setSwitchStateByIndex(index, tag);
                    refreshOpen();
                }
            }
        }, index);
    }

    /**
     * Returns true when channels 1 to mMutilShunt all share one state, whether on or off: data
     * [x,1,1] or [x,0,0] gives true, and [x,1,0] gives false. A single channel always gives true,
     * and any exception, such as a too-short array, gives false.
     */
    private boolean isSubSwitchOn(OgeSplcModel copy) {
        try {
            boolean isOn = true;
            for (int i = 1; i <= mMutilShunt; i++) {
                if (i == 1) {
                    isOn = copy.getSwitchData()[i] == 1;
                }
                if (isOn != (copy.getSwitchData()[i] == 1)) {
                    return false;
                }
            }
            return true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void refreshOpen() {
        mItemCommonAdapter.notifyDataSetChanged();
    }

    private void refreshW() {
        // Only channel 1's brightness is shown, whatever the other channels hold.
        seekbar_light_2.setProgress(mSplcModel.getW(1));
    }

    private void refreshT() {
        seekbar_light_1.setProgress(mSplcModel.getT(1));
        refreshColor();
    }

    private void refreshColor() {
        //色温条颜色同步
        GradientDrawable myGrad = (GradientDrawable) mIvColorFill.getBackground();
        // Progress 0 is looked up as pixel 1, matching the listener's swatch update.
        int color = mColorUtils.getPixel(seekbar_light_1.getProgress() == 0 ? 1 : seekbar_light_1.getProgress());
        myGrad.setColor(color);
    }

    //SeekBar 跟随滑块移动的进度文本
    private void setMoveTextView(final SeekBar seekBar, TextMoveLayout textMoveLayout) {
        // The label starts at "1%" because displayed values are progress + 1.
        final TextView textView = new TextView(getActivity());
        textView.setText("1%");
        textView.setTextColor(getResources().getColor(R.color.bg_999999));
        textView.setTextSize(10);
        layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);
        textMoveLayout.addView(textView, layoutParams);
        textView.layout(5, 20, screenWidth, 80);
        ViewTreeObserver viewTreeObserver = seekBar.getViewTreeObserver();
        // Runs before each draw of the seek bar's window and re-positions and re-texts the label;
        // returning true lets the draw proceed.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setMoveTextLayout(seekBar, textView);
                textView.setText((seekBar.getProgress() + 1) + "%");
                return true;
            }
        });
    }

    private void setMoveTextLayout(SeekBar seekBar, TextView textView) {
        if (mPaint == null) {
            mPaint = new TextPaint();
        }
        float textWidth = mPaint.measureText(textView.getText().toString().trim());
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        // Integer math before the subtraction: a track width of 600 at progress 50 with max 99
        // gives 30000 / 99 = 303; minus half a 40 px text width gives 283; then the converted left
        // margin is added.
        int thumbPos = (int) ((bounds.width() * seekBar.getProgress() / seekBar.getMax()) - textWidth / 2 + ScreenUtils.px2dip(getContext(), mLeftMargin));
        textView.layout(thumbPos, 20, screenWidth, 80);
    }

    /**
     * 计算SeekBar文本滑动范围
     */
    private void getChildenLayoutParams(LinearLayout parentView) {
        View childAt = parentView.getChildAt(0);
        // This local variable hides the layoutParams field, which stays untouched here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
        mLeftMargin = layoutParams.leftMargin;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens both here and in onDestroyView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered only for events posted with this tag; the model is replaced, but only the switch
     * grid is redrawn, not the seek bars or swatch.
     */
    @Subscriber(tag = "SplcControlActivity")
    public void didReceiveDevice(OgeSplcModel model) {
        mSplcModel = model;
        refreshOpen();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.ll_timing)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_timing:
                Intent intent = new Intent(getActivity(), SplcTimingListActivity.class);
                // Passes the current model, including any updates made by successful callbacks.
                intent.putExtra("OgeCommonDeviceModel", mSplcModel);
                startActivity(intent);
                break;
        }
    }

    /**
     * When every channel shares one state, one group request at index 0 is sent and success
     * applies setAllT. Otherwise, one request is sent per channel that is on. For example, data
     * [x,1,0,1] sends requests for channels 1 and 3 on the same copy, so the second request also
     * carries channel 1's new value.
     */
    private void setT(int T) {
        OgeSplcModel copy = mSplcModel.copy();
        boolean isAllOn = isSubSwitchOn(copy);
        DefaultResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                Boolean result = (Boolean) response.getResult();
                if (result) {
                    if (isAllOn) {
                        mSplcModel.setAllT(T);
                    } else {
                        // Uses the live model's switch data at response time, so every successful
                        // reply re-applies T to all channels that are on at that point.
                        for (int i = 1; i <= mMutilShunt; i++) {
                            if (mSplcModel.getSwitchData()[i] == 1) {
                                mSplcModel.setT(T, i);
                            }
                        }
                    }
                }
            }
        };
        if (isAllOn) {
            copy.setT(T, 0);
            SeeTimeSmartSDK.setGroupWT(copy, 0, callback);
        } else {
            for (int i = 1; i <= mMutilShunt; i++) {
                if (mSplcModel.getSwitchData()[i] == 1) {
                    copy.setT(T, i);
                    SeeTimeSmartSDK.setGroupWT(copy, i, callback);
                }
            }
        }
    }

    /**
     * Same flow as setT for brightness: one group request at index 0 when all channels share a
     * state, otherwise one request per channel that is on, sharing a single copy and callback.
     */
    private void setW(int W) {
        OgeSplcModel copy = mSplcModel.copy();
        boolean isAllOn = isSubSwitchOn(copy);
        DefaultResponseCallback callback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                Boolean result = (Boolean) response.getResult();
                if (result) {
                    if (isAllOn) {
                        mSplcModel.setAllW(W);
                    } else {
                        for (int i = 1; i <= mMutilShunt; i++) {
                            if (mSplcModel.getSwitchData()[i] == 1) {
                                mSplcModel.setW(W, i);
                            }
                        }
                    }
                }
            }
        };
        if (isAllOn) {
            copy.setW(W, 0);
            SeeTimeSmartSDK.setGroupWT(copy, 0, callback);
        } else {
            for (int i = 1; i <= mMutilShunt; i++) {
                if (mSplcModel.getSwitchData()[i] == 1) {
                    copy.setW(W, i);
                    SeeTimeSmartSDK.setGroupWT(copy, i, callback);
                }
            }
        }
    }

    /**
     * Handles both seek bars; type 1 sends brightness, and any other type sends color temperature.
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
            // Only the brightness row has a moving label, so the temperature bar skips label
            // updates.
            if (type == 1) {
                setMoveTextLayout(seekBar, textView);
                textView.setText((seekBar.getProgress() + 1) + "%");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (type == 1) {
                // Sent only when the drag ends, so the device gets a single request per gesture
                // instead of one per progress step.
                setW(seekBar.getProgress() + 1);
            } else {
                // Progress 0 sends 0, while any other value sends progress + 1, so progress 1
                // sends 2 and progress 99 sends 100; the value 1 is never sent.
                int T = (seekBar.getProgress() == 0 ? 0 : seekBar.getProgress() + 1);
                setT(T);
                //色温条颜色同步
                int color = mColorUtils.getPixel(seekBar.getProgress() == 0 ? 1 : seekBar.getProgress());
                GradientDrawable myGrad = (GradientDrawable) mIvColorFill.getBackground();
                myGrad.setColor(color);
            }
            seekBar.getThumbOffset();
        }
    }
}
