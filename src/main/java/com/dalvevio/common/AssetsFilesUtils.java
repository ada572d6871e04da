/*
 * Reads a whole asset file into a UTF-8 string by copying the asset stream into memory in 4 KB
 * chunks. Errors are logged and turned into an empty string, so callers cannot tell a missing file
 * from an empty one. The stream is closed in finally whether the read succeeds or not.
 */
package com.dalvevio.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 目录下的文本文件
 */
public class AssetsFilesUtils {

    private AssetsFilesUtils() {
    }

    /**
     * @param fileName assets 下的相对路径，如 "config/server.json"
     * @return 文件内容（UTF-8）；文件不存在或读取失败时返回 ""
     */
    public static String getFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are in keeps intact any multi-byte character that was
            // split across two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            L.e("AssetsFilesUtils", "read assets " + fileName + " failed: " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
