/*
 * Request bean adding a recipe ID and an int type to the inherited token and UID.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

public class RecipeDetailReq extends BaseRequest{
    private int CookerRecipeID;
    /**
     * Primitive int, so it defaults to 0 when never set.
     */
    private int type;

    public int getCookerRecipeID() {
        return CookerRecipeID;
    }

    public void setCookerRecipeID(int cookerRecipeID) {
        CookerRecipeID = cookerRecipeID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
