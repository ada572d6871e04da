/*
 * Request bean carrying a language code and two requested counts, one for category recipes and one
 * for hot recipes, on top of the inherited token and UID.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

public class RecipeHomeReq extends BaseRequest{
    private String LanguageCode;
    /**
     * Both counts are primitive ints and default to 0 if their setters are never called.
     */
    private int CategoryRecipeCount;
    private int HotRecipeCount;

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public int getCategoryRecipeCount() {
        return CategoryRecipeCount;
    }

    public void setCategoryRecipeCount(int categoryRecipeCount) {
        CategoryRecipeCount = categoryRecipeCount;
    }

    public int getHotRecipeCount() {
        return HotRecipeCount;
    }

    public void setHotRecipeCount(int hotRecipeCount) {
        HotRecipeCount = hotRecipeCount;
    }
}
