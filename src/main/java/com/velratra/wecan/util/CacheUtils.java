/*
 * Reads and writes typed values in the private "sp_data" SharedPreferences file, which holds the
 * guide flag, phone, token, user info and config. put and get pick the SharedPreferences setter or
 * getter from the runtime type of the value or of the default. getUserInfo instead parses the JSON
 * stored under USER_INFO and walks dotted keys. putImage and getImage store bitmaps as Base64 PNG
 * text through put and get, and each write goes through SharedPreferencesCompat.apply, which calls
 * Editor.apply by reflection and falls back to commit.
 */
package com.velratra.wecan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.velratra.util.AuLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缓存工具：配置信息，登录信息等
 */
public class CacheUtils {
    /**
     * Every method opens this one file, so all keys share one namespace; ApiResponseListener also
     * keeps its fail_urls list here.
     */
    public static final String FILE_NAME = "sp_data";
    /**
     * 是否首次登录
     */
    public static final String IS_GUIDE = "is_guide";
    /**
     * 帐号信息
     */
    public static final String USER_PHONE = "user_phone";
    /**
     * 接口认证信息
     */
    public static final String TOKEN = "token";
    /**
     * Holds a JSON string that getUserInfo parses; clear() removes it along with every key other
     * than phone, token and guide flag.
     */
    public static final String USER_INFO = "user_info";
    /**
     * 系统配置
     */
    public static final String CONFIG = "app_config";

    /**
     * 存储
     *
     * @param context 上下文
     * @param key     要存储的key
     * @param value   要存储的value
     */
    public static void put(Context context, String key, Object value) {
        //存储路径
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //打开编辑器,传入要存储的内容
        SharedPreferences.Editor editor = sp.edit();

        // The runtime type of value picks the setter. Any other type is stored as
        // value.toString(), so reading it back needs a String default. A null value throws at
        // toString().
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        //SharedPreferencesCompat是一个帮助类，直接调用即可，
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getUserInfo(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            String userInfo = sp.getString(USER_INFO, null);
            if (userInfo != null) {
                JSONObject jsonObject = new JSONObject(userInfo);
                // Dotted keys walk nested objects: "a.b.c" reads object "a", then object "b", then
                // field "c". A missing level throws JSONException, which is logged, and null is
                // returned.
                if (key.contains(".")) {
                    String keyArr[] = key.split("\\.");
                    for (int i = 0; i < keyArr.length - 1; i++) {
                        jsonObject = jsonObject.getJSONObject(keyArr[i]);
                    }
                    key = keyArr[keyArr.length - 1];
                }

                // defaultObject only selects the getter and is never returned: a missing key, or
                // no stored user info, yields null.
                if (defaultObject instanceof String) {
                    return jsonObject.getString(key);
                } else if (defaultObject instanceof Integer) {
                    return jsonObject.getInt(key);
                } else if (defaultObject instanceof Boolean) {
                    return jsonObject.getBoolean(key);
                } else if (defaultObject instanceof Long) {
                    return jsonObject.getLong(key);
                } else {
                    // Float and any other default type fall through to get(), which returns
                    // whatever type org.json holds for that key.
                    return jsonObject.get(key);
                }
            }
        } catch (Exception ex) {
            AuLogUtil.e("getUserInfo",ex);
        }
        return null;
    }

    /**
     * 获取
     *
     * @param context
     * @param key          要得到的key
     * @param defaultValue 要读取的类型
     * @return
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // defaultValue is both the default and the type selector. An unsupported or null
        // defaultValue returns null.
        // Reading a key stored as a different type throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 判断用户所要取出的key值，key是什么类型，defaultobject的类型就是什么类型，这样从文件中读取对应类型的内容
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    //删除，移除下。
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        //移除，找到对应文本名移除就好
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    //清空数据，保留帐号、token和引导标记
    public static void clear(Context context) {
        // The three kept values are read before editor.clear() wipes the whole file, then written
        // back in the same edit. SharedPreferences applies clear() before the puts regardless of
        // call order, so the puts survive.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        String userPhone = sp.getString(USER_PHONE, "");
        Boolean isGuide = sp.getBoolean(IS_GUIDE, false);
        String token = sp.getString(TOKEN, "");

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        // Missing values come back as "" and false, so after clear() these three keys always exist
        // and contains() returns true for them.
        editor.putString(USER_PHONE, userPhone);
        editor.putString(TOKEN, token);
        editor.putBoolean(IS_GUIDE, isGuide);
        SharedPreferencesCompat.apply(editor);
    }

    //查询某个key是否存在
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    //返回所有的键值对
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 保存图像
     *
     * @param imgView
     */
    public static void putImage(Context context, String key, ImageView imgView) {
        //将imageview转换成bitmap，再转换成二进制流
        BitmapDrawable bd = (BitmapDrawable) imgView.getDrawable();
        // The cast needs the ImageView to currently show a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        Bitmap bm = bd.getBitmap();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality of 80 here.
        bm.compress(Bitmap.CompressFormat.PNG, 80, os);
        //SharedPreferences没法保存二进制流，要把它转换成base64进行存取。
        byte[] bytes = os.toByteArray();
        // Base64.DEFAULT inserts line breaks; getImage decodes with the same flag, so the two must
        // stay in step.
        String base64Image = Base64.encodeToString(bytes, Base64.DEFAULT);
        put(context, key, new String(base64Image));
    }

    /**
     * 读取图像
     */
    public static Bitmap getImage(Context context, String key, ImageView imgView) {
        //读取base64，转换成二级制流
        String base64Image = (String) get(context, key, "");
        // A missing key returns the "" default, which gives null. BitmapFactory.decodeStream also
        // returns null when the bytes are not an image.
        if (!base64Image.equals("")) {
            byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            //通过ByteArrayInputStream转换成bitmap
            return BitmapFactory.decodeStream(bais);
        }
        return null;

    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads, and null when Editor has no apply() method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // apply() writes to disk asynchronously. Any reflection failure falls through to
            // commit(), which writes synchronously, so each edit is still saved.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
