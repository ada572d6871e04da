/*
 * Holds one device product type as a serializable data object, with nested beans for per-language
 * descriptions and extra resources, plus a recursive list of child types. The lookup methods read
 * the app's current language code from MyApplication, lowercase it, and treat an empty code as
 * "en". "en" and "cn" pick the EN or CN description bean, and every other language falls back to
 * the EN text, apart from the help URL, which can fall back to CN. Each lookup catches any
 * exception, including a missing bean, and returns an empty string instead.
 */
package com.dalvevio.HttpResponse;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevio.MyApplication;

import java.io.Serializable;
import java.util.List;

public class DeviceType implements Serializable {

    public static final String PASS_KEY = "DeviceType";

    private String CompanyCode;//该产品类型所属厂商id
    private String ProductProperty;//产品属性

    /**
     * The first two characters of this value are what setMainType(String) parses into mainType.
     */
    private String TypeValue;//产品类型(2位主类型,2位次类型)
    private String TypeName;//产品类型名称
    private String ICO;

    private String EnglishName; //英文类型名称

    private String DevConfigWay;//配网方式
    /**
     * Treated as one string that getDocHelpUrl searches with a case-insensitive substring match
     * against the language code.
     */
    private String SupportCountryCodes;//支持地区
    private MultilingualDescribesBean MultilingualDescribes;
    private ExtResourcesBean ExtResources;
    /**
     * Child types of the same class, so a type tree can nest to any depth.
     */
    private List<DeviceType> SubList;

    /**
     * Boxed so that it starts as null until one of the setMainType overloads assigns it.
     */
    private Integer mainType;

    public void setMainType(Integer mainType) {
        this.mainType = mainType;
    }

    /**
     * Parses the leading two characters as a decimal number; for example, "0312" gives substring
     * "03" and mainType 3. A null value, a value shorter than two characters such as "5", or
     * non-digits such as "A1" all throw, and any throw sets mainType to 1.
     */
    public void setMainType(String typeValue) {
        try {
            mainType=Integer.parseInt(typeValue.substring(0,2));
        } catch (Exception e) {
            e.printStackTrace();
            mainType=1;
        }
    }

    /**
     * Unboxes the stored Integer, so a setMainType overload must have run before this is called.
     */
    public int getMainType() {
        return mainType;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public String getProductProperty() {
        return ProductProperty;
    }

    public void setProductProperty(String ProductProperty) {
        this.ProductProperty = ProductProperty;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String TypeValue) {
        this.TypeValue = TypeValue;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getICO() {
        return ICO;
    }

    public void setICO(String ICO) {
        this.ICO = ICO;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

    public String getDevConfigWay() {
        return DevConfigWay;
    }

    public void setDevConfigWay(String DevConfigWay) {
        this.DevConfigWay = DevConfigWay;
    }

    public String getSupportCountryCodes() {
        return SupportCountryCodes;
    }

    public void setSupportCountryCodes(String SupportCountryCodes) {
        this.SupportCountryCodes = SupportCountryCodes;
    }

    public MultilingualDescribesBean getMultilingualDescribes() {
        return MultilingualDescribes;
    }

    public void setMultilingualDescribes(MultilingualDescribesBean MultilingualDescribes) {
        this.MultilingualDescribes = MultilingualDescribes;
    }

    public ExtResourcesBean getExtResources() {
        return ExtResources;
    }

    public void setExtResources(ExtResourcesBean ExtResources) {
        this.ExtResources = ExtResources;
    }

    public List<DeviceType> getSubList() {
        return SubList;
    }

    public void setSubList(List<DeviceType> SubList) {
        this.SubList = SubList;
    }


    /**
     * Language codes compared case-insensitively against the app's language code; Chinese is
     * matched by the code "cn".
     */
    public static final String CN = "cn";
    public static final String EN = "en";
    public static final String DE = "de";
    public static final String ES = "es";
    public static final String FR = "fr";
    public static final String IT = "it";

    /**
     * Returns the ConfigRedirect text for the current language. For example, with language "fr"
     * and SupportCountryCodes "FR,DE" the match succeeds and the EN redirect is used. With "ja"
     * and the same codes it fails and the CN redirect is used. A null language code, null
     * MultilingualDescribes or a null EN/CN bean throws inside the try, and the method returns "".
     */
    public String getDocHelpUrl() {
        String docUrl = "";
        try {
            // Lowercasing happens before the empty check, so a null code throws here and is caught
            // rather than defaulting to English.
            String language = MyApplication.getInstance().getLanguageArea().getLanguageCode().toLowerCase();
            if (TextUtils.isEmpty(language)) {
                language = EN;
            }
            if (isEn(language)) {
                docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
            } else if (isZh(language)) {
                docUrl = getMultilingualDescribes().getCN().getConfigRedirect();
            } else {
                // Both sides are uppercased, so the match ignores case; it is a substring test,
                // not a token test.
                if (getSupportCountryCodes() != null && getSupportCountryCodes().toUpperCase().contains(language.toUpperCase())) {
                    if (FR.equalsIgnoreCase(language)) {
                        /* FR */
                        docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
                    } else if (DE.equalsIgnoreCase(language)) {
                        /* DE */
                        docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
                    } else if (IT.equalsIgnoreCase(language)) {
                        /* IT */
                        docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
                    } else if (ES.equalsIgnoreCase(language)) {
                        /* ES */
                        docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
                    } else {
                        // Every language listed in SupportCountryCodes, named or not, ends up on
                        // the EN redirect.
                        docUrl = getMultilingualDescribes().getEN().getConfigRedirect();
                    }
                } else {
                    // A language not listed in SupportCountryCodes, or a null SupportCountryCodes,
                    // uses the CN redirect.
                    docUrl = getMultilingualDescribes().getCN().getConfigRedirect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return docUrl;
    }

    /**
     * Returns TypeName only when the language is "cn" and EnglishName on every other path.
     * Whatever the field holds is returned, including null, and "" is returned only when an
     * exception is thrown.
     */
    public String getTypeNameFromMultilingualDescribes(Context context) {
        try {
            if (context == null) {
                context = MyApplication.getInstance();
            }
            // The language comes from the application singleton in all cases, whatever context was
            // passed.
            String language = MyApplication.getInstance().getLanguageArea().getLanguageCode().toLowerCase();
            if (TextUtils.isEmpty(language)) {
                language = EN;
            }
            if (isEn(language)) {
            /* EN */
                return getEnglishName();
            } else if (isZh(language)) {
            /* ZH-HANS */
                return getTypeName();
            } else {
                // Every branch under this check returns EnglishName, so SupportCountryCodes does
                // not change the result here.
                if (getSupportCountryCodes() != null && getSupportCountryCodes().toUpperCase().contains(language.toUpperCase())) {
                    if (FR.equalsIgnoreCase(language)) {
                    /* FR */
                        return getEnglishName();
                    } else if (DE.equalsIgnoreCase(language)) {
                    /* DE */
                        return getEnglishName();
                    } else if (IT.equalsIgnoreCase(language)) {
                    /* IT */
                        return getEnglishName();
                    } else if (ES.equalsIgnoreCase(language)) {
                    /* ES */
                        return getEnglishName();
                    } else {
                        return getEnglishName();
                    }
                } else {
                    return getEnglishName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the STAConfigDesp text: CN for "cn" and EN for everything else. If
     * MultilingualDescribes or the chosen bean is null, the dereference throws and the catch
     * returns "".
     */
    public String getSTARecoverFromMultilingualDescribes(Context context) {
        String recover;
        try {
            String language = MyApplication.getInstance().getLanguageArea().getLanguageCode().toLowerCase();
            if (TextUtils.isEmpty(language)) {
                language = EN;
            }
            if (isEn(language)) {
            /* EN */
                recover = MultilingualDescribes.getEN().getSTAConfigDesp();
            } else if (isZh(language)) {
            /* ZH-HANS */
                recover = MultilingualDescribes.getCN().getSTAConfigDesp();
            } else {
                // When MultilingualDescribes is null, the else branch dereferences it anyway. That
                // throws and the method returns "", so both branches give the same outcome as an
                // EN lookup.
                if (MultilingualDescribes != null) {
                    if (FR.equalsIgnoreCase(language)) {
                    /* FR */
                        recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                    } else if (DE.equalsIgnoreCase(language)) {
                    /* DE */
                        recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                    } else if (IT.equalsIgnoreCase(language)) {
                    /* IT */
                        recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                    } else if (ES.equalsIgnoreCase(language)) {
                    /* ES */
                        recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                    } else {
                        recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                    }
                } else {
                    recover = MultilingualDescribes.getEN().getSTAConfigDesp();
                }
            }
            // The return sits inside the try, so the trailing return "" is reached only through
            // the catch.
            return recover;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same language selection as the STA variant, but reads APConfigDesp. It yields the CN text
     * only for "cn", the EN text otherwise, and "" when any bean in the chain is null.
     */
    public String getAPRecoverFromMultilingualDescribes(Context context) {
        String recover;
        try {
            String language = MyApplication.getInstance().getLanguageArea().getLanguageCode().toLowerCase();
            if (TextUtils.isEmpty(language)) {
                language = EN;
            }
            if (isEn(language)) {
            /* EN */
                recover = MultilingualDescribes.getEN().getAPConfigDesp();
            } else if (isZh(language)) {
            /* ZH-HANS */
                recover = MultilingualDescribes.getCN().getAPConfigDesp();
            } else {
                if (MultilingualDescribes != null) {
                    if (FR.equalsIgnoreCase(language)) {
                    /* FR */
                        recover = MultilingualDescribes.getEN().getAPConfigDesp();
                    } else if (DE.equalsIgnoreCase(language)) {
                    /* DE */
                        recover = MultilingualDescribes.getEN().getAPConfigDesp();
                    } else if (IT.equalsIgnoreCase(language)) {
                    /* IT */
                        recover = MultilingualDescribes.getEN().getAPConfigDesp();
                    } else if (ES.equalsIgnoreCase(language)) {
                    /* ES */
                        recover = MultilingualDescribes.getEN().getAPConfigDesp();
                    } else {
                        recover = MultilingualDescribes.getEN().getAPConfigDesp();
                    }
                } else {
                    recover = MultilingualDescribes.getEN().getAPConfigDesp();
                }
            }
            return recover;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Matches only "cn" in any case; a code such as "zh" goes down the non-Chinese path.
     */
    private boolean isZh(String language) {
        return CN.equalsIgnoreCase(language);
    }

    private boolean isEn(String language) {
        return EN.equalsIgnoreCase(language);
    }

    /**
     * Reads the Content of the Recovery resource. A null ExtResources or a null Recovery throws
     * and yields "", while a null Content is returned as null.
     */
    public String getSTARecoverResource() {
        String recoverUrl;
        try {
            recoverUrl = ExtResources.getRecovery().getContent();
        } catch (Exception e) {
            e.printStackTrace();
            recoverUrl = "";
        }
        return recoverUrl;
    }

    /**
     * Reads the Content field directly, which the outer class may do because nested-class private
     * members are visible to it. A null ExtResources or a null DeviceInfo gives "".
     */
    public String getDeviceBigPic() {
        String bigPic;
        try {
            bigPic=ExtResources.getDeviceInfo().Content;
        } catch (Exception e) {
            e.printStackTrace();
            bigPic="";
        }
        return bigPic;
    }

    /**
     * Only EN and CN entries exist, which is why every other language code resolves to the EN bean
     * in the lookups above.
     */
    public static class MultilingualDescribesBean  implements Serializable {

        private DespBean EN;
        private DespBean CN;

        public DespBean getCN() {
            return CN;
        }

        public void setCN(DespBean CN) {
            this.CN = CN;
        }

        public DespBean getEN() {
            return EN;
        }

        public void setEN(DespBean EN) {
            this.EN = EN;
        }

        /**
         * The per-language texts. STAConfigDesp, APConfigDesp and ConfigRedirect are read by the
         * outer lookup methods.
         */
        public static class DespBean implements Serializable {
            private String devName;
            private String APPrefix;
            private String APConfigDesp;
            private String STAConfigDesp;
            private String ConfigRedirect;

            public String getDevName() {
                return devName;
            }

            public void setDevName(String devName) {
                this.devName = devName;
            }

            public String getAPPrefix() {
                return APPrefix;
            }

            public void setAPPrefix(String APPrefix) {
                this.APPrefix = APPrefix;
            }

            public String getAPConfigDesp() {
                return APConfigDesp;
            }

            public void setAPConfigDesp(String APConfigDesp) {
                this.APConfigDesp = APConfigDesp;
            }

            public String getSTAConfigDesp() {
                return STAConfigDesp;
            }

            public void setSTAConfigDesp(String STAConfigDesp) {
                this.STAConfigDesp = STAConfigDesp;
            }

            public String getConfigRedirect() {
                return ConfigRedirect;
            }

            public void setConfigRedirect(String configRedirect) {
                ConfigRedirect = configRedirect;
            }
        }
    }

    /**
     * Groups typed resource entries. Recovery feeds getSTARecoverResource and DeviceInfo feeds
     * getDeviceBigPic.
     */
    public static class ExtResourcesBean implements Serializable {

        private ExtResBean Recovery;

        private ExtResBean ConfigNetwork;
        private ExtResBean DeviceInfo;

        public ExtResBean getConfigNetwork() {
            return ConfigNetwork;
        }

        public void setConfigNetwork(ExtResBean configNetwork) {
            ConfigNetwork = configNetwork;
        }

        public ExtResBean getRecovery() {
            return Recovery;
        }

        public void setRecovery(ExtResBean Recovery) {
            this.Recovery = Recovery;
        }

        public ExtResBean getDeviceInfo() {
            return DeviceInfo;
        }

        public void setDeviceInfo(ExtResBean DeviceInfo) {
            this.DeviceInfo = DeviceInfo;
        }

        /**
         * A resource entry pairing a Type string with its Content; only Content is read by the
         * outer class.
         */
        public static class ExtResBean implements Serializable{

            private String Type;
            private String Content;

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }
        }
    }

}
