/*
 * Shows a bottom sheet dialog holding one button per entry of an array of string resource ids,
 * listed by a RecyclerView whose reversed layout puts index 0 at the bottom. Tapping a button
 * reports its index to the optional listener and dismisses the dialog. Each button's background,
 * divider and spacer views are chosen from its index and the array length. Dragging the sheet to
 * the hidden state also dismisses it.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevio.data.R;

public class CustomBottomSheetDialog extends BottomSheetDialog {

    private Context mContext;
    private BottomSheetAdapter adapter;
    /**
     * String resource ids, one per button; it must be non-null because the adapter reads its
     * length for the item count.
     */
    private int[] actions;
    private ActionItemClickedListener listener;

    public CustomBottomSheetDialog(@NonNull Context context, int[] actions) {
        super(context);
        this.actions = actions;
        this.mContext = context;
        init(context);

    }

    private void init(Context context) {
        // The inflated view is passed to setContentView, which attaches it, so no parent is given
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        adapter = new BottomSheetAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Reversed layout draws index 0 at the bottom edge, so the array runs from the bottom up.
        manager.setReverseLayout(true);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        setContentView(view);
        // This lookup has to follow setContentView, because the design_bottom_sheet container is
        // part of what that call builds; the transparent background lets each item's own
        // background show.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // After dismissing, the state is put back to collapsed, so the dialog is not
                    // left in the hidden state when it is shown again.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public ActionItemClickedListener getListener() {
        return listener;
    }

    public void setListener(ActionItemClickedListener listener) {
        this.listener = listener;
    }

    public interface ActionItemClickedListener {
        void onActionItemClicked(int position);
    }

    class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
            // viewType holds the layout resource id returned by getItemViewType, so it is inflated
            // directly.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the dialog is dismissed whether or not a
                    // listener is set.
                    if (listener != null) listener.onActionItemClicked(position);
                    dismiss();
                }
            });
            holder.mButton.setText(actions[position]);
            // The branches are tested in order, so index 1 never reaches the last-item branch:
            // with 3 actions, index 0 takes the first branch, 1 the second, and 2 the last-item
            // branch.
            if (position == 0) {
                holder.mButton.setBackgroundResource(R.drawable.btn_rent_white_bg_grey_selector);
                holder.mLine.setVisibility(View.GONE);
                holder.topMargin.setVisibility(View.VISIBLE);
                holder.bottomMargin.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                // With exactly 2 actions, index 1 is the top button and gets the same background
                // as index 0.
                if (actions.length == 2)
                    holder.mButton.setBackgroundResource(R.drawable.btn_rent_white_bg_grey_selector);
                else
                    holder.mButton.setBackgroundResource(R.drawable.selector_btn_half_down_rent);
                holder.mLine.setVisibility(View.GONE);
                holder.topMargin.setVisibility(View.GONE);
                holder.bottomMargin.setVisibility(View.VISIBLE);
            } else if (position == actions.length - 1) {
                holder.mButton.setBackgroundResource(R.drawable.selector_btn_half_up_rent);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.topMargin.setVisibility(View.VISIBLE);
                holder.bottomMargin.setVisibility(View.GONE);
            } else {
                // Only indices between 1 and the last one reach this branch, which needs at least
                // 4 actions.
                holder.mButton.setBackgroundResource(R.drawable.select_switch_white_background);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.topMargin.setVisibility(View.GONE);
                holder.bottomMargin.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every item uses the same layout, and its id is returned as the view type for
            // onCreateViewHolder to inflate.
            return R.layout.item_bottom_sheet;
        }

        @Override
        public int getItemCount() {
            return actions.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Looked up once per holder so that binding only sets text, backgrounds and
             * visibility.
             */
            Button mButton;
            TextView mLine;
            TextView topMargin;
            TextView bottomMargin;

            public ViewHolder(View itemView) {
                super(itemView);
                mButton = (Button) itemView.findViewById(R.id.btn_action);
                mLine = (TextView) itemView.findViewById(R.id.line);
                topMargin = (TextView) itemView.findViewById(R.id.top_margin);
                bottomMargin = (TextView) itemView.findViewById(R.id.bottom_margin);
            }
        }


    }
}
