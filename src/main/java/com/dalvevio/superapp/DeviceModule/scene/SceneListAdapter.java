/*
 * Shows user scenes in a RecyclerView, one row per model, with the scene name and an icon picked
 * from the scene type. Taps and long presses on a row pass that row's model to optional listeners.
 * The list is held by reference and getItemCount reads its size on each call, so a caller that
 * changes it must notify the adapter. One edit-mode flag decides whether each row shows its edit
 * icon; changeMode redraws the rows, while setEditMode only stores the flag.
 */
package com.dalvevio.superapp.DeviceModule.scene;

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

import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.superapp.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy.
     */
    private List<OgeUserSceneModel> mScenes;
    private ItemClickedListener mListener;
    private ItemLongClickedListener mItemLongClickedListener;
    /**
     * Read on each bind, so a change shows only on rows bound afterwards.
     */
    private boolean isEditMode=false;

    public SceneListAdapter(Context context, List<OgeUserSceneModel> list, ItemClickedListener listener) {
        this.mContext = context;
        this.mScenes = list;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it is inflated directly.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured as final so the listeners report the model bound here, not whatever the holder
        // shows later.
        final OgeUserSceneModel item = mScenes.get(position);
        holder.mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(mListener!=null){
                  mListener.onSceneItemClick(item);
              }
            }
        });
        holder.mRlContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mItemLongClickedListener!=null){
                    mItemLongClickedListener.onSceneItemLongClick(item);
                }
                // Returns true even without a listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
        holder.mTvSceneName.setText(item.getSceneName());
        // A positive ID gets its type icon; zero or a negative ID gets the fixed all-scenes icon.
        // Either way, the edit-mode check below replaces the visibility set here.
        if (item.getSceneID() > 0) {
            holder.mIvScene.setImageResource(getResourceIcon(item.getType()));
            holder.mIvItemEdit.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvScene.setImageResource(R.drawable.icon_scene_all);
            holder.mIvItemEdit.setVisibility(View.GONE);
        }
        holder.mIvItemEdit.setVisibility(isEditMode? View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mScenes.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_scene)
        ImageView mIvScene;
        @Bind(R.id.tv_scene_name)
        TextView mTvSceneName;
        @Bind(R.id.iv_triangle)
        ImageView mIvTriangle;
        @Bind(R.id.rl_scene_icon)
        RelativeLayout mRlSceneIcon;
        @Bind(R.id.iv_item_edit)
        ImageView mIvItemEdit;
        @Bind(R.id.rl_container)
        RelativeLayout mRlContainer;

        /**
         * autoSize scales the row to the screen before ButterKnife fills the fields.
         */
        ViewHolder(View convertView) {
            super(convertView);
            AutoUtils.autoSize(convertView);
            ButterKnife.bind(this, convertView);
        }
    }


    /**
     * Every position returns the same layout id, so there is only one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.list_item_main_scene;
    }

    public ItemLongClickedListener getItemLongClickedListener() {
        return mItemLongClickedListener;
    }

    public void setItemLongClickedListener(ItemLongClickedListener itemLongClickedListener) {
        mItemLongClickedListener = itemLongClickedListener;

    }

    public interface ItemLongClickedListener {
        void onSceneItemLongClick(OgeUserSceneModel model);
    }

    public interface ItemClickedListener {
        void onSceneItemClick(OgeUserSceneModel model);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Rows keep their current edit icons until the next bind; changeMode refreshes them at once.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void changeMode(boolean mode) {
        isEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Starts from the custom drawable, so types 5 and any value outside 1 to 5 keep it: type 2
     * gives s_sence_leave_home, type 9 gives s_sence_custom.
     */
    public int getResourceIcon(int type) {
        int rid = R.drawable.s_sence_custom;
        switch (type) {
            case 1:
                rid = R.drawable.s_sence_go_home;//回家
                break;
            case 2:
                rid = R.drawable.s_sence_leave_home;//离家
                break;
            case 3:
                // Types 3 and 4 share the same sleep drawable.
                rid = R.drawable.s_sence_go_sleep;
                break;
            case 4:
                rid = R.drawable.s_sence_go_sleep;//睡眠
                break;
            case 5:
                rid = R.drawable.s_sence_custom;//自定义
                break;
        }

        return rid;
    }
}
