/*
 * Request bean adding five String fields to the inherited token and UID: data version, product
 * property, company code, language-area code and app ID.
 */
package com.dalvevio.HttpRequest;

public class DeviceTypeRequest extends BaseRequest {
    /**
     * All five fields are Strings and stay null until their setters are called.
     */
    private String DataVersion;

    private String Productproperty;

    private String CompanyCode;

    private String LanguageAreaCode;

    private String APPID;

    public String getDataVersion() {
        return DataVersion;
    }

    public void setDataVersion(String dataVersion) {
        DataVersion = dataVersion;
    }

    public String getProductproperty() {
        return Productproperty;
    }

    public void setProductproperty(String productproperty) {
        Productproperty = productproperty;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getLanguageAreaCode() {
        return LanguageAreaCode;
    }

    public void setLanguageAreaCode(String languageAreaCode) {
        LanguageAreaCode = languageAreaCode;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        // The parameter shadows the field, so the assignment needs the this qualifier.
        this.APPID = APPID;
    }
}
