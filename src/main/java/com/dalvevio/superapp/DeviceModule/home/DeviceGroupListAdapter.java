/*
 * Feeds an ExpandableListView with user groups as parent rows and each group's devices as child
 * rows. Group rows show the group name with its device count and a group switch icon; child rows
 * show icon, name, state, signal, a Bluetooth badge and a per-device switch icon. A set of
 * advertised Bluetooth names is shared with the caller: it is read and extended while child rows
 * are bound, and changed through addBluetoothDevices and clearBluetoothDevices, which redraw the
 * list. Taps on either switch icon go to the one registered OnItemSwitchClickListener.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.superapp.R;

import java.util.List;

public class DeviceGroupListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<OgeUserGroupModel> mModelList;
    /**
     * Kept by reference, so names added here are also seen in the caller's list, and the caller's
     * changes are seen here.
     */
    private List<String> mBluetoothDevices;

    public DeviceGroupListAdapter(Context context, List<OgeUserGroupModel> mModelList, List<String> bluetoothDevicesName) {
        mContext = context;
        this.mModelList = mModelList;
        mBluetoothDevices=bluetoothDevicesName;
    }

    @Override
    public OgeCommonDeviceModel getChild(int groupPos, int childPos) {
        // An out-of-range group or child index is caught and null is returned instead of throwing.
        OgeCommonDeviceModel model = null;
        try {
            model = mModelList.get(groupPos).getDeviceModels().get(childPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    @Override
    public int getGroupCount() {
        return mModelList.size();
    }


    @Override
    public int getChildrenCount(int groupPos) {
        int count = 0;
        try {
            // Missing group or device list gives a count of 0 rather than an exception.
            count = mModelList.get(groupPos).getDeviceModels().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public OgeUserGroupModel getGroup(int groupPos) {
        OgeUserGroupModel model = null;
        try {
            model = mModelList.get(groupPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    @Override
    public long getGroupId(int groupPos) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPos;
    }


    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            final OgeUserGroupModel model = getGroup(groupPosition);
            GroupHolder holder = null;
            if (convertView == null) {
                // Rows are inflated once and then reused through the holder stored in the view
                // tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.expendlist_group, null);
                holder = new GroupHolder();
                holder.mIvGroup = (ImageView) convertView.findViewById(R.id.iv_group);
                holder.mTvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.mIvSwitch = (ImageView) convertView.findViewById(R.id.iv_group_kaiguan);
                holder.mIvArrow = (ImageView) convertView.findViewById(R.id.icon_arrow);
                holder.mLineChild = (TextView) convertView.findViewById(R.id.tv_line_child);
                holder.mLineGroup = (TextView) convertView.findViewById(R.id.tv_line_group);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // If the model is null the exception is caught below and convertView is returned as it
            // came in.
            String groupName = model.getGroupName();
            // Group id 0 is shown with the R.string.Home_device_no_group text instead of its
            // stored name.
            if (model.getGroupId() == 0) {
                groupName = mContext.getString(R.string.Home_device_no_group);
            }
            holder.mTvGroupName.setText(groupName + " (" + model.getDeviceModels().size() + ")");
            // An expanded group draws the child separator line and a collapsed one the group line;
            // getChildView mirrors this for the last child.
            holder.mLineChild.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.mLineGroup.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            holder.mIvArrow.setImageResource(isExpanded ? R.drawable.icon_group_t_down : R.drawable.icon_group_t_right);
            holder.mIvSwitch.setImageResource(model.getSwitchState() ? R.drawable.select_group_open : R.drawable.select_group_close);
            // A new listener is set on each bind so a reused row reports the model now shown, not
            // the one it first held.
            holder.mIvSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSwitchClickListener != null) {
                        mOnItemSwitchClickListener.onGroupSwitchClicked(model);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OgeCommonDeviceModel item = getChild(groupPosition, childPosition);
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expendlist_child, null);
            holder = new ItemHolder();
            holder.mIvDevice = (ImageView) convertView.findViewById(R.id.iv_device);
            holder.mDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.mDeviceState = (TextView) convertView.findViewById(R.id.tv_device_state);
            holder.mLineChild = (TextView) convertView.findViewById(R.id.tv_line_child);
            holder.mLineGroup = (TextView) convertView.findViewById(R.id.tv_line_group);
            holder.mIvSignal = (ImageView) convertView.findViewById(R.id.iv_device_signal);
            holder.mIvBLE = (ImageView) convertView.findViewById(R.id.iv_device_ble);
            holder.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // On a failed load Glide shows the loading_fail_icon drawable.
        Glide.with(mContext).load(item.getDeviceIconUri()).error(R.drawable.loading_fail_icon).into(holder.mIvDevice);
        holder.mDeviceName.setText(item.getDeviceName());
        holder.mDeviceState.setText(item.getDeviceStateString());
        holder.mIvSignal.setImageResource(item.getSignalIcon());
        holder.mLineChild.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        holder.mLineGroup.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        // Only main type 5 devices take part in the Bluetooth matching below; every other type
        // hides the badge.
        if (item.getDeviceMainType() == 5) {
            try {
                String itemBLEName = item.getBLEName();
                String id = String.valueOf(item.getDeviceID());
                // Hidden first so a reused row never keeps a badge from its previous device; it is
                // shown again only on a match.
                holder.mIvBLE.setVisibility(View.GONE);
                // The device's own BLE name, if not empty, is added to the shared list, so it is
                // always among the candidates checked below.
                if (!mBluetoothDevices.contains(itemBLEName)) {
                    if (!TextUtils.isEmpty(itemBLEName)) {
                        mBluetoothDevices.add(itemBLEName);
                    }
                }
                if (mBluetoothDevices != null && mBluetoothDevices.size() > 0) {
                    // Devices are matched by their last four characters: BLE name "XY1234" matches
                    // device ID 561234 because both end in "1234". The first match shows the badge
                    // and ends the loop.
                    for (int i = 0; i < mBluetoothDevices.size(); i++) {
                        String bleName = mBluetoothDevices.get(i);
                        // A name or ID shorter than four characters makes substring throw; the
                        // catch below then leaves the badge hidden.
                        String name = bleName.substring(bleName.length() - 4, bleName.length());
                        if (name.equals(id.substring((id.length() - 4), id.length()))) {
                            holder.mIvBLE.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(itemBLEName)) {
                                String s1 = itemBLEName.substring((itemBLEName.length() - 4), itemBLEName.length());
                                String s2 = id.substring((id.length() - 4), id.length());
                                // Online only when the device's own BLE name also ends in the ID's
                                // last four digits; a match that came from another list entry
                                // shows the offline icon.
                                if (s1.equals(s2)) {
                                    holder.mDeviceState.setText(R.string.BLE_ConfigView_Bluetooth);
                                    holder.mIvBLE.setImageResource(R.drawable.icon_bluetooth_online);
                                } else {
                                    holder.mIvBLE.setImageResource(R.drawable.icon_bluetooth_offline);
                                }
                            } else {
                                holder.mIvBLE.setImageResource(R.drawable.icon_bluetooth_offline);
                            }
                            break;
                        }
                    }
                } else {
                    holder.mIvBLE.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.mIvBLE.setVisibility(View.GONE);
        }
        // Main type 2 devices get no switch icon at all.
        if (item.getDeviceMainType() != 2) {
            holder.mIvMore.setVisibility(View.VISIBLE);
            // Lights whose product attribute at index 4 equals 4 take their on/off state from
            // their channel values instead of the single switch flag.
            if (item instanceof OgeLightModel && item.getProductAttribute()[4] == 4) {
                // Masking with 0xFF keeps the low eight bits, so the channel count is 0 to 255.
                int moduleChannelNumAttr = item.getProductAttribute()[2] & 0xFF;
                byte[] rgbwt = ((OgeLightModel) item).getRGBWT();
                holder.mIvMore.setImageResource(isSubSwitchOn(moduleChannelNumAttr, rgbwt) ? R.drawable.select_child_open : R.drawable.select_child_close);
            } else {
                // Online state 2 without a Bluetooth connection shows the pressed icon instead of
                // an on/off state.
                if (item.getOnLineState() == 2 && !item.isBleOnLine()) {
                    holder.mIvMore.setImageResource(R.drawable.icon_child_press);
                } else {
                    item.isSwitchState();
                    holder.mIvMore.setImageResource(item.isSwitchState() ? R.drawable.select_child_open : R.drawable.select_child_close);
                }
            }
            holder.mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSwitchClickListener != null) {
                        mOnItemSwitchClickListener.onChildSwitchClicked(item);
                    }
                }
            });
        } else {
            holder.mIvMore.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns off click
     * reporting.
     */
    private OnItemSwitchClickListener mOnItemSwitchClickListener;

    public OnItemSwitchClickListener getOnItemSwitchClickListener() {
        return mOnItemSwitchClickListener;
    }

    public void setOnItemSwitchClickListener(OnItemSwitchClickListener onItemSwitchClickListener) {
        mOnItemSwitchClickListener = onItemSwitchClickListener;
    }

    public interface OnItemSwitchClickListener {
        void onGroupSwitchClicked(OgeUserGroupModel model);

        void onChildSwitchClicked(OgeCommonDeviceModel model);
    }

    class GroupHolder {
        ImageView mIvGroup;
        TextView mTvGroupName;
        ImageView mIvSwitch;
        ImageView mIvArrow;
        TextView mLineChild;
        TextView mLineGroup;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the change to be drawn.
     */
    public void setGroupModel(List<OgeUserGroupModel> list) {
        mModelList = list;
    }

    class ItemHolder {
        ImageView mIvDevice;
        TextView mDeviceName;
        TextView mDeviceState;
        ImageView mIvSignal;
        ImageView mIvBLE;
        ImageView mIvMore;
        TextView mLineChild;
        TextView mLineGroup;
    }

    /**
     * Returns true when any of the first moduleChannelNumAttr bytes equals 1. With count 3 and
     * values {0, 1, 0}, it stops at index 1 and returns true. A null or too short array is caught,
     * and whatever was found up to that point is returned.
     */
    private boolean isSubSwitchOn(int moduleChannelNumAttr, byte[] rgbwt) {
        boolean isSubOn = false;
        try {
            for (int i = 0; i < moduleChannelNumAttr; i++) {
                if (rgbwt[i] == 1) {
                    isSubOn = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSubOn;
    }

    public void addBluetoothDevices(String bluetoothDevicesName) {
        // Duplicates are ignored; only a new name triggers a redraw.
        if(!mBluetoothDevices.contains(bluetoothDevicesName)){
            mBluetoothDevices.add(bluetoothDevicesName);
            notifyDataSetChanged();
        }
    }

    public void clearBluetoothDevices() {
        if(mBluetoothDevices!=null){
            // Clears the list shared with the caller, then redraws so every Bluetooth badge is
            // recomputed.
            mBluetoothDevices.clear();
            notifyDataSetChanged();
        }
    }
}
