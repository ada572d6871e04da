/*
 * Reads the running app's version name, and compares dotted version strings segment by segment as
 * numbers.
 */
package com.dalvevio.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 当前应用的 versionName；取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按 "." 分段比较两个版本号（每段取其中的数字，缺的段为 0）：a 新于 b 时为正，旧于 b 时为负，相同为 0
     */
    public static int compareVersions(String a, String b) {
        // Both inputs are trimmed before splitting.
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Only the digits of each segment count. For example, "2b" is read as 2, "1.10" is
            // newer than "1.9" because 10 > 9, and "1.0" equals "1" because the missing segment
            // counts as 0.
            String sx = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String sy = i < y.length ? y[i].replaceAll("\\D", "") : "";
            long px = sx.isEmpty() ? 0 : Long.parseLong(sx);
            long py = sy.isEmpty() ? 0 : Long.parseLong(sy);
            if (px != py) {
                return px > py ? 1 : -1;
            }
        }
        return 0;
    }
}
