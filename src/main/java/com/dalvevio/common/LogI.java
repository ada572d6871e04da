/*
 * Writes diagnostic text to Logcat and to text files under a module folder on external storage.
 * The four-argument i, e, w, v and d methods build a tag from a level letter, class name and
 * method name, and print only when the global show flag or the caller's retain flag is set. The
 * file writers stamp each entry with a time and append it through writeFile, either to a fixed or
 * settable path or to per-hour files in category folders. Most file writers do nothing unless
 * DebugConfig.DEBUG is true. connectStringBySign joins every varargs message with commas before
 * output.
 */
package com.dalvevio.common;

import android.os.Environment;
import android.util.Log;

import com.dalvevio.api.DebugConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogI {

    public static final String MODULE = "0_SUPER_APP";

    public static final String TAG = LogI.class.getSimpleName();

    /**
     * 时间格式
     */
    private static final String TIME_SYTLE = "yyyy-MM-dd HH:mm:ss SSS";

    /**
     * 显示时分秒
     */
    private static final String TIME_SYTLE_SHORT = "dd日 HH:mm:ss SSS";

    /**
     * 时间格式,用于生成日志文件名称
     */
    private static final String TIME_SYTLE_DATE = "yyyy-MM-dd-HH";

    /**
     * 全局Log打印开关
     */
    private static boolean IS_SHOW = true;

    /**
     * All path constants are built once, when the class loads, from the external storage root plus
     * the MODULE folder, so they do not follow later changes to storage.
     */
    private static final String errorPathStr = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "onError.txt";

    private static final String logPathStr = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "log.txt";

    private static final String RELATION_LOG_PATH_STR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "relations.txt";

    private static final String warnPathStr = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "warn.txt";

    private static final String debugPathStr = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "debug.txt";

    /**
     * 正常日志文件的基准位置,按生成的时间命名
     */
    private static final String LOG_PATH_SUFFIX = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "logs" + File.separator;

    /**
     * 发给设备/服务器的命令
     */
    private static final String DATA_GRAM_TO_DEVICE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "data_to_device" + File.separator;
    /**
     * 发给设备/服务器的命令
     */
    private static final String DATA_GRAM_TO_SEVER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "data_to_server" + File.separator;

    /**
     * 从设备/服务器收到的命令
     */
    private static final String DATA_GRAM_FROM_DEVICE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "data_from_device" + File.separator;
    /**
     * 从设备/服务器的命令
     */
    private static final String DATA_GRAM_FROM_SEVER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "data_from_server" + File.separator;

    /**
     * 错误日志文件的基准位置,按生成的时间命名
     */
    private static final String ERROR_PATH_SUFFIX = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "errors" + File.separator;

    private static final String DATA_MESSAGE_WITH_SERVER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + MODULE + File.separator + "data_message_with_server" + File.separator;

    /**
     * These formatters are shared static instances used by every writer; formateDate drives the
     * per-hour file names, and formateShort and formate stamp the entries.
     */
    private static final SimpleDateFormat formate = new SimpleDateFormat(TIME_SYTLE);

    private static final SimpleDateFormat formateShort = new SimpleDateFormat(TIME_SYTLE_SHORT);

    private static final SimpleDateFormat formateDate = new SimpleDateFormat(TIME_SYTLE_DATE);

    /**
     * 错误日志文件路径
     */
    private static String errorPath = errorPathStr;
    /**
     * 正常日志文件路径
     */
    private static String logPath = logPathStr;
    /**
     * 调试日志文件路径
     */
    private static String debugPath = debugPathStr;

    /**
     * Level letters that start the Logcat tags, so i("Foo", "bar", false, "x") logs under the tag
     * "i_Foo_bar".
     */
    private static final String D = "d";

    private static final String E = "e";

    private static final String I = "i";

    private static final String V = "v";

    private static final String W = "w";

    public static void setGlobalShow(boolean isShow) {
        // The flag is set before the confirmation is logged, and that call passes false for
        // retain, so switching printing off prints nothing, while switching it on prints the
        // message.
        IS_SHOW = isShow;
        LogI.i("LogI", "setGlobalShow", false, "设置全局Log打印:" + IS_SHOW);
    }

    public static boolean isGlobalShow() {
        return IS_SHOW;
    }

    /**
     * 设置错误日志输出路径
     *
     * @param _errorPath
     */
    public static void setErrorPath(String _errorPath) {
        // No check is done here; an empty string makes the four-argument e with writeFile true
        // report the empty path instead of writing.
        errorPath = _errorPath;
        LogI.i("LogI", "setErrorPath", false, "设置错误日志输出路径:" + errorPath);
    }

    /**
     * 获取错误日志输出路径
     *
     * @return
     */
    public static String getErrorPath() {
        return errorPath;
    }

    /**
     * 设置普通日志输出路径
     *
     * @param _logPath
     */
    public static void setLogPath(String _logPath) {
        logPath = _logPath;
        LogI.i("LogI", "setLogPath", false, "设置普通日志输出路径:" + logPath);
    }

    /**
     * 获取普通日志输出路径
     *
     * @return
     */
    public static String getLogPath() {
        return logPath;
    }

    /**
     * Appends one line, formateShort time plus ":" plus the joined message, to the current hour's
     * file in the data_message_with_server folder, and only while DebugConfig.DEBUG is true.
     */
    public static void writeDataMessage(String... msg) {
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            String msgStr = connectStringBySign(msg, ",");
            String dateStr = formateDate.format(date);
            try {
                writeFile(DATA_MESSAGE_WITH_SERVER + dateStr + ".txt", formateShort.format(date) + ":" + msgStr, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出正常日志 若在初始化时路径为空将抛给E输出并且不写入文件
     *
     * @param msg
     */
    public static void i(String tag, String... msg) {
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            // The short time is put directly before the tag with no separator, and the entry is
            // written as tag, colon, newline, then the message.
            tag = formateShort.format(date) + tag;
            String msgStr = connectStringBySign(msg, ",");
            // This local shadows the settable logPath field, so the two-argument i always writes
            // to the hourly logs folder, not to a path set by setLogPath.
            String logPath = LOG_PATH_SUFFIX + formateDate.format(date) + ".txt";

            if ("".equals(logPath)) {
                L.e(TAG, "日志路径为空");
            } else {
                try {
                    writeFile(logPath, tag + ":\n" + msgStr, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same flow as the two-argument i, but into the hourly files under the errors folder; the
     * local errorPath shadows the settable field.
     */
    public static void e(String tag, String... msg) {
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            tag = formateShort.format(date) + tag;
            String msgStr = connectStringBySign(msg, ",");
            String errorPath = ERROR_PATH_SUFFIX + formateDate.format(date) + ".txt";
            if (!"".equals(errorPath)) {
                try {
                    writeFile(errorPath, tag + ":\n" + msgStr, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 向日志写入文件
     *
     * @param msg
     */
    public static void writeToFile(String... msg) {
        if ("".equals(logPath)) {
            // This call resolves to the four-argument e because the third argument is a boolean,
            // so it only prints and cannot recurse into file writing.
            LogI.e("LogI", "writeToFile", true, "日志路劲为空！");
        } else {
            try {
                writeFile(logPath, getCurrentTime() + ":\n" + connectStringBySign(msg, ","), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向日志写入文件
     *
     * @param msg
     */
    public static void writeToFileDevicePhone(String... msg) {
        // When DebugConfig.DEBUG is false the else branch runs, so nothing is written and the path
        // message goes to the error output with retain set.
        if (!"".equals(RELATION_LOG_PATH_STR) && DebugConfig.DEBUG) {
            try {
                writeFile(RELATION_LOG_PATH_STR, getCurrentTime() + ":\n" + connectStringBySign(msg, ","), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogI.e("LogI", "writeToFile", true, "RELATION_LOG_PATH 日志路劲为空！");
        }
    }

    /**
     * 输出正常日志
     *
     * @param className
     * @param methodName
     * @param retainWhenShowFalse
     * @param msg
     */
    public static void i(String className, String methodName, boolean retainWhenShowFalse, String... msg) {
        // Prints when either retainWhenShowFalse or the global IS_SHOW flag is true, so a caller
        // can force output while printing is off globally.
        if (retainWhenShowFalse || IS_SHOW) {
            String tag = I + "_" + className + "_" + methodName;
            String txtBody = connectStringBySign(msg, ",");
            L.i(tag, txtBody);
        }
    }

    /**
     * 输出错误日志
     *
     * @param className
     * @param methodName
     * @param retainWhenShowFalse
     * @param msg
     */
    public static void e(String className, String methodName, boolean retainWhenShowFalse, String... msg) {
        if (retainWhenShowFalse || IS_SHOW) {
            String tag = E + "_" + className + "_" + methodName;
            String txtBody = connectStringBySign(msg, ",");
            L.e(tag, txtBody);
        }
    }

    /**
     * 输出错误日志
     *
     * @param className
     * @param methodName
     * @param retainWhenShowFalse
     * @param writeFile
     * @param msg
     */
    public static void e(String className, String methodName, boolean retainWhenShowFalse, boolean writeFile,
                         String... msg) {
        String tag = E + "_" + className + "_" + methodName;
        String txtBody = connectStringBySign(msg, ",");
        if (retainWhenShowFalse || IS_SHOW) {
            L.e(tag, txtBody);
        }
        if (writeFile) {
            if ("".equals(errorPath)) {
                // The fallback uses the four-argument overload, which never writes files, so an
                // empty errorPath cannot cause repeated calls.
                LogI.e(className, methodName, retainWhenShowFalse, "错误日志路劲为空！");
            } else {
                try {
                    writeFile(errorPath, tag + ":\n" + txtBody, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller picks the target file; the tag becomes short time, class, method and tag
     * separated by spaces, for example "05日 14:03:07 120 Foo bar net" before the colon and
     * newline.
     */
    public static void e(String className, String methodName, String tag, String writePath, String... msg) {
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            tag = formateShort.format(date) + " " + className + " " + methodName + " " + tag;
            String txtBody = connectStringBySign(msg, ",");
            // An empty writePath is reported with retain set to true, so the notice prints even
            // while IS_SHOW is false.
            if ("".equals(writePath)) {
                LogI.e(className, methodName, true, "错误日志路劲为空！");
            } else {
                try {
                    writeFile(writePath, tag + ":\n" + txtBody, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 输出调试信息
     *
     * @param className
     * @param methodName
     * @param msg
     */
    public static void writeDebugInfo(String className, String methodName, String... msg) {
        // Writes to debugPath with the full formate stamp, and, unlike the other writers, puts the
        // message on the same line after a single colon.
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            String tag = formate.format(date) + " " + className + " " + methodName;
            String txtBody = connectStringBySign(msg, ",");
            if ("".equals(debugPath)) {
                LogI.e(className, methodName, true, "错误日志路劲为空！");
            } else {
                try {
                    writeFile(debugPath, tag + ":" + txtBody, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 输出调试信息
     *
     * @param logTag
     * @param msg
     */
    public static void writeDeviceControlInfo(String logTag, String... msg) {
        // Each of the four datagram writers appends "short time:logTag:message" to the current
        // hour's file in its own folder; this one also prints the message under the fixed tag
        // DATA_GRAM.
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            String txtBody = connectStringBySign(msg, ",");
            String dateStr = formateDate.format(date);
            try {
                L.i("DATA_GRAM", txtBody);
                // writeFile creates the data_to_device folder and the hourly file on first use, so
                // no setup call is needed.
                writeFile(DATA_GRAM_TO_DEVICE + dateStr + ".txt", formateShort.format(date) + ":" + logTag + ":" + txtBody, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出调试信息
     *
     * @param logTag
     * @param msg
     */
    public static void writeFromDeviceControlInfo(String logTag, String... msg) {
        // Entries received from the device go to the data_from_device folder and are also passed
        // on under the tag DATA_GRAM_FROM_DEVICE.
        if (DebugConfig.DEBUG) {
            Date date = new Date();

            String txtBody = connectStringBySign(msg, ",");
            String dateStr = formateDate.format(date);
            try {
                L.i("DATA_GRAM_FROM_DEVICE", txtBody);
                writeFile(DATA_GRAM_FROM_DEVICE + dateStr + ".txt", formateShort.format(date) + ":" + logTag + ":" + txtBody, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出调试信息
     *
     * @param logTag
     * @param msg
     */
    public static void writeServerControlInfo(String logTag, String... msg) {
        // Outgoing server entries go to the data_to_server folder and are also passed on under the
        // tag SERVER_DATA_GRAM.
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            String txtBody = connectStringBySign(msg, ",");
            String dateStr = formateDate.format(date);
            try {
                L.i("SERVER_DATA_GRAM", txtBody);
                writeFile(DATA_GRAM_TO_SEVER + dateStr + ".txt", formateShort.format(date) + ":" + logTag + ":" + txtBody, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出调试信息
     *
     * @param logTag
     * @param msg
     */
    public static void writeFromServerControlInfo(String logTag, String... msg) {
        // Incoming server entries go only to the data_from_server hourly file; this writer makes
        // no Logcat call.
        if (DebugConfig.DEBUG) {
            Date date = new Date();
            String txtBody = connectStringBySign(msg, ",");
            String dateStr = formateDate.format(date);
            try {
                writeFile(DATA_GRAM_FROM_SEVER + dateStr + ".txt", formateShort.format(date) + ":" + logTag + ":" + txtBody, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出W日志
     *
     * @param className
     * @param methodName
     * @param retainWhenShowFalse
     * @param msg
     */
    public static void w(String className, String methodName, boolean retainWhenShowFalse, String... msg) {
        // w, v and d follow the same retain-or-show rule as the four-argument i but call
        // android.util.Log directly and never write files.
        if (retainWhenShowFalse || IS_SHOW) {
            String tag = W + "_" + className + "_" + methodName;
            String txtBody = connectStringBySign(msg, ",");
            Log.w(tag, txtBody);
        }
    }

    public static void v(String className, String methodName, boolean retainWhenShowFalse, String... msg) {
        if (retainWhenShowFalse || IS_SHOW) {
            String tag = V + "_" + className + "_" + methodName;
            String txtBody = connectStringBySign(msg, ",");
            Log.v(tag, txtBody);
        }
    }

    public static void d(String className, String methodName, boolean retainWhenShowFalse, String... msg) {
        if (retainWhenShowFalse || IS_SHOW) {
            String tag = D + "_" + className + "_" + methodName;
            String txtBody = connectStringBySign(msg, ",");
            Log.d(tag, txtBody);
        }
    }

    /**
     * Puts sign between the elements but not after the last, so {"a", "b", "c"} with "," gives
     * "a,b,c" and {"a"} gives "a". An empty array gives "". A null element becomes the text
     * "null", and a null array throws at strs.length.
     */
    private static String connectStringBySign(String[] strs, String sign) {
        String result;
        if (strs.length <= 0) {
            result = "";
        } else {

            StringBuilder sb = new StringBuilder();
            // Looping to length minus one and appending the last element on its own keeps a
            // separator from trailing the result.
            for (int i = 0; i < strs.length - 1; i++) {
                sb.append(strs[i]).append(sign);
            }
            sb.append(strs[strs.length - 1]);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Creates missing parent folders and the file, then opens a FileWriter in append mode if
     * requested, writes, flushes and closes it in finally.
     */
    private static void writeFile(String path, String string, boolean append) throws IOException {
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = null;
            try {
                fw = new FileWriter(file, append);
                // The leading newline starts each entry on its own line, so a file never begins
                // with or runs two entries together, even when the previous entry ends without a
                // newline.
                fw.write("\n" + string);
                fw.flush();
            } catch (FileNotFoundException e) {
                throw e;
            } finally {
                if (fw != null) {
                    fw.close();
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private static String getCurrentTime() {
        // A new formatter is made on each call, using the full year-to-millisecond pattern of
        // TIME_SYTLE.
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_SYTLE);
        return sdf.format(new Date());

    }
}
