/*
 * Request parameters for a paged recipe keyword search: the language code and keyword are strings
 * that stay null until set, and the page number and page size are ints that stay 0 until set.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 搜索菜谱（按关键字，分页）
 */
public class SearchReq extends BaseRequest {
    private String LanguageCode;
    private String Keyword;
    private int PageNumber;
    private int PageSize;

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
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
