/*
 * Names xlog log files from the entry timestamp alone, ignoring the level, so every entry of one
 * local day goes to the same file.
 */
package com.dalvevio;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * xlog 日志文件名生成器：每天一个文件，如 "2024-01-31.txt"
 */
public class MyDateFileNameGenerator implements FileNameGenerator {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final String SUFFIX = ".txt";

    /**
     * 文件名随日期变化
     */
    @Override
    public boolean isFileNameChangeable() {
        // Returning true makes the printer ask for a name again for each entry, which lets the
        // file roll over when the date changes.
        return true;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        // Uses the default time zone; a fresh SimpleDateFormat per call avoids sharing one, which
        // is not thread-safe.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(timestamp)) + SUFFIX;
    }
}
