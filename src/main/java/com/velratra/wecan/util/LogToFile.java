/*
 * Appends timestamped error lines to logs/log.txt under the app's files directory; init must run
 * first, because e does nothing while the file is unset.
 */
package com.velratra.wecan.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志写入文件：应用私有目录 logs/log.txt
 */
public class LogToFile {
    private static File logFile;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        logFile = new File(dir, "log.txt");
    }

    public static void e(String tag, String msg) {
        if (logFile == null) {
            return;
        }
        // A new formatter is built per call, so calls from different threads share no formatter.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Each call opens the file in append mode and closes it through try-with-resources, so
        // nothing stays open between calls.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " E/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
            // 写日志失败不影响运行
        }
    }
}
