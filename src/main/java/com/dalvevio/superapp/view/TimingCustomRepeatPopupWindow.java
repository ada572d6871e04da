/*
 * Shows a popup listing the seven weekdays with checkboxes, so the user can choose the days on
 * which a timing repeats. The timing passed in is kept by reference, and each checkbox click
 * rewrites its repeat bits through setPeriod at once. The caller's object therefore holds the
 * edits whether cancel or confirm closes the window. Confirm passes that timing, cast to
 * OgeLightTiming, to confirmClickedListener with the custom-repeat event type and then dismisses.
 * ButterKnife fills the view fields, so initViews binds them before it uses lvWeek, tvCancel or
 * tvConfirm.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.ControlModule.light.LightTimingSetActivity;
import com.dalvevio.superapp.R;

public class TimingCustomRepeatPopupWindow extends AbstractPickerPopWindow implements View.OnClickListener {
    ListAdapter listAdapter;
    /**
     * These masks are indexed in step with weekdayResIds. A day counts as selected when ANDing the
     * repeat byte with its mask gives the mask back.
     */
    private byte[] repeatBytes = new byte[]{
            (byte) 0x80,
            (byte) 0x02,
            (byte) 0x04,
            (byte) 0x08,
            (byte) 0x10,
            (byte) 0x20,
            (byte) 0x40};
    private int[] weekdayResIds = new int[]{R.string.ElectView_Sun_Text,
            R.string.ElectView_Mon_Text,
            R.string.ElectView_Tue_Text,
            R.string.ElectView_Wed_Text,
            R.string.ElectView_Thu_Text,
            R.string.ElectView_Fri_Text,
            R.string.ElectView_Sat_Text};
    /**
     * These are per-day clearing masks at the same indexes as repeatBytes. ANDing the repeat byte
     * with one removes that day's bit and keeps the others.
     */
    private byte[] againstRepeats = new byte[]{
            (byte) 0x7f,
            (byte) 0xfd,
            (byte) 0xfb,
            (byte) 0xf7,
            (byte) 0xef,
            (byte) 0xdf,
            (byte) 0xbf};

    @Bind(R.id.lv_week)
    ListView lvWeek;
    private OgeCommonTiming timing;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;

    public TimingCustomRepeatPopupWindow(Context context, int width, int height) {
        super(context, width, height);
        initViews();
    }

    public TimingCustomRepeatPopupWindow(Context context, OgeCommonTiming timing) {
        super(context);
        this.timing = timing;
        initViews();
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timing_select_custom_repeat, null);
        // Fills the @Bind fields from contentView; the adapter and click wiring below need these
        // fields to be set.
        ButterKnife.bind(this, contentView);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(mScreenWidth);
        listAdapter = new ListAdapter(mContext);
        lvWeek.setAdapter(listAdapter);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        //设置弹出窗体的高
        this.setHeight(ScreenUtils.dip2px(mContext, 470));

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.datepopwindow_anim_style);

        this.setOnDismissListener(new PopupDismissListener());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (confirmClickedListener != null) {
                    confirmClickedListener.confirm(LightTimingSetActivity.POP_TYPE_EVENT_CUSTOM_REPEAT, (OgeLightTiming) timing);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ViewHolder holder;

        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The list always has seven rows, one per weekday. The position indexes weekdayResIds,
            // repeatBytes and againstRepeats, so all three arrays must keep seven entries in the
            // same day order.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag. On every call the
            // text and checked state are set again from the current repeat byte, so a reused row
            // does not keep the previous day's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_selectweek, null);
                holder.tv_selectweek = (TextView) convertView.findViewById(R.id.tv_selectweek);
                holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if ((timing.getRepeatByte() & repeatBytes[position]) == repeatBytes[position]) {
                holder.cb_check.setChecked(true);
            }
            holder.tv_selectweek.setText(weekdayResIds[position]);
            if ((timing.getRepeatByte() & repeatBytes[position]) == repeatBytes[position]) {
                holder.cb_check.setChecked(true);
            } else {
                holder.cb_check.setChecked(false);
            }
            // A new listener is attached on every bind and captures the final position, so a
            // recycled checkbox toggles the day of the row it now shows.
            holder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the live repeat byte rather than the checkbox state. A day
                    // that is set is cleared with againstRepeats, and a day that is not set is
                    // added with repeatBytes.
                    if ((timing.getRepeatByte() & repeatBytes[position]) == repeatBytes[position])
                    {
                        //取消该天的重复
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[position]));
                    } else {
                        //添加该天的重复
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[position]));
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_selectweek;
            CheckBox cb_check;
        }
    }
}
