// Stand-in for xUtils' BitmapLoadCallBack (com.lidroid.xutils.bitmap.callback), written for this project: told when BitmapUtils.display starts, finishes or fails for a view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    /** Called on the main thread before loading; the loading image is already shown. */
    public void onLoadStarted(T container, String uri) {
    }

    /** Called on the main thread with the loaded bitmap; the callback sets it on the view. */
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /** Called on the main thread when loading failed, with the failure image (may be null); the callback shows it. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
