/*
 * Holds one node of a tree of device-type records: plain fields for identity, sort order and
 * naming, a SubList of the same type for children, and two nested beans for per-language strings
 * and extra resources. getDespBeanFromMultilingualDescribes reads the app-wide language code from
 * MyApplication and picks the matching DespBean from MultilingualDescribes. getSTARecoverResource,
 * getAPConfigResource and getDeviceBigPic read Content strings out of ExtResources. These lookup
 * helpers catch the exceptions raised by absent nested objects and return an empty string or an
 * empty DespBean instead. Every type here implements Serializable, so a whole tree with its nested
 * beans can be serialized together when its list implementations allow it.
 */
package com.dalvevio.HttpResponse;

import android.text.TextUtils;

import com.dalvevio.MyApplication;

import java.io.Serializable;
import java.util.List;

//大功能包
public class VirtualDeviceType implements Serializable {
    /**
     * Public constant equal to the class name; nothing in this class reads it.
     */
    public static final String PASS_KEY = "VirtualDeviceType";
    /**
     * 功能包id
     */
    private String TypeID;

    private int DevTypeValue;

    private int Sort;// 排序

    /**
     * 大功能类型，由前2位组成
     */
    private Integer mainType;
    /**
     * 公司名缩写
     */
    private String CompanyCode;
    /**
     * 产品属性
     */
    private String ProductProperty;
    /**
     * 功能包标识值
     */
    private String TypeValue;
    /**
     * 功能包名称
     */
    private String TypeName;

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public int getDevTypeValue() {
        return DevTypeValue;
    }

    public void setDevTypeValue(int devTypeValue) {
        DevTypeValue = devTypeValue;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    /**
     * Stores the value as given, including null, which getMainType cannot unbox.
     */
    public void setMainType(Integer mainType) {
        this.mainType = mainType;
    }

    /**
     * Derives mainType from the first two characters of mType, e.g. "0512" gives the substring
     * "05" and then 5. A null string, one shorter than two characters, or a non-numeric prefix
     * throws inside the try, and mainType falls back to 1.
     */
    public void setMainType(String mType) {
        try {
            mainType = Integer.parseInt(mType.substring(0, 2));
        } catch (Exception e) {
            e.printStackTrace();
            mainType = 1;
        }
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException if neither setMainType
     * overload has run or the Integer overload was given null.
     */
    public int getMainType() {
        return mainType;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getProductProperty() {
        return ProductProperty;
    }

    public void setProductProperty(String productProperty) {
        ProductProperty = productProperty;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String typeValue) {
        TypeValue = typeValue;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getICO() {
        return ICO;
    }

    public void setICO(String ICO) {
        this.ICO = ICO;
    }

    public String getTypeEnglishName() {
        return TypeEnglishName;
    }

    public void setTypeEnglishName(String typeEnglishName) {
        TypeEnglishName = typeEnglishName;
    }

    public String getDevConfigWay() {
        return DevConfigWay;
    }

    public void setDevConfigWay(String devConfigWay) {
        DevConfigWay = devConfigWay;
    }

    public String getSupportCountryCodes() {
        return SupportCountryCodes;
    }

    public void setSupportCountryCodes(String supportCountryCodes) {
        SupportCountryCodes = supportCountryCodes;
    }

    private String ICO;
    private String TypeEnglishName;
    private String DevConfigWay;
    private String SupportCountryCodes;
    /**
     * May be null; getDespBeanFromMultilingualDescribes then ends in its catch and returns an
     * empty DespBean.
     */
    private MultilingualDescribesBean MultilingualDescribes;

    public MultilingualDescribesBean getMultilingualDescribes() {
        return MultilingualDescribes;
    }

    public void setMultilingualDescribes(MultilingualDescribesBean multilingualDescribes) {
        MultilingualDescribes = multilingualDescribes;
    }

    public ExtResourcesBean getExtResources() {
        return ExtResources;
    }

    public void setExtResources(ExtResourcesBean extResources) {
        ExtResources = extResources;
    }

    private ExtResourcesBean ExtResources;
    /**
     * Children of the same type, letting records nest to any depth; null until setSubList runs.
     */
    private List<VirtualDeviceType> SubList;

    public List<VirtualDeviceType> getSubList() {
        return SubList;
    }

    public void setSubList(List<VirtualDeviceType> subList) {
        SubList = subList;
    }

    /**
     * Maps the current language code onto one of the seven DespBean slots. The code is lower-cased
     * and every comparison ignores case, so "cn" and "zh" both select CN, and "en" and "iw" both
     * select EN. For example, "DE" becomes "de" and returns getDE(). A matched slot whose bean was
     * never set is returned as null, not replaced.
     */
    public MultilingualDescribesBean.DespBean getDespBeanFromMultilingualDescribes() {
        try {
            String langeage = MyApplication
                    .getInstance()
                    .getLanguageArea()
                    .getLanguageCode().toLowerCase();
            // Only an empty code reaches this default; a null code has already thrown at
            // toLowerCase and lands in the catch.
            if (TextUtils.isEmpty(langeage)) {
                langeage = EN;
            }
            if (FR.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getFR();
            } else if (DE.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getDE();
            } else if (IT.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getIT();
            } else if (ES.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getES();
            } else if (isZh(langeage) || ZH.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getCN();
            } else if (JA.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getJA();
            } else if (isEn(langeage) || IW.equalsIgnoreCase(langeage)) {
                return MultilingualDescribes.getEN();
            }
        } catch (Exception e) {
        }
        // Reached for any unmatched code and after every caught exception; all fields of the
        // returned bean are null.
        return new MultilingualDescribesBean.DespBean();
    }

    private boolean isZh(String languageName) {
        return languageName.equalsIgnoreCase(CN);
    }

    private boolean isEn(String languageName) {
        return languageName.equalsIgnoreCase(EN);
    }

    public static final String EN = "en";
    public static final String CN = "cn";

    public static final String FR = "fr";
    public static final String DE = "de";
    public static final String IT = "it";
    public static final String ES = "es";
    /**
     * Upper-case unlike its neighbours; it is only compared with equalsIgnoreCase, so it still
     * matches the lower-cased code "zh".
     */
    public static final String ZH = "ZH";
    public static final String JA = "ja";
    /**
     * Has no slot of its own; the language selector maps it to the EN description.
     */
    public static final String IW = "iw";

    /**
     * Returns the Recovery entry's Content, or "" when ExtResources or its Recovery entry is null.
     * A present entry whose Content is null still yields null.
     */
    public String getSTARecoverResource() {
        try {
            return ExtResources.getRecovery().getContent();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same pattern as getSTARecoverResource, applied to the APConfig entry.
     */
    public String getAPConfigResource() {
        try {
            return ExtResources.getAPConfig().getContent();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备大分类专区配置图片
     */
    public String getDeviceBigPic() {
        // Reads the Content field directly rather than through getContent, and prints the stack
        // trace before falling back to "".
        try {
            return ExtResources.getDeviceInfo().Content;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Groups four optional resource entries. ConfigNetwork has no helper in the outer class and is
     * reached only through its getter.
     */
    public static class ExtResourcesBean implements Serializable {

        private ExtResBean APConfig;
        private ExtResBean ConfigNetwork;
        private ExtResBean Recovery;
        private ExtResBean DeviceInfo;

        public ExtResBean getAPConfig() {
            return APConfig;
        }

        public void setAPConfig(ExtResBean APConfig) {
            this.APConfig = APConfig;
        }

        public ExtResBean getConfigNetwork() {
            return ConfigNetwork;
        }

        public void setConfigNetwork(ExtResBean ConfigNetwork) {
            this.ConfigNetwork = ConfigNetwork;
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
         * One resource entry made of a Type string and a Content string; the outer helpers read
         * only Content.
         */
        public static class ExtResBean implements Serializable {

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

    /**
     * One DespBean per supported language. The outer selector maps language codes onto these seven
     * fields, and any of them may be null.
     */
    public static class MultilingualDescribesBean implements Serializable {
        private DespBean JA;
        private DespBean DE;
        private DespBean FR;
        private DespBean IT;
        private DespBean ES;
        private DespBean CN;
        private DespBean EN;

        public DespBean getJA() {
            return JA;
        }

        public void setJA(DespBean JA) {
            this.JA = JA;
        }

        public DespBean getDE() {
            return DE;
        }

        public void setDE(DespBean DE) {
            this.DE = DE;
        }

        public DespBean getFR() {
            return FR;
        }

        public void setFR(DespBean FR) {
            this.FR = FR;
        }

        public DespBean getIT() {
            return IT;
        }

        public void setIT(DespBean IT) {
            this.IT = IT;
        }

        public DespBean getES() {
            return ES;
        }

        public void setES(DespBean ES) {
            this.ES = ES;
        }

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
         * Holds the strings for one language. No field has a default, so the fallback instance
         * built by the outer selector returns null from every getter.
         */
        public static class DespBean implements Serializable {

            private String DevName;
            private String APPrefix;
            private String APConfigDesp;
            private String STAConfigDesp;
            private String APConfigDesp2;
            private String STAConfigDesp2;
            private String STAConfigDesp3;

            public String getAPConfigDesp2() {
                return APConfigDesp2;
            }

            public void setAPConfigDesp2(String APConfigDesp2) {
                this.APConfigDesp2 = APConfigDesp2;
            }

            public String getSTAConfigDesp2() {
                return STAConfigDesp2;
            }

            public void setSTAConfigDesp2(String STAConfigDesp2) {
                this.STAConfigDesp2 = STAConfigDesp2;
            }

            public String getSTAConfigDesp3() {
                return STAConfigDesp3;
            }

            public void setSTAConfigDesp3(String STAConfigDesp3) {
                this.STAConfigDesp3 = STAConfigDesp3;
            }

            public String getDevName() {
                return DevName;
            }

            public void setDevName(String DevName) {
                this.DevName = DevName;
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

            private String ConfigRedirect;

            public String getConfigRedirect() {
                return ConfigRedirect;
            }

            public void setConfigRedirect(String configRedirect) {
                ConfigRedirect = configRedirect;
            }
        }
    }

}
