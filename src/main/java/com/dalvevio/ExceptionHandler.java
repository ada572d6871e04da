/*
 * Records uncaught exceptions to a file before passing them on. The constructor builds the log
 * path and saves the thread's default handler as it stands at that moment. When a crash arrives,
 * uncaughtException turns the stack trace into text and adds the device model, SDK, Android
 * release, a timestamp and the package name. It appends that report to the log via writeFile,
 * sends it to LogI, then forwards the exception to the saved handler. LOG_ERROR is static and only
 * set here, so an instance must be built before any crash is handled.
 */
package com.dalvevio;

import android.app.Application;
import android.os.Build;

import com.dalvevio.common.LogI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Application app;

    public ExceptionHandler(Application app) {
        this.app = app;
        LOG_ERROR = app.getFilesDir().getAbsolutePath() + "/0_T0404/" + "error.log";
        // Saved so that uncaughtException can hand each exception on once its report is written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }


    public static String YEARTOSEC = "yyyy-MM-dd HH:mm:ss";

    private static String getCurrentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date nowDate = new Date();
        return sdf.format(nowDate);
    }

    private static String LOG_ERROR;

    public Thread.UncaughtExceptionHandler mDefaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String info = null;

        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        // The trace is printed into an in-memory buffer; if this fails, info stays null and the
        // report ends with the text "null".
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            info = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String currentDate = getCurrentTime(YEARTOSEC);
        // error message
        currentDate = "\n手机型号：" + android.os.Build.MODEL + ",sdk版本：" + Build.VERSION.SDK + ",android版本："
                + android.os.Build.VERSION.RELEASE + "  时间：" + currentDate + "   " + app.getPackageName() + "发生崩溃，错误信息如下:\n" + info;

        try {
            String _str = currentDate;
            // Append mode keeps reports from earlier crashes, and any failure in writing or
            // logging is caught so the forward below still runs.
            writeFile(new File(LOG_ERROR), _str, true);
            LogI.e("ExceptionHandler", "uncaughtException", true, true, new String[]{_str});
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDefaultHandler.uncaughtException(thread, ex);
    }

    public static String getCurrentTime(String mode) {
        SimpleDateFormat sdf = new SimpleDateFormat(mode);
        return sdf.format(new Date());
    }


    public static void writeFile(File file, String content, boolean append) throws IOException {
        // FileWriter does not create missing parent directories, so the folder is created on first
        // use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        FileWriter fw = null;
        try {
            fw = new FileWriter(file, append);
            if (append) {

                fw.write(content);
            } else {
                fw.write(content);
            }
            fw.flush();

        } finally {
            // Closing in finally releases the file even when write throws, and that IOException
            // still reaches the caller.
            if (fw != null) {
                fw.close();
            }
        }
    }


}
