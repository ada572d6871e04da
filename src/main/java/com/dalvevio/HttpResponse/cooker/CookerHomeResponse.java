package com.dalvevio.HttpResponse.cooker;

import java.util.List;

/**
 * 菜谱App主页的内容：热门菜谱和各分类（每个分类带若干菜谱）
 */
public class CookerHomeResponse {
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
