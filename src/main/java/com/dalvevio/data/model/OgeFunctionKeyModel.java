/*
 * Holder for a function key's long and short task lists, Serializable so it can be written as one
 * object. Both lists are marked as ignored columns, so LitePal does not store them with the row.
 */
package com.dalvevio.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class OgeFunctionKeyModel extends DataSupport implements Serializable {
    public static final String PASS_KEY = "OgeFunctionKeyModel";
    @Column(ignore = true)
    private List<OgeFunctionKeyTaskModel> mOgeLongFunctionKeyTaskModels;
    @Column(ignore = true)
    private List<OgeFunctionKeyTaskModel> mOgeShortFunctionKeyTaskModels;

    public List<OgeFunctionKeyTaskModel> getOgeLongFunctionKeyTaskModels() {
        // The list is created on first access, so the getter never returns null even after null
        // was set, and callers may add to the returned list directly.
        if (mOgeLongFunctionKeyTaskModels == null) {
            mOgeLongFunctionKeyTaskModels = new ArrayList<>();
        }
        return mOgeLongFunctionKeyTaskModels;
    }

    public void setOgeLongFunctionKeyTaskModels(List<OgeFunctionKeyTaskModel> mOgeLongFunctionKeyTaskModels) {
        this.mOgeLongFunctionKeyTaskModels = mOgeLongFunctionKeyTaskModels;
    }

    public List<OgeFunctionKeyTaskModel> getOgeShortFunctionKeyTaskModels() {
        // Same lazy creation as the long list.
        if (mOgeShortFunctionKeyTaskModels == null) {
            mOgeShortFunctionKeyTaskModels = new ArrayList<>();
        }
        return mOgeShortFunctionKeyTaskModels;
    }

    public void setOgeShortFunctionKeyTaskModels(List<OgeFunctionKeyTaskModel> mOgeShortFunctionKeyTaskModels) {
        this.mOgeShortFunctionKeyTaskModels = mOgeShortFunctionKeyTaskModels;
    }

}
