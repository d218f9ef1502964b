/*
 * Process-wide uncaught exception handler: init installs the singleton and remembers the previous
 * handler, and each crash is written through LogToFile before being passed on to that previous
 * handler.
 */
package com.velratra.wecan.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常：写入日志文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The check keeps a repeated init from storing this handler as its own predecessor, which
        // would make the chain call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Written to the file only if LogToFile.init has already run.
        LogToFile.e("CrashHandler", Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
