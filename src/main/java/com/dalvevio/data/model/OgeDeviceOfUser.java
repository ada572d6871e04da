/*
 * Stores and queries the link between a device and a user as a LitePal row, holding the user's
 * role, the stored passwords and the sync flags for upload and deletion. The static finders build
 * where-clauses on deviceId and userId and return the first match, a list, or an array of device
 * ids, falling back to null or an empty result when given an id of 0. getPasswrodDecrypt picks
 * which stored password to decode from userType, and the device models call it when building
 * control commands. save, update and delete are synchronized on the instance.
 */
package com.dalvevio.data.model;

import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OgeDeviceOfUser extends DataSupport implements Serializable {

    public static final int USER_TYPE_ADMIN = 1;
    public static final int USER_TYPE_NORMAL = 2;
    private static final String TAG = OgeDeviceOfUser.class.getSimpleName();

    private byte[] authCode;
    private int id;
    private int deviceId;
    private int userId;
    // 管理员还是普通用户 USER_TYPE_ADMIN=1 管理员 USER_TYPE_NORMAL 普通用户
    private int userType;
    /**
     * Password decoded for admin links (userType 1) by getPasswrodDecrypt; passwordNomal is the
     * one decoded for every other userType.
     */
    private String passwrod;
    private String passwordNomal;
    private boolean isUpload;
    private boolean isDeleted;// 用户在app上删除了该设备的标识
    private boolean isDeletedUpload;// 删除的设备是否已经上传给服务器
    private int reportType;
    /**
     * Printed under the label resetVersion by toString.
     */
    private int recoveryVersion;
    private boolean isRecoverDeletedUpload;

    public byte[] getAuthCode() {
        return authCode;
    }

    public void setAuthCode(byte[] authCode) {
        this.authCode = authCode;
    }

    public String getPasswordNomal() {
        return passwordNomal;
    }

    public void setPasswordNomal(String passwordNomal) {
        this.passwordNomal = passwordNomal;
    }

    public int getRecoveryVersion() {
        return recoveryVersion;
    }

    public void setRecoveryVersion(int recoveryVersion) {
        this.recoveryVersion = recoveryVersion;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isDeletedUpload() {
        return isDeletedUpload;
    }

    public void setDeletedUpload(boolean deletedUpload) {
        isDeletedUpload = deletedUpload;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isRecoverDeletedUpload() {
        return isRecoverDeletedUpload;
    }

    public void setRecoverDeletedUpload(boolean recoverDeletedUpload) {
        isRecoverDeletedUpload = recoverDeletedUpload;
    }

    /**
     * 公开方法，获取OgeDeviceOfUser对象,需要传入DID和UID
     *
     * @param DID
     * @param UID
     * @return
     */
    public static OgeDeviceOfUser findByDeviceAndUid(int DID, int UID) {
        // Either id being 0 returns before any query runs. The log text names only the first zero
        // id it finds: DID=0 logs deviceId==0, while DID=5 with UID=0 logs 5--uid==0.
        if (DID == 0 || UID == 0) {
            L.e(TAG, "deviceID 或者uid==0  " + (DID == 0 ? "deviceId==0" : (DID + "--" + (UID == 0 ? "uid==0" : (UID + "")))));
            return null;
        }
        // Ids are bound as strings; if several rows match, the first one returned is used, and the
        // query has no order clause.
        List<OgeDeviceOfUser> deviceOfUserList = where("deviceId=? and userId=?  ", (DID + ""), (UID + ""))
                .find(OgeDeviceOfUser.class);
        if (deviceOfUserList.size() == 0) {
            L.e(TAG, "控制时没有找到device phone  deviceId=" + DID + " uid=" + UID);
            return null;
        }
        return deviceOfUserList.get(0);
    }

    /**
     * 删除设备与用户的对应关系
     *
     * @param did
     * @param uid
     * @return
     */
    public static int deleteByDeviceAndUid(int did, int uid) {
        // Returns the row count from LitePal's deleteAll, 0 when no link matches; unlike the
        // finders, ids of 0 are not rejected here.
        return deleteAll(OgeDeviceOfUser.class, "deviceId=? and userId=?", did + "", uid + "");
    }

    /**
     * 公开方法，返回用户ID下的所有信息
     *
     * @param UID
     * @return
     */
    public static List<OgeDeviceOfUser> findByUid(int UID) {
        // Returns null for UID 0, whereas findAllByUid returns an empty list for the same input,
        // so callers of this method must null-check.
        if (UID == 0)
            return null;

        return where("userId=?", (UID + "")).find(OgeDeviceOfUser.class);
    }

    /**
     * 公开方法，返回用户ID下的所有未上傳的信息
     *
     * @param UID
     * @return
     */
    public static List<OgeDeviceOfUser> findNotUpload(int UID) {
        if (UID == 0)
            return null;

        // LitePal stores booleans as 0 and 1, so "0" matches rows whose upload flag is false.
        List<OgeDeviceOfUser> deviceOfUserList = where(" userId=? and isUpload=? ", (UID + ""), "0")
                .find(OgeDeviceOfUser.class);
        if (deviceOfUserList.size() == 0) {
        }
        return deviceOfUserList;
    }

    /**
     * 公开方法，返回所有已删除但删除状态未上傳的信息
     *
     * @param UID
     * @return
     */
    public static List<OgeDeviceOfUser> findDeletedNotUpload(int UID) {
        if (UID == 0)
            return null;

        // The UID only guards against 0; the query itself matches on the two delete flags across
        // every user's rows.
        List<OgeDeviceOfUser> deviceOfUserList = where(" isDeleted =1  and isDeletedUpload = 0")
                .find(OgeDeviceOfUser.class);
        if (deviceOfUserList.size() == 0) {
        }
        return deviceOfUserList;
    }

    /**
     * 公开方法，返回用户ID下的所有未被删除的信息的device id，重复的记录会被删除
     *
     * @param UID
     * @return
     */
    public static int[] findDIdsAllByUid(int UID) {
        if (UID == 0)
            return new int[0];

        // Newest rows come first (id desc), so when a device appears more than once the highest-id
        // row is kept and older duplicates are deleted from the database. Example: rows id 5
        // (device 7), id 4 (device 9), id 3 (device 7) yield [7, 9] and row 3 is deleted.
        List<OgeDeviceOfUser> deviceOfUserList = where(" userId=? and isDeleted =0", (UID + "")).order("id desc")
                .find(OgeDeviceOfUser.class);
        if (deviceOfUserList.size() == 0) {
            return new int[0];
        }

        List<Integer> didList = new ArrayList<>();
        for (int i = 0; i < deviceOfUserList.size(); i++) {
            // contains compares boxed Integers with equals, scanning the list once per row;
            // deleting duplicates here makes this lookup also change stored data.
            if (!didList.contains(deviceOfUserList.get(i).getDeviceId()))
                didList.add(deviceOfUserList.get(i).getDeviceId());
            else
                deviceOfUserList.get(i).delete();
        }

        // Copies the unique ids into a primitive array, keeping their id-desc order of first
        // appearance.
        int[] dinds = new int[didList.size()];
        for (int j = 0; j < didList.size(); j++) {
            dinds[j] = didList.get(j);
        }
        return dinds;
    }

    /**
     * 公开方法，返回用户ID下该用户为管理员的所有设备的device id
     *
     * @param UID
     * @return
     */
    public static int[] findDIdsAdminByUid(int UID) {
        if (UID == 0)
            return new int[0];

        // "1" is USER_TYPE_ADMIN. Rows are neither filtered by isDeleted nor deduplicated, so a
        // device linked twice appears twice in the result.
        List<OgeDeviceOfUser> deviceOfUserList = where(" userId=? and userType=?", (UID + ""), "1")
                .find(OgeDeviceOfUser.class);
        if (deviceOfUserList.size() == 0) {
            return new int[0];
        }

        int[] dinds = new int[deviceOfUserList.size()];
        for (int j = 0; j < deviceOfUserList.size(); j++) {
            dinds[j] = deviceOfUserList.get(j).getDeviceId();
        }
        return dinds;
    }

    /**
     * 公开方法，返回用户ID下的所有信息
     *
     * @param UID
     * @return
     */
    public static List<OgeDeviceOfUser> findAllByUid(int UID) {
        // Empty list, not null, for UID 0; rows marked deleted are included.
        if (UID == 0)
            return new ArrayList<>();

        return where(" userId=?", (UID + "")).find(OgeDeviceOfUser.class);
    }

    @Override
    public synchronized int delete() {
        return super.delete();
    }

    @Override
    public synchronized int update(long id) {
        return super.update(id);
    }

    @Override
    public synchronized boolean save() {
        return super.save();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPasswrod() {
        return passwrod;
    }

    public String getPasswrodDecrypt() {

        // USER_TYPE_ADMIN selects passwrod; any other value, including 0 for a type never set,
        // selects passwordNomal.
        int userType = getUserType();
        if (userType == USER_TYPE_ADMIN)
            return AESPaddingUtils.decode(passwrod);
        else
            return AESPaddingUtils.decode(passwordNomal);
    }

    public void setPasswrod(String passwrod) {
        this.passwrod = passwrod;
    }

    @Override
    public String toString() {
        return "OgeDeviceOfUser{" + "authCode=" + Arrays.toString(authCode) + ", id=" + id + ", deviceId=" + deviceId
                + ", userId=" + userId + ", userType=" + userType + ", passwrod='" + passwrod + '\''
                + ", passwordNomal='" + passwordNomal + '\'' + ", isUpload=" + isUpload + ", isDeleted=" + isDeleted
                + ", isDeletedUpload=" + isDeletedUpload + ", reportType=" + reportType + ", resetVersion="
                + recoveryVersion + '}';
    }
}
