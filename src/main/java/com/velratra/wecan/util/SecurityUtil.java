/*
 * Static helpers for an MD5 hex digest, a mail format check and several device environment probes;
 * each probe only reads state and returns a boolean.
 */
package com.velratra.wecan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 签名与运行环境检测
 */
public class SecurityUtil {

    /** 32位小写md5 */
    public static String md5(String text) throws Exception {
        // Hashes the UTF-8 bytes, then prints each byte as two lowercase hex digits; b & 0xff
        // widens a byte to 0–255, e.g. -1 becomes 255 and prints as ff, giving 32 characters in
        // all.
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isMail(String mail) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", mail);
    }

    /** 是否有su */
    public static boolean isRootSystem() {
        // Returns true as soon as an su file exists in any of the five listed directories.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** 是否装了hook框架 */
    public static boolean isHook(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : new String[]{"de.robv.android.xposed.installer", "com.saurik.substrate"}) {
            try {
                // A successful lookup means the package is installed; only the not-found exception
                // counts as absent.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    /** 是否设置了网络代理 */
    public static boolean isWifiProxy(Context context) {
        // True only when the http.proxyHost system property is set to a non-empty value.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** 签名是否被改：本应用未固定发布签名，无从比对 */
    public static boolean checkSignature() {
        return false;
    }
}
