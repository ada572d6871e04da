/*
 * Response whose data is a ResultBean holding two lists, hot recipes and recipe categories, each
 * with a getter and setter. Both lists stay null until set, so callers must not assume they exist.
 */
package com.dalvevio.HttpResponse.cooker;

import com.dalvevio.HttpResponse.BaseResponse;

import java.util.List;

/**
 * 菜谱App主页的内容：热门菜谱和各分类（每个分类带若干菜谱）
 */
public class CookerHomeResponse extends BaseResponse<CookerHomeResponse.ResultBean> {

    /**
     * Nested so the generic parameter of BaseResponse can name it as
     * CookerHomeResponse.ResultBean.
     */
    public static class ResultBean {
        private List<RecipeBean> HotRecipeList;
        private List<RecipeCategoryBean> RecipeCategoryList;

        public List<RecipeBean> getHotRecipeList() {
            return HotRecipeList;
        }

        public void setHotRecipeList(List<RecipeBean> hotRecipeList) {
            HotRecipeList = hotRecipeList;
        }

        public List<RecipeCategoryBean> getRecipeCategoryList() {
            return RecipeCategoryList;
        }

        public void setRecipeCategoryList(List<RecipeCategoryBean> recipeCategoryList) {
            RecipeCategoryList = recipeCategoryList;
        }
    }
}
