/*
 * Holds a reply of lamp icons: an error code and a message wrap a ResultBean that pairs a version
 * string with a list of per-type icon entries. The three toString methods chain, so printing the
 * outer object prints the ResultBean, whose list prints each LampTypeListBean in turn. A null data
 * or a null list prints as null.
 */
package com.dalvevio.data.bean;

import java.util.List;

public class DownloadLampIcoResponse {

    private int errorCode;
    private String msg;
    private ResultBean data;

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

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DownloadLampIcoResponse{" +
                "errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class ResultBean {

        private String LampTypeVersion;
        /**
         * Null until set. The list is stored by reference, so a caller that changes the returned
         * list changes this bean's contents.
         */
        private List<LampTypeListBean> LampTypeList;

        public String getLampTypeVersion() {
            return LampTypeVersion;
        }

        public void setLampTypeVersion(String LampTypeVersion) {
            this.LampTypeVersion = LampTypeVersion;
        }

        public List<LampTypeListBean> getLampTypeList() {
            return LampTypeList;
        }

        public void setLampTypeList(List<LampTypeListBean> LampTypeList) {
            this.LampTypeList = LampTypeList;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "LampTypeVersion='" + LampTypeVersion + '\'' +
                    ", LampTypeList=" + LampTypeList +
                    '}';
        }

        public static class LampTypeListBean {

            private int LampType;
            private String LampIco;
            private String LampSelectIco;

            public int getLampType() {
                return LampType;
            }

            /**
             * The parameter name differs from the field, so the assignment needs no this
             * qualifier; setLampSelectIco follows the same pattern.
             */
            public void setLampType(int LapmType) {
                LampType = LapmType;
            }

            public String getLampIco() {
                return LampIco;
            }

            public void setLampIco(String LampIco) {
                this.LampIco = LampIco;
            }

            public String getLampSelectIco() {
                return LampSelectIco;
            }

            public void setLampSelectIco(String lampSelectIco) {
                LampSelectIco = lampSelectIco;
            }

            @Override
            public String toString() {
                // LampType is an int but is printed inside quotes, so a type of 3 prints as
                // LampType='3'.
                return "LampTypeListBean{" +
                        "LampType='" + LampType + '\'' +
                        ", LampIco='" + LampIco + '\'' +
                        ", LampSelectIco='" + LampSelectIco + '\'' +
                        '}';
            }
        }
    }
}
