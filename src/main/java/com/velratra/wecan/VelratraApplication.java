/*
 * Application subclass that stores itself in a static singleton when created and sets up crash
 * handling, file logging and app-wide XPopup colours and animation before any activity starts.
 * getInstance returns null until onCreate has run.
 */
package com.velratra.wecan;

import android.app.Application;

import com.velratra.wecan.util.CrashHandler;
import com.velratra.wecan.util.LogToFile;
import com.lxj.xpopup.XPopup;

public class VelratraApplication extends Application {
    private static VelratraApplication singleton;

    public static VelratraApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        CrashHandler.getInstance().init(singleton);
        LogToFile.init(singleton);

        //全局设置弹窗颜色
        XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        //设置弹窗动画时长
        XPopup.setAnimationDuration(200);
        XPopup.setShadowBgColor(getResources().getColor(R.color.colorShadow));
    }
}
