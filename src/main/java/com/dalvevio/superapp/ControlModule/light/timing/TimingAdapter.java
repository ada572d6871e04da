/*
 * Shows a RecyclerView list that mixes Section headers with OgeLightTiming rows, and reads the
 * list it was given rather than a copy. getItemViewType picks a layout resource id for each
 * position, and that id is also the view type: onCreateViewHolder inflates it directly, and
 * ViewHolder uses it to decide which child views to look up. onBindViewHolder dispatches on the
 * holder's stored type, filling timing rows in dealItem and section headers inline. Taps, long
 * presses, the toggle button and the section arrow are passed out to listeners.
 */
package com.dalvevio.superapp.ControlModule.light.timing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.view.BottomPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.ViewHolder> {

    /**
     * Also cast to Activity when a row is long-pressed, so the adapter must be built with an
     * Activity context.
     */
    private final Context mContext;
    /**
     * Every element must be a Section or an OgeLightTiming, because getItemViewType casts anything
     * that is not a Section to OgeLightTiming.
     */
    private ArrayList<Object> mDataArrayList;
    /**
     * Twenty-four-hour clock used for rows whose type is not 1, so 7:05 in the evening shows as
     * 19:05.
     */
    private SimpleDateFormat format1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * The view types are layout ids, so they stay distinct from each other and onCreateViewHolder
     * can inflate the view type as it is.
     */
    public static final int VIEW_TYPE_SECTION = R.layout.layout_order_section;
    public static final int VIEW_TYPE_ITEM_1 = R.layout.list_item_order1;
    public static final int VIEW_TYPE_ITEM_2 = R.layout.list_item_order2;
    public static final String TAG = TimingAdapter.class.getSimpleName();
    private OnItemClickListener onItemClickListener;
    private Handler handler;
    private OnToggleButtonClickListener toggleButtonClickListener;
    private OnDeleteButtonClickListener deleteBtnClickListener;

    public void notifyDataSetChange() {
        this.notifyDataSetChanged();
    }

    public TimingAdapter(Context context, ArrayList<Object> ts, OnItemClickListener onItemClickListener, SectionStateChangeListener listener) {
        mContext = context;
        mSectionStateChangeListener = listener;
        this.mDataArrayList = ts;
        this.onItemClickListener = onItemClickListener;
        handler = new Handler();
    }


    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public TimingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder ret;
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        ret = new TimingAdapter.ViewHolder(itemView, viewType);

        return ret;
    }

    /**
     * Binds one timing row. A type 1 row shows a date in timeTv and its name in timeNameTv; every
     * other type shows HH:mm in timeTv2, its name in timeNameTv2, and the repeat and style texts.
     * The unused view of each pair is set to empty text because holders are recycled, and a holder
     * last bound to the other kind of row would otherwise keep its old text.
     */
    public void dealItem(final ViewHolder holder, int position) {
        final OgeLightTiming item = (OgeLightTiming) mDataArrayList.get(position);
        if (item.getEnabled()) {
            holder.useBtn.setImageResource(R.drawable.btn_order_time_on);
        } else {
            holder.useBtn.setImageResource(R.drawable.btn_order_time_off);
        }

        if (item.getType() == 1) {
            holder.timeTv2.setText("");
            // A new formatter is built on each bind from the format_event_short_date string
            // resource, so the pattern follows the current resources.
            holder.timeTv.setText(new SimpleDateFormat(mContext.getResources().getString(R.string.format_event_short_date), Locale.getDefault()).format(item.getExecuteTimeDate()));
            holder.effectTypeTv.setVisibility(View.GONE);
            holder.repeatTv.setVisibility(View.GONE);
            holder.timeNameTv.setText(item.getTimingName(mContext));
            holder.timeNameTv2.setText("");

        } else {

            holder.timeTv2.setText(format1.format(item.getExecuteTimeDate()));
            holder.timeTv.setText("");
            holder.effectTypeTv.setVisibility(View.VISIBLE);
            holder.repeatTv.setVisibility(View.VISIBLE);
            holder.repeatTv.setText(item.getRepeatString(holder.effectTypeTv));
            holder.effectTypeTv.setText(item.getStyleString(holder.effectTypeTv));
            holder.timeNameTv.setText("");
            holder.timeNameTv2.setText(item.getTimingName(mContext));
        }


        // Listeners are set again on every bind, so each closure captures the item now at this
        // position and not the one the recycled holder showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(item);
            }
        });
        // A long press opens a three-button bottom menu. Index 0 only dismisses it, index 1
        // reports the item to deleteBtnClickListener and then dismisses, and index 2 does nothing
        // and leaves the menu open.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final BottomPopWindow bottomPopWindow = new BottomPopWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                bottomPopWindow.setBtnText(new int[]{R.string.MsgView_SheetCancel_Action, R.string.Infrared_setting_bottom, R.string.DeviceListView_ChangePic_Text});

                bottomPopWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
                    @Override
                    public void onActionClicked(int dex) {
                        switch (dex) {
                            case 0:
                                bottomPopWindow.dismiss();
                                break;
                            case 1:
                                deleteBtnClickListener.onDeleteButtonClick(item);
                                bottomPopWindow.dismiss();
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Anchors the menu to the bottom of the Activity's rl_container view, so that view
                // must exist in the hosting layout.
                bottomPopWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);

                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });
        // hs_item is looked up with the same id as container, so this replaces the click listener
        // set on that view above. A tap then reaches onItemClickListener only when that listener
        // is not null.
        holder.hs_item.setOnClickListener(new MyClickViewListener(item));
        holder.useBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toggleButtonClickListener != null) {
                    toggleButtonClickListener.onToggleButtonClickListerner(item);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(TimingAdapter.ViewHolder viewHolder, int position) {
        switch (viewHolder.viewType) {
            case VIEW_TYPE_ITEM_1:
            case VIEW_TYPE_ITEM_2:
                dealItem(viewHolder, position);
                break;

            case VIEW_TYPE_SECTION:
                final Section section = (Section) mDataArrayList.get(position);
                // A section with fewer than three items loses its arrow and is forced expanded, so
                // a collapsed section is not left without an arrow to reopen it. For example, an
                // item count of 2 hides the arrow and sets isExpanded to true. Only the Section
                // object changes here; the rows shown change when TimingAdapterHelper next
                // rebuilds the list.
                if (section.getItemsNum() < 3) {
                    viewHolder.iv_folder_arrow.setVisibility(View.GONE);
                    section.isExpanded = true;
                } else {
                    viewHolder.iv_folder_arrow.setVisibility(View.VISIBLE);
                }
                viewHolder.titleSectionTextView.setText(section.getName());

                viewHolder.iv_folder_arrow.setImageDrawable(!section.isExpanded ?
                        mContext.getResources().getDrawable(R.drawable.timing_arrow_down) :
                        mContext.getResources().getDrawable(R.drawable.timing_arrow_down));
                // The click only asks for the flipped state; the listener decides whether to apply
                // it and rebuild the list.
                viewHolder.iv_folder_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSectionStateChangeListener.onSectionStateChanged(section, !section.isExpanded);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * A Section gives VIEW_TYPE_SECTION. A timing flagged by isMutilClose, which is the single row
     * left under a collapsed section, gives VIEW_TYPE_ITEM_2, and any other timing gives
     * VIEW_TYPE_ITEM_1.
     */
    @Override
    public int getItemViewType(int position) {

        int ret = 0;
        if (isSection(position)) {
            ret = VIEW_TYPE_SECTION;
        } else {
            OgeLightTiming item = (OgeLightTiming) mDataArrayList.get(position);
            if (item.isMutilClose()) {
                ret = VIEW_TYPE_ITEM_2;
            } else {
                ret = VIEW_TYPE_ITEM_1;
            }

        }
        return ret;
    }

    public interface OnItemClickListener {
        public void onItemClickListener(OgeLightTiming ogeLightTiming);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnToggleButtonClickListener getToggleButtonClickListener() {
        return toggleButtonClickListener;
    }

    public void setToggleButtonClickListener(OnToggleButtonClickListener toggleButtonClickListener) {
        this.toggleButtonClickListener = toggleButtonClickListener;
    }

    public interface OnToggleButtonClickListener {
        public void onToggleButtonClickListerner(OgeLightTiming ogeLightTiming);
    }

    public interface OnDeleteButtonClickListener {
        public void onDeleteButtonClick(OgeLightTiming ogeLightTiming);
    }

    public TimingAdapter.OnDeleteButtonClickListener getDeleteBtnClickListener() {
        return deleteBtnClickListener;
    }

    public void setDeleteBtnClickListener(TimingAdapter.OnDeleteButtonClickListener deleteBtnClickListener) {
        this.deleteBtnClickListener = deleteBtnClickListener;
    }

    /**
     * Keeps the item captured at bind time but reads onItemClickListener at click time, so a
     * listener set later through setOnItemClickListener is the one that gets called.
     */
    private class MyClickViewListener implements View.OnClickListener {

        private OgeLightTiming item;

        public MyClickViewListener(OgeLightTiming itemtmp) {
            item = itemtmp;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(item);
            }
        }
    }

    /**
     * Looks up only the child views that exist in its own kind of layout. The other fields stay
     * null, so callers must check viewType before using them.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        RelativeLayout hs_item, outContainer;
        ImageView useBtn;
        ImageView lineTv;
        TextView titleSectionTextView;
        ImageView iv_folder_arrow;
        TextView repeatTv;
        TextView effectTypeTv;
        TextView timeTv;
        TextView timeTv2;
        TextView timeNameTv;
        TextView timeNameTv2;
        TextView typeTv;
        ImageView clockIv;
        View view;
        RelativeLayout container;

        public ViewHolder(View itemView, int
                viewType) {
            super(itemView);
            this.viewType = viewType;
            view = itemView;
            if (viewType == VIEW_TYPE_ITEM_1 || viewType == VIEW_TYPE_ITEM_2) {


                timeNameTv = (TextView) itemView.findViewById(R.id.tv_timing_tag);
                timeNameTv2 = (TextView) itemView.findViewById(R.id.tv_timing_tag_2);
                outContainer = (RelativeLayout) itemView.findViewById(R.id.rl_out_container);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_timeline_container);
                typeTv = (TextView) itemView.findViewById(R.id.tv_timeline_type);
                timeTv = (TextView) itemView.findViewById(R.id.tv_timeline_time);
                timeTv2 = (TextView) itemView.findViewById(R.id.tv_timeline_time_2);
                effectTypeTv = (TextView) itemView.findViewById(R.id.tv_timeline_effect_type);
                repeatTv = (TextView) itemView.findViewById(R.id.tv_timeline_repeat);
                useBtn = (ImageView) itemView.findViewById(R.id.btn_timeline_used);
                hs_item = (RelativeLayout) itemView.findViewById(R.id.rl_timeline_container);
            } else {
                titleSectionTextView = (TextView) itemView.findViewById(R.id.text_section_title);
                iv_folder_arrow = (ImageView) itemView.findViewById(R.id.iv_folder_arrow);
            }
        }
    }

}
