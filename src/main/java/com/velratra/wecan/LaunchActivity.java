/*
 * Routes each launch: on the first run (guide flag unset) it marks the guide as seen and opens
 * GuideActivity; later runs open LoginActivity when the cached token is empty, and MainActivity
 * otherwise.
 */
package com.velratra.wecan;

import android.os.Bundle;

import com.velratra.util.AuStrUtil;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.CacheUtils;

/**
 * 启动页：首次运行进引导页，之后有token进主页，没有进登录
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to true on every launch; MainActivity.onDestroy sets it back to false.
        CacheUtils.put(this, Constant.runFlag, true);
        if (!(Boolean) CacheUtils.get(this, CacheUtils.IS_GUIDE, false)) {
            CacheUtils.put(this, CacheUtils.IS_GUIDE, true);
            gotoActivity(GuideActivity.class);
        } else if (AuStrUtil.isEmpty((String) CacheUtils.get(this, CacheUtils.TOKEN, ""))) {
            gotoActivity(LoginActivity.class);
        } else {
            gotoActivity(MainActivity.class);
        }
        finish();
    }
}
