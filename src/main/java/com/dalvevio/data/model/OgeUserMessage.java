/*
 * Stores user messages in the local database through LitePal's DataSupport: each row is one
 * message, looked up by the server id sid and owned by uid. The static finders build where-clauses
 * with ? placeholders, and all but findBySid sort by sid descending, so the highest server id
 * comes first. saveIfNotExist inserts only when no row matches the given conditions.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 用户消息（服务器推送或拉取的消息，0x1401/0x1411），保存在本地数据库
 */
public class OgeUserMessage extends DataSupport implements Serializable {
    private int id;
    private int uid;
    /**
     * 服务器上的消息id
     */
    private int sid;
    /**
     * 消息类型，见 MessageType
     */
    private int messageType;
    private int emergence;
    private int operateType;
    private int relationId;
    private String title;
    private int readFlag;
    private Date createDate;
    private Date updateTime;
    /**
     * 处理结果，0 表示未处理（未读）
     */
    private int operateResult;
    private String tag;
    private String relationUrl;
    private String content;
    /**
     * LitePal leaves this field out of the table, so its value is lost when a message is read back
     * from the database.
     */
    @Column(ignore = true)
    private boolean isChecked;

    /**
     * 本地没有 sid 相同的消息时保存
     *
     * @return 是否保存了
     */
    public boolean saveIfNotExist(String... conditions) {
        // conditions is a LitePal where-clause followed by its arguments, for example "sid=?",
        // "42". Any matching row blocks the save and returns false; otherwise the result of save()
        // is returned.
        if (!where(conditions).find(OgeUserMessage.class).isEmpty()) {
            return false;
        }
        return save();
    }

    public static OgeUserMessage findBySid(int sid) {
        // If several rows share the sid, only the first one the query returns is used; null is
        // returned when there is none.
        List<OgeUserMessage> list = where("sid=?", String.valueOf(sid)).find(OgeUserMessage.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<OgeUserMessage> findBySids(int[] sids) {
        List<OgeUserMessage> list = new ArrayList<>();
        // Runs one query per sid and skips ids that have no local row, so the result can be
        // shorter than sids and follows its order.
        for (int sid : sids) {
            OgeUserMessage message = findBySid(sid);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    public static List<OgeUserMessage> findByUid(int uid) {
        return where("uid=?", String.valueOf(uid)).order("sid desc").find(OgeUserMessage.class);
    }

    /**
     * 用户未处理的消息
     */
    public static List<OgeUserMessage> findUserMessageByUidUnDeal(int uid) {
        // operateResult 0 marks unhandled messages, so this returns the unread list, newest sid
        // first.
        return where("uid=? and operateResult=?", String.valueOf(uid), "0").order("sid desc").find(OgeUserMessage.class);
    }

    /**
     * 用户某个类型的消息，新的在前
     *
     * @param operateResult 处理结果，-1 表示不限
     */
    public static List<OgeUserMessage> findUserMessageByUidAndType(int uid, int messageType, int operateResult) {
        // -1 drops the operateResult filter; any other value, including 0, is matched exactly.
        if (operateResult == -1) {
            return where("uid=? and messageType=?", String.valueOf(uid), String.valueOf(messageType))
                    .order("sid desc").find(OgeUserMessage.class);
        }
        return where("uid=? and messageType=? and operateResult=?", String.valueOf(uid), String.valueOf(messageType),
                String.valueOf(operateResult)).order("sid desc").find(OgeUserMessage.class);
    }

    /**
     * 用户某个类型的已处理（已读）消息，新的在前
     */
    public static List<OgeUserMessage> findOtherAllMessageReaded(int uid, int messageType) {
        // Selects every operateResult other than 0, the complement of the unhandled messages
        // within one type.
        return where("uid=? and messageType=? and operateResult<>?", String.valueOf(uid), String.valueOf(messageType), "0")
                .order("sid desc").find(OgeUserMessage.class);
    }

    /**
     * 本地已取到的最大消息id，没有时为 0
     */
    public static int getMaxFetchedSId(int uid) {
        // Loads every message of the user just to read the first sid; for example, sids 3, 9 and 5
        // sorted descending give 9.
        List<OgeUserMessage> list = where("uid=?", String.valueOf(uid)).order("sid desc").find(OgeUserMessage.class);
        return list.isEmpty() ? 0 : list.get(0).getSid();
    }

    /**
     * 分享设备的用户（设备分享消息的内容为对方昵称）
     */
    public String getDeviceShareNickName() {
        // Returns "" rather than null when content is empty; getDeviceBeSharedNickName reads the
        // same content field.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * 接受/拒绝分享的用户（分享结果消息的内容为对方昵称）
     */
    public String getDeviceBeSharedNickName() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setEmergence(int emergence) {
        this.emergence = emergence;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getOperateResult() {
        return operateResult;
    }

    public void setOperateResult(int operateResult) {
        this.operateResult = operateResult;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "OgeUserMessage{" +
                "id=" + id +
                ", uid=" + uid +
                ", sid=" + sid +
                ", messageType=" + messageType +
                ", title='" + title + '\'' +
                ", operateResult=" + operateResult +
                ", createDate=" + createDate +
                '}';
    }
}
