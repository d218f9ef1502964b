/*
 * Displays remote or local images in ImageViews through xUtils BitmapUtils, using transparent
 * placeholders while loading and on failure, with memory and disk caching on. Relative paths are
 * joined to the image server's base address before display. getInstance builds a new instance on
 * every call instead of sharing one.
 */
package com.velratra.wecan.util;

import android.content.Context;
import android.widget.ImageView;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * 图片下载工具
 */
public class LoadImageUtil {

    /**
     * Joined directly to relative paths with no separator, so such paths need a leading "/".
     */
    private static final String WEB_SERVER_HOME = "http://api.imageserver.example";

    private BitmapUtils bitmapUtils;

    public LoadImageUtil(Context context) {
        this.bitmapUtils = new BitmapUtils(context, null, 0.8f);
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.transparent)
                .configDefaultLoadingImage(R.drawable.transparent) //加载中显示的图片
                .configDefaultShowOriginal(false) // 不显示原始大小
                .configDiskCacheEnabled(true) // 开启磁盘缓存
                .configMemoryCacheEnabled(true) // 开启内存缓存
        ;
    }

    /**
     * Each call creates a fresh BitmapUtils with the configuration from the constructor.
     */
    public static LoadImageUtil getInstance(Context context) {
        return new LoadImageUtil(context);
    }

    /**
     * 加载图片
     *
     * @param url          图片地址，是否带前缀，自动判断
     * @param iv_picture   图片控件
     */
    public void loadImage(String url, ImageView iv_picture) {
        // A null or empty url returns early and leaves the ImageView showing whatever it had.
        if (AuStrUtil.isEmpty(url)) {
            return;
        }
        // Any url starting with "http", https included, is used as is; "/a.png" becomes the base
        // address plus "/a.png".
        if (!url.startsWith("http")) url = WEB_SERVER_HOME + url;
        AuLogUtil.d("loadImage", url);
        bitmapUtils.display(iv_picture, url);
    }

    /**
     * 加载图片
     *
     * @param url          图片地址，是否带前缀，自动判断
     * @param iv_picture   图片控件
     * @param addUrlParams 追加到地址后的参数
     */
    public void loadImage(String url, ImageView iv_picture, String addUrlParams) {
        // This overload has no empty check, so a null url throws. "?" is always appended: "/a.png"
        // with "w=100" becomes the base address plus "/a.png?w=100".
        if (!url.startsWith("http")) url = WEB_SERVER_HOME + url;
        url += "?" + addUrlParams;
        AuLogUtil.d("loadImage", url);
        bitmapUtils.display(iv_picture, url);
    }

    /**
     * 加载图片,自定义状态
     *
     * @param url        图片地址，自动拼域名
     * @param iv_picture 图片控件
     * @param callBack   回调
     */
    public void loadImage(String url, ImageView iv_picture, BitmapLoadCallBack<ImageView> callBack) {
        // The base address is always prepended here, even to a url that already starts with
        // "http".
        bitmapUtils.display(iv_picture, WEB_SERVER_HOME + url, callBack);
    }

    /**
     * 加载本地图片
     *
     * @param filePath
     * @param imageView
     */
    public void loadLocalImage(String filePath, ImageView imageView) {
        bitmapUtils.display(imageView, filePath);
    }

    public void clear(String url) {
        // The cache is keyed by the exact url given to display, so pass the full url including any
        // prefix that loadImage added.
        bitmapUtils.clearCache(url);
    }
}
