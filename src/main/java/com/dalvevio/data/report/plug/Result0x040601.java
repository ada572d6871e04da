/*
 * Serializable holder for an infrared-learning report: device id, user id, session id and the
 * learned code values, with a toString for logging.
 */
package com.dalvevio.data.report.plug;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 设备上报的红外学习结果：学到的码（码集）
 */
public class Result0x040601 implements Serializable {
    private int did;
    private int uid;
    private int sessionId;
    /**
     * Starts as an empty array, so getCodesets and toString see no null unless setCodesets is
     * given null.
     */
    private int[] codesets = new int[0];

    public void setDid(int did) {
        this.did = did;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int[] getCodesets() {
        return codesets;
    }

    public void setCodesets(int[] codesets) {
        this.codesets = codesets;
    }

    @Override
    public String toString() {
        return "Result0x040601{" +
                "did=" + did +
                ", uid=" + uid +
                ", sessionId=" + sessionId +
                ", codesets=" + Arrays.toString(codesets) +
                '}';
    }
}
