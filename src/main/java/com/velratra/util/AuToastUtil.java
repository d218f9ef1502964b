/*
 * Shows short toasts, doing nothing when the context is null. showToastInThread checks whether the
 * caller is on the main thread. If it is not, it posts the same call to one lazily created
 * main-thread Handler that every caller shares, so the toast appears after the caller returns.
 */
package com.velratra.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helpers of the maker's library.
 */
public class AuToastUtil {

    /**
     * Shared by all calls made off the main thread; created once, under the class lock, on first
     * use.
     */
    private static Handler mainHandler;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // A null text is shown as an empty toast rather than handed to Toast.
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast from any thread: it is posted to the main thread.
     */
    public static void showToastInThread(final Context context, final int resId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, resId);
            return;
        }
        synchronized (AuToastUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(context, resId);
            }
        });
    }
}
