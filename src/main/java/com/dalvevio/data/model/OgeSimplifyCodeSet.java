/*
 * Plain data holder for a code set: its ID, a reverse-code flag, a compression type and the
 * compressed set as a string, plus a list of per-command string maps. It has no logic beyond
 * getters and setters.
 */
package com.dalvevio.data.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OgeSimplifyCodeSet {
    /**
     * Starts as an empty list, so the getter returns a list until the setter replaces it. The
     * setter keeps the reference it is given.
     */
    private List<Map<String, String>> detailCommands = new ArrayList<>();
    private int codeSetID;
    private int isReverseCode;
    private int compressType;
    private String compressCodeSet;

    public List<Map<String, String>> getDetailCommands() {
        return detailCommands;
    }

    public void setDetailCommands(List<Map<String, String>> detailCommands) {
        this.detailCommands = detailCommands;
    }

    public int getCodeSetID() {
        return codeSetID;
    }

    public void setCodeSetID(int codeSetID) {
        this.codeSetID = codeSetID;
    }

    public int getIsReverseCode() {
        return isReverseCode;
    }

    public void setIsReverseCode(int isReverseCode) {
        this.isReverseCode = isReverseCode;
    }

    public int getCompressType() {
        return compressType;
    }

    public void setCompressType(int compressType) {
        this.compressType = compressType;
    }

    public String getCompressCodeSet() {
        return compressCodeSet;
    }

    public void setCompressCodeSet(String compressCodeSet) {
        this.compressCodeSet = compressCodeSet;
    }
}
