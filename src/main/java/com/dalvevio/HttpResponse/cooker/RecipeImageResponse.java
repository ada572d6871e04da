package com.dalvevio.HttpResponse.cooker;

import com.dalvevio.HttpResponse.BaseResponse;

import java.util.List;

/**
 * 菜谱展示图片的地址列表
 */
public class RecipeImageResponse extends BaseResponse<List<String>> {
}
