package com.dalvevio.HttpResponse.cooker;

import com.dalvevio.HttpResponse.BaseResponse;

/**
 * 菜谱详情
 */
public class RecipeResponse extends BaseResponse<RecipeBean> {
}
