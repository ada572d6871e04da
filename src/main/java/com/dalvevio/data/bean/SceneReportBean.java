/*
 * Pairs a user scene model with a map of integer results and exposes the map's keys and values as
 * two arrays.
 */
package com.dalvevio.data.bean;

import com.dalvevio.data.model.OgeUserSceneModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SceneReportBean {

    private OgeUserSceneModel model;
    /**
     * Starts as an empty HashMap so both array getters work before setResults is called. Setting
     * null makes both getters throw NullPointerException.
     */
    private Map<Integer, Integer> results = new HashMap<>();

    public OgeUserSceneModel getModel() {
        return model;
    }

    public void setModel(OgeUserSceneModel model) {
        this.model = model;
    }


    public Map<Integer, Integer> getResults() {
        return results;
    }

    public void setResults(Map<Integer, Integer> results) {
        this.results = results;
    }

    /**
     * With the default HashMap, and no change to the map between the two calls, index i of this
     * array and index i of getResultValues belong to the same entry. The order is not insertion
     * order.
     */
    public Integer[] getResultKeys() {
        Set<Integer> keys = results.keySet();
        return keys.toArray(new Integer[keys.size()]);
    }

    public Integer[] getResultValues() {

        Collection<Integer> rs = results.values();
        return rs.toArray(new Integer[rs.size()]);
    }
}
