/*
 * Serializable bean for one language-area entry, holding a language-area code, a language code, an
 * area code, a service node code and a language name, all as Strings.
 */
package com.dalvevio.HttpResponse;

import java.io.Serializable;

public class LanguageArea implements Serializable {
    private String LanguageAreaCode;
    private String LanguageCode;
    private String AreaCode;
    /**
     * Its setter takes a parameter named serverNodeCode yet writes this field, as the setter in
     * ServiceNode also does.
     */
    private String ServiceNodeCode;

    /**
     * Also null until its setter runs.
     */
    private String LanguageName;

    public String getLanguageAreaCode() {
        return LanguageAreaCode;
    }

    public void setLanguageAreaCode(String languageAreaCode) {
        LanguageAreaCode = languageAreaCode;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getServiceNodeCode() {
        return ServiceNodeCode;
    }

    public void setServiceNodeCode(String serverNodeCode) {
        ServiceNodeCode = serverNodeCode;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }
}
