/*
 * A LitePal-persisted record of one user's device group, found by userId and by the server-side
 * groupId. Member devices are saved only as the comma-joined deviceIds string, while the device
 * list itself lives in memory. getSwitchState works out one on/off state for the whole group from
 * its devices and caches it in MyApplication.mGroupSwitchStateMap under the key "userId_groupId".
 * equals and hashCode look only at groupId.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;

import com.dalvevio.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 用户分组表Model
 */
public class OgeUserGroupModel extends DataSupport implements Serializable {
    public static final String PASS_KEY = "OgeUserGroupModel";
    private int id;
    private int userId;
    /**
     * 排序
     */
    private int sortNum;
    /**
     * 服务端数据库id
     */
    private int groupId;
    /**
     * 组名
     */
    private String groupName;
    /**
     * 该字段不保存到本地
     */
    @Column(ignore = true)
    private List<OgeCommonDeviceModel> mDeviceModels;
    /**
     * Comma-separated device IDs, persisted; setDeviceModels and setDeviceIds(List) rebuild it and
     * getDeviceModels2 splits it.
     */
    @Column(defaultValue = "")
    private String deviceIds;
    @Column(ignore = false)
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<OgeCommonDeviceModel> getDeviceModels() {
        // Lazily creates an empty list, so this never returns null; it does not load devices from
        // deviceIds.
        if (mDeviceModels == null) mDeviceModels = new ArrayList<>();
        return mDeviceModels;
    }

    public List<OgeCommonDeviceModel> getDeviceModels2() {
        // Loads from deviceIds only while the list is still null; after getDeviceModels has
        // created an empty list, that list is returned as is.
        if (mDeviceModels == null) {
            String[] dids = this.deviceIds.split(",");
            mDeviceModels = OgeCommonDeviceModel.findByDids(dids);
        }
        return mDeviceModels;
    }

    /**
     * 根据用户id,查询出当前用户的者分组下的分组
     */
    public static List<OgeUserGroupModel> findGroupByUserId(int userId) {
        return DataSupport.where("userId=?", userId + "").find(OgeUserGroupModel.class);
    }

    public boolean getSwitchState() {
        // The cached value is reused only when the devices disagree; if all devices agree, or
        // nothing is cached yet, the state is recomputed and stored.
        Boolean aBoolean = MyApplication.mGroupSwitchStateMap.get(getSwithcStateKey());
        boolean needUpdate = needUpdate();
        if (needUpdate || aBoolean == null) {
            // An empty group counts as agreeing, so it always stores and returns false.
            if (getDeviceModels().size() == 0) {
                MyApplication.mGroupSwitchStateMap.put(getSwithcStateKey(), false);
                return false;
            }
            // A device counts as on only if it is switched on and its online state is not 2; the
            // first device decides for the group.
            boolean state = getDeviceModels().get(0).isSwitchState() && getDeviceModels().get(0).getOnLineState() != 2;
            MyApplication.mGroupSwitchStateMap.put(getSwithcStateKey(), state);
            return state;
        } else {
            return aBoolean;
        }

    }

    /**
     * True when every device has the same on state as the first. For example, [on, on] gives true;
     * [on, off] gives false at index 1, and the cached value is then kept.
     */
    private boolean needUpdate() {
        boolean start = true;
        for (int i = 0; i < getDeviceModels().size(); i++) {
            // Index 0 fixes the reference value that each later device is compared with.
            if (i == 0) {
                start = getDeviceModels().get(i).isSwitchState() && getDeviceModels().get(i).getOnLineState() != 2;
            }
            boolean per_change = getDeviceModels().get(i).getOnLineState() != 2 && getDeviceModels().get(i).isSwitchState();
            if (start != per_change) return false;
        }
        return true;
    }

    public String getSwithcStateKey() {
        // For example, userId 7 and groupId 3 give "7_3".
        return userId + "_" + groupId;
    }

    /**
     * 根据用户id,将用户下的分组删除
     */
    public static void deleteGroupsByUserId(int userId) {
        DataSupport.deleteAll(OgeUserGroupModel.class, "userId=?", "" + userId);
    }

    public void setDeviceModels(List<OgeCommonDeviceModel> deviceModels) {
        // A null list leaves both the device list and deviceIds unchanged.
        if (deviceModels == null) return;
        mDeviceModels = deviceModels;

        // Devices with IDs a and b give "a,b"; an empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mDeviceModels.size(); i++) {
            stringBuffer.append(deviceModels.get(i).getDeviceID());
            if (i < mDeviceModels.size() - 1) {
                stringBuffer.append(",");
            }
        }
        deviceIds = stringBuffer.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getGroupName() {
        // Null or empty names come back as "".
        return TextUtils.isEmpty(groupName) ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public OgeUserGroupModel(int id, int userId, int groupId, String groupName) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public OgeUserGroupModel() {
    }

    /**
     * 通过用户id查询分组
     */
    public static List<OgeUserGroupModel> queryGroupListByUserId(int userId) {
        return DataSupport.where("userId=?", String.valueOf(userId)).find(OgeUserGroupModel.class);
    }

    /**
     * 根据分组名称查询分组模块
     *
     * @param userId    当前用户id
     * @param groupName 分组名称
     */
    public static List<OgeUserGroupModel> queryGroupListByGroupName(int userId, String groupName) {
        return DataSupport.where("userId=? and groupName=?", String.valueOf(userId), groupName).find(OgeUserGroupModel.class);
    }

    /**
     * Builds the same joined string as setDeviceModels, but leaves the in-memory device list
     * untouched.
     */
    public void setDeviceIds(List<OgeCommonDeviceModel> selectedModels) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selectedModels.size(); i++) {
            stringBuffer.append(selectedModels.get(i).getDeviceID());
            if (i != selectedModels.size() - 1) {
                stringBuffer.append(",");
            }
        }
        deviceIds = stringBuffer.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OgeUserGroupModel that = (OgeUserGroupModel) o;

        // Groups with the same server groupId are equal even if their names, users or devices
        // differ.
        return groupId == that.groupId;

    }

    //创建一个新对象
    public OgeUserGroupModel copy() {
        // Only id, userId, groupId and groupName are carried over; sortNum, deviceIds, isChecked
        // and the device list start at their defaults.
        return new OgeUserGroupModel(id, userId, groupId, groupName);
    }

    @Override
    public int hashCode() {
        // Matches equals, so hashed collections treat groups by groupId alone.
        return groupId;
    }

    @Override
    public String toString() {
        return "OgeUserGroupModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", sortNum=" + sortNum +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                '}' + " " + super.toString();
    }
}
