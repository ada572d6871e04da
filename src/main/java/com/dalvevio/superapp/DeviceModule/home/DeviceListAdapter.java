/*
 * Shows a list of OgeCommonDeviceModel items as rows, either in normal mode or in checkable mode,
 * chosen when the adapter is constructed. onBindViewHolder loads the icon through Glide and fills
 * in the name, state and signal. It then decides whether the switch image (mIvMore), the checkbox
 * or neither is visible, based on the virtual flag, the mode, switchVisiable and the device's main
 * type. In normal mode a row click goes to an ItemClickedListener; in checkable mode it toggles
 * the item's checked flag and redraws every row. Long clicks and switch-image clicks go to
 * optional listeners that are set after construction.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private static final String TAG = "DeviceListAdapter";
    private Context mContext;
    private List<OgeCommonDeviceModel> mDeviceModels;
    private ItemClickedListener mListener;
    private Handler mHandler;

    /**
     * There is no setter for this flag, so the mode fixed by the constructor holds for the
     * adapter's whole life.
     */
    private boolean isCheckable = false;
    /**
     * This flag is read only in onBindViewHolder, and only for non-virtual rows in normal mode, so
     * a change shows on the next rebind.
     */
    private boolean switchVisiable = true;

    public boolean isSwitchVisiable() {
        return switchVisiable;
    }

    public void setSwitchVisiable(boolean switchVisiable) {
        this.switchVisiable = switchVisiable;
    }

    public DeviceListAdapter(Context context, List<OgeCommonDeviceModel> deviceModels, ItemClickedListener listener) {
        // The three-argument form builds a normal, non-checkable adapter.
        this(context, deviceModels, listener, false);
    }

    public DeviceListAdapter(Context context, List<OgeCommonDeviceModel> deviceModels, ItemClickedListener listener, boolean isCheckable) {
        mContext = context;
        // The list is kept as given, with no copy, so changes the caller makes to it show up on
        // the next bind or count.
        mDeviceModels = deviceModels;
        mListener = listener;
        this.isCheckable = isCheckable;
    }

    /**
     * This method does not call notifyDataSetChanged; the caller has to trigger the refresh.
     */
    public void setDeviceModels(List<OgeCommonDeviceModel> deviceModels) {
        mDeviceModels = deviceModels;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries the layout resource id returned by getItemViewType, so it can be
        // inflated directly. attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // item is final so that the listeners created below capture this row's model. Because
        // those listeners are recreated on every bind, a recycled holder acts on its current item.
        final OgeCommonDeviceModel item = mDeviceModels.get(position);

        if (item instanceof OgeSwitchModel) {

        }
        //设置图标
        Glide.with(mContext).load(item.getDeviceIconUri()).error(R.drawable.loading_fail_icon).into(holder.mIvDevice);
        holder.mDeviceName.setText(item.getDeviceName());

        // For virtual devices the state text and signal icon are not filled in; they are hidden
        // further down, so old values from a recycled holder do not show.
        if (!item.isVirtualDevice()) {
            holder.mDeviceState.setText(item.getDeviceStateString());
            holder.mIvSignal.setImageResource(item.getSignalIcon());
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the model's flag and redrawing all rows makes the checkbox pick up the
                // new isChecked value through the binding below.
                if (isCheckable) {
                    item.setChecked(!item.isChecked());
                    DeviceListAdapter.this.notifyDataSetChanged();
                } else {
                    if (mListener != null) {
                        mListener.onDeviceItemClicked(item);
                    }
                }
            }
        });

        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // When no long-click listener is set this returns false, so the long press is not
                // consumed.
                boolean isResponse = false;
                if (mItemLongClickedListener != null) {
                    mItemLongClickedListener.onDeviceItemLongClicked(item);
                    isResponse = true;
                }
                return isResponse;
            }
        });

        if (isCheckable) {
            holder.mCheckBox.setChecked(item.isChecked());
        } else {
            // Rows whose main type is 2 get no switch image and no switch click handler, and the
            // visibility block below hides mIvMore for them.
            if (item.getDeviceMainType() != 2) {

                // An offline row shows the off image whatever its switch state is; for example,
                // isSwitchState true with online state 2 still gives s_btn_off.
                if (item.getOnLineState() == 2) {
                    //设备离线
                    holder.mIvMore.setImageResource(R.drawable.s_btn_off);
                } else {
                    holder.mIvMore.setImageResource(item.isSwitchState() ? R.drawable.s_btn_on : R.drawable.s_btn_off);
                }

                //更多点击事件
                holder.mIvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSwitchClickedListener != null) {
                            mSwitchClickedListener.onSwitchClicked(item);
                        }
                    }
                });
            }
        }

        // The state text and the signal icon are hidden for virtual devices, while the virtual
        // label shows only for them.
        holder.mDeviceState.setVisibility(item.isVirtualDevice() ? View.GONE : View.VISIBLE);
        holder.mIvSignal.setVisibility(item.isVirtualDevice() ? View.GONE : View.VISIBLE);
        holder.mDeviceState.setVisibility(item.isVirtualDevice() ? View.GONE : View.VISIBLE);
        holder.mIvSignal.setVisibility(item.isVirtualDevice() ? View.GONE : View.VISIBLE);
        holder.mTvVirtual.setVisibility(item.isVirtualDevice() ? View.VISIBLE : View.GONE);
        // For example, a non-virtual row in normal mode with switchVisiable true and main type 2
        // ends with both mIvMore and the checkbox GONE. With main type 1, mIvMore would be visible
        // instead.
        if (item.isVirtualDevice()) {
            holder.mIvMore.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            if (isCheckable) {
                holder.mIvMore.setVisibility(View.GONE);
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                if (switchVisiable) {
                    if (item.getDeviceMainType() != 2) {
                        holder.mIvMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.mIvMore.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIvMore.setVisibility(View.GONE);
                }
                holder.mCheckBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mDeviceModels must be non-null here, because size() is called on it directly.
        return mDeviceModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same layout id is returned for every position, so there is a single view type, and
        // it doubles as the layout that onCreateViewHolder inflates.
        return R.layout.list_item_device;
    }

    /**
     * This returns the same list instance the adapter reads from, not a copy.
     */
    public List<OgeCommonDeviceModel> getDeviceModels() {
        return mDeviceModels;
    }

    public static interface ItemClickedListener {
        void onDeviceItemClicked(OgeCommonDeviceModel item);
    }

    public static interface SwitchClickedListener {
        void onSwitchClicked(OgeCommonDeviceModel item);
    }


    public static interface ItemLongClickedListener {
        void onDeviceItemLongClicked(OgeCommonDeviceModel item);
    }

    /**
     * Both listeners stay null until their setters are called, and every use checks for null
     * first, so they are optional.
     */
    private ItemLongClickedListener mItemLongClickedListener;
    private SwitchClickedListener mSwitchClickedListener;

    public void setSwitchClickedListener(SwitchClickedListener switchClickedListener) {
        mSwitchClickedListener = switchClickedListener;
    }

    public void setItemLongClickedListener(ItemLongClickedListener itemLongClickedListener) {
        mItemLongClickedListener = itemLongClickedListener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        ImageView mIvDevice;
        ImageView mIvSignal;
        ImageView mIvMore;
        TextView mDeviceName;
        TextView mDeviceState;
        TextView mTvVirtual;
        TextView mLine;
        CheckBox mCheckBox;

        View view;

        /**
         * All child views are looked up once per holder, so binding does not search the view tree
         * again. findViewById returns null for any id the row layout lacks.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            this.view = view;
            mIvDevice = (ImageView) view.findViewById(R.id.iv_device);
            mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
            mDeviceState = (TextView) view.findViewById(R.id.tv_device_state);
            mTvVirtual = (TextView) view.findViewById(R.id.tv_virtual);
            mLine = (TextView) view.findViewById(R.id.tv_line);
            mIvSignal = (ImageView) view.findViewById(R.id.iv_device_signal);
            mIvMore = (ImageView) view.findViewById(R.id.iv_more);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
