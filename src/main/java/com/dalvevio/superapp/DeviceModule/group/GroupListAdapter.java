/*
 * Adapts a list of group models to RecyclerView rows that show the group name, and forwards taps
 * to listeners set by the owner. The list is kept by reference, so the owner changes it in place
 * and then calls notifyDataSetChanged. getItemViewType returns a layout resource id chosen by
 * type, and onCreateViewHolder inflates that id directly, so every row in one adapter uses the
 * same layout.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.R;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    private Context mContext;
    private ItemLongClickedListener mItemLongClickedListener;
    private List<OgeUserGroupModel> mScenes;
    private ItemClickedListener mListener;
    private DelIconClickedListener mDelIconClickedListener;
    private boolean isEditMode = false;
    /**
     * Set at construction and used only to choose the row layout in getItemViewType.
     */
    private int type = 1;

    public GroupListAdapter(Context context, List<OgeUserGroupModel> scenes, ItemClickedListener listener, int type) {
        this.mContext = context;
        this.mScenes = scenes;
        this.mListener = listener;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is a layout resource id rather than a small index, so it is passed
        // straight to inflate; attachToRoot false leaves adding the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Listeners are set again on every bind, so a recycled holder reports the model at its
        // current position instead of one it showed earlier.
        final OgeUserGroupModel groupModel = mScenes.get(position);
        holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.mTvName.setText(groupModel.getGroupName());
        holder.mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback is null-checked, so with no listener set the tap does nothing.
                if (mListener != null)
                    mListener.onGroupItemClick(groupModel, position);
            }
        });
        holder.mRlContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickedListener != null) {
                    mItemLongClickedListener.onItemLongClick(groupModel, position);
                }
                // Returns true even when no listener is set, so the long press is always consumed
                // and no ordinary click follows it.
                return true;
            }
        });
        holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelIconClickedListener != null) {
                    mDelIconClickedListener.onDelIconClicked(groupModel);
                }
            }
        });
    }

    public ItemLongClickedListener getItemLongClickedListener() {
        return mItemLongClickedListener;
    }

    public void setItemLongClickedListener(ItemLongClickedListener itemLongClickedListener) {
        this.mItemLongClickedListener = itemLongClickedListener;
    }

    @Override
    public int getItemCount() {
        return mScenes.size();
    }

    // The view type is the row layout: type 1 = 56dp, type 2 = 62dp, otherwise 50dp
    @Override
    public int getItemViewType(int position) {
        return type == 1 ? R.layout.list_item_group_56dp :
                (type == 2 ? R.layout.list_item_group_62dp :
                        R.layout.list_item_group_50dp);
    }

    public void setDelIconClickedListener(DelIconClickedListener delIconClickedListener) {
        this.mDelIconClickedListener = delIconClickedListener;
    }

    public void changeMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public interface ItemClickedListener {
        void onGroupItemClick(OgeUserGroupModel group, int position);
    }

    public interface DelIconClickedListener {
        void onDelIconClicked(OgeUserGroupModel group);
    }

    public interface ItemLongClickedListener {
        boolean onItemLongClick(OgeUserGroupModel group, int position);
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife.bind fills its three fields
     * from the inflated row view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.rl_container)
        RelativeLayout mRlContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
