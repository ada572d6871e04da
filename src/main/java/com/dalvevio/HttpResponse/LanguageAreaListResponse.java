/*
 * Serializable response bean holding a data version string and a list of LanguageArea entries.
 */
package com.dalvevio.HttpResponse;

import java.io.Serializable;
import java.util.List;

public class LanguageAreaListResponse implements Serializable {
    private String DataVersion;
    private List<LanguageArea> LanguageAreaList;

    public String getDataVersion() {
        return DataVersion;
    }

    public void setDataVersion(String dataVersion) {
        DataVersion = dataVersion;
    }

    /**
     * Returns the stored list, null if unset; its LanguageArea elements are Serializable too.
     */
    public List<LanguageArea> getLanguageAreaList() {
        return LanguageAreaList;
    }

    public void setLanguageAreaList(List<LanguageArea> languageAreaList) {
        LanguageAreaList = languageAreaList;
    }
}
