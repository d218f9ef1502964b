/*
 * Opens three mostly static pages and checks that each shows its content. The help center is
 * reached by clicking through from the about page. The income explanation loads a fixed web page.
 * The promotion code page shows an image and a download label.
 */
package com.velratra.wecan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.AboutUsActivity;
import com.velratra.wecan.activity.user.IncomeExplainActivity;
import com.velratra.wecan.activity.user.TgmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help center (from about us), income explanation, promotion code. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest extends AppTestBase {

    @Test
    public void staticPagesShow() throws Exception {
        Activity about = start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        about.findViewById(R.id.gotoHelpCenter).performClick();
        // The help center is the activity the about page starts, taken with next rather than
        // started directly.
        Activity help = next(about);
        assertEquals("帮助中心", help.getTitle().toString());
        assertTrue(visibleTexts(help.getWindow().getDecorView()).contains("如何管理收货地址？"));

        Activity income = start(new Intent(RuntimeEnvironment.getApplication(), IncomeExplainActivity.class));
        // The web view must have loaded this fixed income page address.
        assertEquals("https://api.service.example/protocal/partner/income.html",
                shadowOf((WebView) income.findViewById(R.id.webView)).getLastLoadedUrl());

        // Logging in happens only at this point, so the first two pages are opened with no member
        // logged in.
        login("13800000001", "123456");
        Activity tgm = start(new Intent(RuntimeEnvironment.getApplication(), TgmActivity.class));
        ImageView code = tgm.findViewById(R.id.iv_img);
        // The code image is set asynchronously, so its bitmap is awaited before the download label
        // is checked.
        waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertTrue(visibleTexts(tgm.getWindow().getDecorView()).contains("下载"));
    }
}
