/*
 * Holds one recipe category: its id, its name, an icon URL and the RecipeBean list belonging to
 * it. Both classes implement Serializable, so a category and its recipes serialize together when
 * the list implementation allows it.
 */
package com.dalvevio.HttpResponse.cooker;

import java.io.Serializable;
import java.util.List;

public class RecipeCategoryBean implements Serializable {

    private int CookerRecipeCategoryID;
    private String CookerRecipeCategoryName;
    private String IconUrl;
    /**
     * Null until setRecipeList runs. The setter keeps the given list reference, so later changes
     * to that list show through getRecipeList.
     */
    private List<RecipeBean> RecipeList;

    public int getCookerRecipeCategoryID() {
        return CookerRecipeCategoryID;
    }

    public void setCookerRecipeCategoryID(int CookerRecipeCategoryID) {
        this.CookerRecipeCategoryID = CookerRecipeCategoryID;
    }

    public String getCookerRecipeCategoryName() {
        return CookerRecipeCategoryName;
    }

    public void setCookerRecipeCategoryName(String CookerRecipeCategoryName) {
        this.CookerRecipeCategoryName = CookerRecipeCategoryName;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public List<RecipeBean> getRecipeList() {
        return RecipeList;
    }

    public void setRecipeList(List<RecipeBean> RecipeList) {
        this.RecipeList = RecipeList;
    }


}
