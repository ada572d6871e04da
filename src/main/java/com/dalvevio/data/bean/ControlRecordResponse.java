/*
 * Holds a paged reply of control records as plain getter and setter beans. The outer object
 * carries an int error code, a message and a ResultBean, and the ResultBean carries two counts and
 * a list of RecordBean entries. Each RecordBean pairs an open side and a close side of one record.
 * Each side has a number, a time, a type, a user id, an account, a nickname and an image address,
 * and the record adds a duration in seconds and a power value. No method checks or derives
 * anything: every value is stored and returned as given, so keeping the counts consistent with the
 * list is left to whoever fills the object.
 */
package com.dalvevio.data.bean;

import java.util.List;

public class ControlRecordResponse {

    /**
     * Null until setData is called, so a caller reading getData().getControlRecordList() must
     * check both levels for null.
     */
    private ResultBean data;
    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
     */
    private int errorCode;
    private String msg;

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be created without a ControlRecordResponse instance, unlike
     * RecordBean below.
     */
    public static class ResultBean {
        /**
         * Nothing ties TotalCount or CurrentCount to ControlRecordList.size(). For example, a list
         * of 10 entries can sit next to a CurrentCount of 0 if only the list is set.
         */
        private int TotalCount;
        private int CurrentCount;
        /**
         * Stored by reference and returned as is, so changes made through the returned list are
         * seen by every holder of this ResultBean. It is null when unset.
         */
        private List<RecordBean> ControlRecordList;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getCurrentCount() {
            return CurrentCount;
        }

        public void setCurrentCount(int CurrentCount) {
            this.CurrentCount = CurrentCount;
        }

        public List<RecordBean> getControlRecordList() {
            return ControlRecordList;
        }

        public void setControlRecordList(List<RecordBean> ControlRecordList) {
            this.ControlRecordList = ControlRecordList;
        }

        /**
         * A non-static inner class: each RecordBean holds a reference to its enclosing ResultBean
         * and must be created as resultBean.new RecordBean(), so it cannot be built without an
         * enclosing instance.
         */
        public class RecordBean {

            private int DID;
            private int RecordType;
            private int OpenNumber;
            /**
             * A boxed Long, unlike the int fields, so it stays null when unset, and assigning
             * getOpenTime() to a long then throws NullPointerException. The same holds for
             * CloseTime and Power.
             */
            private Long OpenTime;
            private int OpenType;
            private int OpenUID;
            private String OpenAccount;
            private String OpenNick;
            private String OpenHeadImgUrl;
            private int CloseNumber;
            private Long CloseTime;
            private int CloseType;
            private int CloseUID;
            private String CloseAccount;
            private String CloseNick;
            private String CloseHeadImgUrl;
            /**
             * Stored on its own and never computed here from OpenTime and CloseTime.
             */
            private int OpeningSecond;
            private Long Power;
            public int getDID() {
                return DID;
            }

            public void setDID(int DID) {
                this.DID = DID;
            }

            public int getRecordType() {
                return RecordType;
            }

            public void setRecordType(int RecordType) {
                this.RecordType = RecordType;
            }

            public int getOpenNumber() {
                return OpenNumber;
            }

            public void setOpenNumber(int OpenNumber) {
                this.OpenNumber = OpenNumber;
            }

            public Long getOpenTime() {
                return OpenTime;
            }

            public void setOpenTime(Long OpenTime) {
                this.OpenTime = OpenTime;
            }

            public int getOpenType() {
                return OpenType;
            }

            public void setOpenType(int OpenType) {
                this.OpenType = OpenType;
            }

            public int getOpenUID() {
                return OpenUID;
            }

            public void setOpenUID(int OpenUID) {
                this.OpenUID = OpenUID;
            }

            public String getOpenAccount() {
                return OpenAccount;
            }

            public void setOpenAccount(String OpenAccount) {
                this.OpenAccount = OpenAccount;
            }

            public String getOpenNick() {
                return OpenNick;
            }

            public void setOpenNick(String OpenNick) {
                this.OpenNick = OpenNick;
            }

            public String getOpenHeadImgUrl() {
                return OpenHeadImgUrl;
            }

            public void setOpenHeadImgUrl(String OpenHeadImgUrl) {
                this.OpenHeadImgUrl = OpenHeadImgUrl;
            }

            public int getCloseNumber() {
                return CloseNumber;
            }

            public void setCloseNumber(int CloseNumber) {
                this.CloseNumber = CloseNumber;
            }

            public Long getCloseTime() {
                return CloseTime;
            }

            public void setCloseTime(Long CloseTime) {
                this.CloseTime = CloseTime;
            }

            public int getCloseType() {
                return CloseType;
            }

            public void setCloseType(int CloseType) {
                this.CloseType = CloseType;
            }

            public int getCloseUID() {
                return CloseUID;
            }

            public void setCloseUID(int CloseUID) {
                this.CloseUID = CloseUID;
            }

            public String getCloseAccount() {
                return CloseAccount;
            }

            public void setCloseAccount(String CloseAccount) {
                this.CloseAccount = CloseAccount;
            }

            public String getCloseNick() {
                return CloseNick;
            }

            public void setCloseNick(String CloseNick) {
                this.CloseNick = CloseNick;
            }

            public String getCloseHeadImgUrl() {
                return CloseHeadImgUrl;
            }

            public void setCloseHeadImgUrl(String CloseHeadImgUrl) {
                this.CloseHeadImgUrl = CloseHeadImgUrl;
            }

            public int getOpeningSecond() {
                return OpeningSecond;
            }

            public void setOpeningSecond(int OpeningSecond) {
                this.OpeningSecond = OpeningSecond;
            }

            public Long getPower() {
                return Power;
            }

            public void setPower(Long Power) {
                this.Power = Power;
            }

        }
    }
}
