/*
 * Request bean naming one recipe by ID, alongside the inherited token and UID.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

public class RecipeImgsReq extends BaseRequest{
    /**
     * Defaults to 0 when unset.
     */
    private int CookerRecipeID;

    public int getCookerRecipeID() {
        return CookerRecipeID;
    }

    public void setCookerRecipeID(int cookerRecipeID) {
        CookerRecipeID = cookerRecipeID;
    }
}
