/*
 * Popup that lets the user pick how a light timing repeats, writing the choice into the given
 * OgeLightTiming. Four fixed rows each store one period byte, notify the repeat listener and
 * dismiss; the fifth row dismisses this window and opens TimingCustomRepeatPopupWindow for the
 * same timing. When built, refreshRepeat ticks the row whose byte matches the timing's current
 * repeat byte, or writes the timing's repeat text when none matches. Views are bound through
 * ButterKnife in initViews, which must run before refreshRepeat touches them.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.ControlModule.light.LightTimingSetActivity;
import com.dalvevio.superapp.R;

public class TimingRepeatPopupWindow extends AbstractPickerPopWindow implements View.OnClickListener {
    @Bind(R.id.tv_cycle1)
    TextView tvCycle1;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.cb_check)
    ImageView cbCheck;
    @Bind(R.id.rl_cycle1)
    RelativeLayout rlCycle1;
    @Bind(R.id.tv_cycle2)
    TextView tvCycle2;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.cb_check2)
    ImageView cbCheck2;
    @Bind(R.id.rl_cycle2)
    RelativeLayout rlCycle2;
    @Bind(R.id.tv_cycle3)
    TextView tvCycle3;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.cb_check3)
    ImageView cbCheck3;
    @Bind(R.id.rl_cycle3)
    RelativeLayout rlCycle3;
    @Bind(R.id.tv_cycle4)
    TextView tvCycle4;
    @Bind(R.id.view4)
    View view4;
    @Bind(R.id.cb_check4)
    ImageView cbCheck4;
    @Bind(R.id.rl_cycle4)
    RelativeLayout rlCycle4;
    @Bind(R.id.tv_cycle5)
    TextView tvCycle5;
    @Bind(R.id.tv_zidingyi)
    TextView tvZidingyi;
    @Bind(R.id.rl_cycle5)
    RelativeLayout rlCycle5;
    @Bind(R.id.view5)
    View view5;

    /**
     * Called after a fixed row has written its period into the timing; the custom row does not
     * call it.
     */
    public interface OnRepeatItemClickedListener{
        public void repeatItemClicked(OgeLightTiming timing);
    }
    OnRepeatItemClickedListener onRepeatItemClickedListener;

    public OnRepeatItemClickedListener getOnRepeatItemClickedListener() {
        return onRepeatItemClickedListener;
    }

    public void setOnRepeatItemClickedListener(OnRepeatItemClickedListener onRepeatItemClickedListener) {
        this.onRepeatItemClickedListener = onRepeatItemClickedListener;
    }

    /**
     * Edited in place; the listener receives this same instance.
     */
    OgeLightTiming timing;

    public TimingRepeatPopupWindow(Context mContext, OgeLightTiming timing) {
        super(mContext);
        this.timing=timing;
        initViews();

        // Runs after initViews, because it sets images and text on the bound views.
        refreshRepeat(timing);
    }

    public TimingRepeatPopupWindow(Context mContext, int mScreenWidth, int mScreenHeight,OgeLightTiming timing) {
        super(mContext, mScreenWidth, mScreenHeight);
        this.timing=timing;
        initViews();

        refreshRepeat(timing);
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timing_select_repeat, null);
        // Fills the @Bind fields from the inflated layout; a missing id throws here.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setWidth(mScreenWidth);
        setHeight(ScreenUtils.dip2px(mContext, 300));
        setAnimationStyle(R.style.datepopwindow_anim_style);
        setOnDismissListener(new PopupDismissListener());

        rlCycle1.setOnClickListener(this);
        rlCycle2.setOnClickListener(this);
        rlCycle3.setOnClickListener(this);
        rlCycle4.setOnClickListener(this);
        rlCycle5.setOnClickListener(this);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cycle1:
                // Each fixed row stores the same constant that refreshRepeat tests to tick that
                // row, so a new or changed fixed option needs matching values in both places.
                timing.setPeriod((byte)0);
                if (onRepeatItemClickedListener!=null) onRepeatItemClickedListener.repeatItemClicked(timing);
                dismiss();
                break;
            case R.id.rl_cycle2:
                timing.setPeriod((byte) 0xfe);
                if (onRepeatItemClickedListener!=null) onRepeatItemClickedListener.repeatItemClicked(timing);
                dismiss();
                break;
            case R.id.rl_cycle3:
                timing.setPeriod((byte)0x3e);
                if (onRepeatItemClickedListener!=null) onRepeatItemClickedListener.repeatItemClicked(timing);
                dismiss();
                break;
            case R.id.rl_cycle4:
                timing.setPeriod((byte)0xc0);
                if (onRepeatItemClickedListener!=null) onRepeatItemClickedListener.repeatItemClicked(timing);
                dismiss();
                break;
            case R.id.rl_cycle5:
                // This window closes before the custom one opens. mActivity must be a
                // LightTimingSetActivity, or the casts below throw ClassCastException.
                dismiss();
                TimingCustomRepeatPopupWindow customRepeatPopupWindow=new TimingCustomRepeatPopupWindow(mContext,
                        timing);
                customRepeatPopupWindow.show(((LightTimingSetActivity)mActivity).getRlContainer());
                // The custom window reports through the activity's confirm handler, not through
                // onRepeatItemClickedListener.
                customRepeatPopupWindow.setConfirmClickedListener((LightTimingSetActivity) mActivity);
                break;
        }

    }


    /**
     * Resets all four ticks and the custom text first, so what is shown comes only from this
     * timing; it then tests the fixed bytes in order and returns at the first match.
     */
    private void refreshRepeat(OgeLightTiming timing) {
        cbCheck.setImageResource(R.drawable.icon_repeat_nomal);
        cbCheck2.setImageResource(R.drawable.icon_repeat_nomal);
        cbCheck3.setImageResource(R.drawable.icon_repeat_nomal);
        cbCheck4.setImageResource(R.drawable.icon_repeat_nomal);
        tvZidingyi.setText("");
        byte repeat=timing.getRepeatByte();
        View view=new View(mActivity);
        if (repeat==0){
            cbCheck.setImageResource(R.drawable.icon_repeat_selected);
            return;
        }
        // The cast matters: byte is signed, so (byte) 0xfe is -2, and comparing the byte with the
        // int 254 without the cast would never match.
        if (repeat == (byte) 0xfe) {
            cbCheck2.setImageResource(R.drawable.icon_repeat_selected);
            return;
        }
        if (repeat == (byte) 0x3e){
            cbCheck3.setImageResource(R.drawable.icon_repeat_selected);
            return;
        }
        if (repeat == (byte) 0xc0){
            cbCheck4.setImageResource(R.drawable.icon_repeat_selected);
            return;
        }


        // Reached only when the byte matches none of the four fixed values; the timing builds the
        // text with a space separator, and no tick is set.
        String repeatString=timing.getRepeatString(view," ");
        tvZidingyi.setText(repeatString);
    }



}
