/*
 * Response for cooker records whose data is a ResultBean pairing an int TotalCount with a Rows
 * list of CookerRecord, both filled through setters and returned unchanged by the getters.
 */
package com.dalvevio.HttpResponse.cooker;

import com.dalvevio.HttpResponse.BaseResponse;

import java.util.List;

/**
 * 电饭煲控制记录，分页
 */
public class CookerRecordResponse extends BaseResponse<CookerRecordResponse.ResultBean> {

    public static class ResultBean {
        private int TotalCount;
        private List<CookerRecord> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public List<CookerRecord> getRows() {
            return Rows;
        }

        public void setRows(List<CookerRecord> rows) {
            Rows = rows;
        }
    }
}
