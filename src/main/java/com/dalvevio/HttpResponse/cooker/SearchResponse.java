package com.dalvevio.HttpResponse.cooker;

import java.util.List;

/**
 * 菜谱列表（搜索结果或某个分类下的菜谱），分页
 */
public class SearchResponse {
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

    public static class ResultBean {
        private int TotalCount;
        private List<RecipeBean> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public List<RecipeBean> getRows() {
            return Rows;
        }

        public void setRows(List<RecipeBean> rows) {
            Rows = rows;
        }
    }
}
