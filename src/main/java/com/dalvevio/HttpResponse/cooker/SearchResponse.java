/*
 * Response for recipe lists whose data is a ResultBean pairing an int TotalCount with a Rows list
 * of RecipeBean, both filled through setters and returned unchanged by the getters.
 */
package com.dalvevio.HttpResponse.cooker;

import com.dalvevio.HttpResponse.BaseResponse;

import java.util.List;

/**
 * 菜谱列表（搜索结果或某个分类下的菜谱），分页
 */
public class SearchResponse extends BaseResponse<SearchResponse.ResultBean> {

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
