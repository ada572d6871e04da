/*
 * Holds one infrared code set record and turns its JSON code string into a key-to-code map for
 * lookups. The lookup methods call parseDetailCommands, which reads originalCodeSet when
 * compressType is COMPRESS_TYPE_NO and compressCodeSet otherwise, and caches the result in
 * detailCommands. parseOrginDetailCommands keeps a separate cache built from originalCodeSet in
 * originDetailCommands. A cache is rebuilt only while it is null or empty, so the code strings and
 * compressType must be set before the first lookup. The static parseCompressCode parses any such
 * JSON text without touching either cache.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;

import com.dalvevio.common.L;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OgeInfraredCodeSet implements Serializable {

    public static final String TAG = "OgeInfraredCodeSet";
    public static final int COMPRESS_TYPE_NO = 0;//无压缩 0
    public static final int COMPRESS_TYPE_FIRST = 1;//加一个1  1
    public static final int COMPRESS_TYPE_SECOND = 2; //把尾字节的53变成13   2

    //码组编号类型
    public static final int CODESET_V1 = 1;//基础码+功能码
    public static final int CODESET_V2 = 2;//基础码、开机码、关机码+功能码
    public static final int CODESET_V3 = 3;//压缩码组编号
    public static final int CODESET_V4 = 4;//查询带回码组内容


    public static final int REVERSE_CODE_NO = 0;//不反转
    public static final int REVERSE_CODE_YES = 1;//反转

    //组合码、单码
    public static final int COMBINATION_CODE_NO = 0;//单码
    public static final int COMBINATION_CODE_YES = 1;//组合码

    //码类型
    public static final int CODE__TYPE_SYSTEM = 1;//系统码类型
    public static final int CODE_TYPE_USER = 2;//用户码类型



    private int applianceType;//设备类型号
    private int codeSetID;//码组编号
    private String codeSetVersion;//码组版本号
    private int codeSetType;//码组编号类型
    private int isCombinationCode;//是不是组合码(1->组合按键；0->单个按键)
    private int isReverseCode;//是不是反转码
    private int codeSetKeyCount;//码组按键个数
    private int compressType;//压缩类型
    private int keyCodeType;//码类型
    private String compressCodeSet;//码内容 加密和压缩
    private String originalCodeSet;//原始码内容 不加密不压缩
    private String remark;//备注
    private int codeFrom;//码来源
    private String updateTime;//更新时间
    private String createTime;//创建时间

    /**
     * Filled lazily by parseDetailCommands: each key of the JSON object maps to its value as a
     * string, e.g. "on", "off", "ar26" or "r_s0_26_u0_l0_p0".
     */
    private Map<String, String> detailCommands;//码内容解析成map
    /**
     * Filled lazily by parseOrginDetailCommands only, always from originalCodeSet whatever
     * compressType is.
     */
    private Map<String, String> originDetailCommands;//原始码内容解析成map


    /**
     * Leaves every int at 0, so compressType starts as COMPRESS_TYPE_NO and isReverseCode as
     * REVERSE_CODE_NO.
     */
    public OgeInfraredCodeSet() {
    }

    public OgeInfraredCodeSet(int isReverseCode, int compressType) {
        this.isReverseCode = isReverseCode;
        this.compressType = compressType;
    }


    /**
     * Normalizes isReverseCode and compressType on this object itself, then returns a new instance
     * carrying only those two values, with every other field of the copy at its default. An
     * out-of-range isReverseCode becomes REVERSE_CODE_NO. An unknown compressType such as 7
     * becomes COMPRESS_TYPE_FIRST, not COMPRESS_TYPE_NO.
     */
    public OgeInfraredCodeSet getTobeSendCodeset() {

        if (isReverseCode != REVERSE_CODE_NO && isReverseCode != REVERSE_CODE_YES) {
            isReverseCode = REVERSE_CODE_NO;
        }
        //未知的压缩类型默认初始化为第一种
        if (compressType != COMPRESS_TYPE_NO && compressType != COMPRESS_TYPE_FIRST && compressType != COMPRESS_TYPE_SECOND) {
            compressType = COMPRESS_TYPE_FIRST;
        }
        return new OgeInfraredCodeSet(isReverseCode, compressType);
    }

    /*
    * 解析成map
    * 压缩码组
    * map */
    public Map<String, String> parseDetailCommands() {
        // The local map becomes the cache only when the current cache is null or empty.
        Map<String, String> map = new HashMap<>();
        // An empty cache counts as unparsed, so a set whose JSON has no keys, or fails to parse,
        // is parsed again on every call.
        if ((detailCommands == null) || detailCommands.isEmpty()) {
            try {
                JSONObject obj;
                // Only COMPRESS_TYPE_NO reads the original string; every other value, including
                // unknown ones, reads compressCodeSet.
                if (compressType == COMPRESS_TYPE_NO) {
                    //获取原始的码组值
                    obj = new JSONObject(getOriginalCodeSet());
                } else {
                    obj = new JSONObject(getCompressCodeSet());
                }
                Iterator it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    map.put(key, obj.getString(key));
                }
                setDetailCommands(map);
            } catch (JSONException e) {
                e.printStackTrace();
                L.e(TAG, "parseDetailCommands解析错误" + getCompressCodeSet());
                // A failure still installs the map, holding whatever entries were read before the
                // exception, so the cache is not left null by this path.
                setDetailCommands(map);
            }

        }
        // Returns the field, not the local map, so a non-empty map set earlier through
        // setDetailCommands comes back unchanged even if the code strings have changed since.
        return detailCommands;
    }

    /**
     * Parses the given JSON text into a new map without reading or changing any field. On a
     * JSONException it returns the entries collected so far, possibly none.
     */
    public static Map<String, String> parseCompressCode(String codes) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(codes);
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                map.put(key, obj.getString(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            L.e(TAG, "parseCompressCode" + codes);
            return map;
        }
    }




    /*
    * 解析成map
    * 原始码组
    * */
    public void parseOrginDetailCommands() {
        // Rebuilds only while the cache is null or empty, like parseDetailCommands, but returns
        // nothing; callers read originDetailCommands afterwards.
        if ((originDetailCommands == null) || originDetailCommands.isEmpty()) {

            try {
                JSONObject obj = new JSONObject(getOriginalCodeSet());
                Iterator it = obj.keys();
                Map<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    map.put(key, obj.getString(key));
                }
                setOriginDetailCommands(map);
            } catch (JSONException e) {
                e.printStackTrace();
                L.e(TAG, "parseDetailCommands解析错误" + getOriginalCodeSet());
                // Unlike parseDetailCommands, a failure here discards any entries already read and
                // installs a new empty map.
                setOriginDetailCommands(new HashMap<String, String>());

            }

        }
    }

    public Map<String, String> getDetailCommands() {
        return detailCommands;
    }

    public void setDetailCommands(Map<String, String> detailCommands) {
        this.detailCommands = detailCommands;
    }


    public int getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    public int getCodeFrom() {
        return codeFrom;
    }

    public void setCodeFrom(int codeFrom) {
        this.codeFrom = codeFrom;
    }

    public int getCodeSetID() {
        return codeSetID;
    }

    public void setCodeSetID(int codeSetID) {
        this.codeSetID = codeSetID;
    }

    public int getCodeSetKeyCount() {
        return codeSetKeyCount;
    }

    public void setCodeSetKeyCount(int codeSetKeyCount) {
        this.codeSetKeyCount = codeSetKeyCount;
    }

    public int getCodeSetType() {
        return codeSetType;
    }

    public void setCodeSetType(int codeSetType) {
        this.codeSetType = codeSetType;
    }

    public String getCodeSetVersion() {
        return codeSetVersion;
    }

    public void setCodeSetVersion(String codeSetVersion) {
        this.codeSetVersion = codeSetVersion;
    }

    public String getCompressCodeSet() {
        return compressCodeSet;
    }

    public void setCompressCodeSet(String compressCodeSet) {
        this.compressCodeSet = compressCodeSet;
    }

    public int getCompressType() {
        return compressType;
    }

    public void setCompressType(int compressType) {
        this.compressType = compressType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsCombinationCode() {
        return isCombinationCode;
    }

    public void setIsCombinationCode(int isCombinationCode) {
        this.isCombinationCode = isCombinationCode;
    }

    public int getIsReverseCode() {
        return isReverseCode;
    }

    public void setIsReverseCode(int isReverseCode) {
        this.isReverseCode = isReverseCode;
    }

    public String getOriginalCodeSet() {
        return originalCodeSet;
    }

    public void setOriginalCodeSet(String originalCodeSet) {
        this.originalCodeSet = originalCodeSet;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getKeyCodeType() {
        return keyCodeType;
    }

    public void setKeyCodeType(int keyCodeType) {
        this.keyCodeType = keyCodeType;
    }


    /**
     * Looks up "off" in the parsed map and turns a missing or empty value into an empty string, so
     * the result is never null.
     */
    public String getOffCodeSetValue() {
        String value;
        parseDetailCommands();
        value = detailCommands.get("off");
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }


    /**
     * Same as getOffCodeSetValue for the "on" key, but also catches any exception from parsing or
     * lookup and then returns an empty string.
     */
    public String getOnCodeSetValue() {
        String value = "";
        try {
            parseDetailCommands();
            if (detailCommands == null) {
                value = "";
            } else {
                value = detailCommands.get("on");
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }



    /**
     * Tries the short key first, then the long form. For t = 26 it looks up "ar26", and if that is
     * missing or empty, "r_s0_26_u0_l0_p0". Returns null when the second key is absent too.
     */
    public String getCoolCodeSetValue(int t) {
        String value;
        parseDetailCommands();
        value = detailCommands.get("ar" + t);
        if (TextUtils.isEmpty(value)) {
            value = detailCommands.get("r_s0_" + t + "_u0_l0_p0");
        }
        return value;
    }

    /**
     * The same two-step lookup with the "ah" and "h_" prefixes: for t = 18 it tries "ah18", then
     * "h_s0_18_u0_l0_p0", and may return null.
     */
    public String getHotCodeSetValue(int t) {
        String value;
        parseDetailCommands();
        value = detailCommands.get("ah" + t);
        if (TextUtils.isEmpty(value)) {
            value = detailCommands.get("h_s0_" + t + "_u0_l0_p0");
        }
        return value;
    }

    /**
     * Exact lookup in the parsed map; returns null for an absent key.
     */
    public String getCodeSetVauleByIrKey(String key) {
        parseDetailCommands();
        return detailCommands.get(key);
    }

    /**
     * When the exact key gives null or empty, it tries three variants, each made by replacing
     * every "u0_l0" in the key: "u0_l1", then "u1_l1", then "u1_l0". For "r_s0_26_u0_l0_p0" the
     * tries are "r_s0_26_u0_l1_p0", "r_s0_26_u1_l1_p0" and "r_s0_26_u1_l0_p0". A key without
     * "u0_l0" is looked up unchanged four times. The last try's value is returned even if it is
     * null or empty.
     */
    public String getCodeSetVauleByIrKeyNotStrict(String key) {
        parseDetailCommands();
        String result = detailCommands.get(key);
        if (TextUtils.isEmpty(result)) {
            String keyReplaced = key.replace("u0_l0", "u0_l1");
            result = detailCommands.get(keyReplaced);
            if (TextUtils.isEmpty(result)) {
                keyReplaced = key.replace("u0_l0", "u1_l1");
                result = detailCommands.get(keyReplaced);
                if (TextUtils.isEmpty(result)) {
                    keyReplaced = key.replace("u0_l0", "u1_l0");
                    result = detailCommands.get(keyReplaced);
                    // Each branch logs the result with a suffix that names the step that produced
                    // it.
                    L.e(TAG, "getCodeSetVauleByIrKeyNotStrict result3=" + result);
                } else {
                    L.e(TAG, "getCodeSetVauleByIrKeyNotStrict result2=" + result);
                }
            } else {
                L.e(TAG, "getCodeSetVauleByIrKeyNotStrict result1=" + result);
            }
        } else {
            L.e(TAG, "getCodeSetVauleByIrKeyNotStrict result=" + result);
        }
        return result;
    }

    /**
     * Reads from the originalCodeSet cache whatever compressType is, and returns null when the key
     * is absent.
     */
    public String getOriginCodeSetVauleByIrKey(String key) {
        parseOrginDetailCommands();
        return originDetailCommands.get(key);
    }

    public Map<String, String> getOriginDetailCommands() {
        return originDetailCommands;
    }

    public void setOriginDetailCommands(Map<String, String> originDetailCommands) {
        this.originDetailCommands = originDetailCommands;
    }

    @Override
    public String toString() {
        // Includes both full code strings and both parsed maps, so the output can be long.
        return "OgeInfraredCodeSet{" +
                "applianceType=" + applianceType +
                ", codeSetID=" + codeSetID +
                ", codeSetVersion='" + codeSetVersion + '\'' +
                ", codeSetType=" + codeSetType +
                ", isCombinationCode=" + isCombinationCode +
                ", isReverseCode=" + isReverseCode +
                ", codeSetKeyCount=" + codeSetKeyCount +
                ", compressType=" + compressType +
                ", keyCodeType=" + keyCodeType +
                ", compressCodeSet='" + compressCodeSet + '\'' +
                ", originalCodeSet='" + originalCodeSet + '\'' +
                ", remark='" + remark + '\'' +
                ", codeFrom=" + codeFrom +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", detailCommands=" + detailCommands +
                ", originDetailCommands=" + originDetailCommands +
                '}';
    }
}
