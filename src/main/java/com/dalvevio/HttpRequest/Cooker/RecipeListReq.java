/*
 * Request parameters for one page of recipes in a category: the category ID, page number and page
 * size, kept as plain int fields with getters and setters, each 0 until set.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 按分类ID获取菜谱（分页）
 */
public class RecipeListReq extends BaseRequest {
    private int CookerRecipeCategoryID;
    private int PageNumber;
    private int PageSize;

    public int getCookerRecipeCategoryID() {
        return CookerRecipeCategoryID;
    }

    public void setCookerRecipeCategoryID(int cookerRecipeCategoryID) {
        CookerRecipeCategoryID = cookerRecipeCategoryID;
    }

    public int getPageNumber() {
        return PageNumber;
    }

    public void setPageNumber(int pageNumber) {
        PageNumber = pageNumber;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
