/*
 * Persists objects with Java serialization, one file per key, in an objects folder under the app's
 * files directory. getFile creates that folder on demand for both saving and reading. Every
 * failure is logged and swallowed, so callers see either a silent no-op or a null result.
 */
package com.dalvevio.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把 Serializable 对象序列化保存到应用私有目录的文件中（文件名为 key）
 */
public class ObjectSaveUtils {

    private static final String TAG = "ObjectSaveUtils";

    private static final String DIR_NAME = "objects";

    private ObjectSaveUtils() {
    }

    public static void saveObject(Context context, String key, Object object) {
        ObjectOutputStream out = null;
        try {
            // Opening without append replaces any earlier object stored under the same key; an
            // object that cannot be serialized fails here with an IOException that is only logged.
            out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)));
            out.writeObject(object);
        } catch (IOException e) {
            L.e(TAG, "saveObject " + key + " failed: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * @return 保存的对象；不存在或读取失败时返回 null
     */
    public static Object readObject(Context context, String key) {
        File file = getFile(context, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller gets a plain Object and must cast it back to the type that was saved.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            L.e(TAG, "readObject " + key + " failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static File getFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
