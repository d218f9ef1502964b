/*
 * Opens the treasure help from the issue list's title bar and follows one article into its web
 * page, with no login needed. It shares the items helper with TreasureBuyTest to read the articles
 * that loaded.
 */
package com.velratra.wecan.treasure;

import static com.velratra.wecan.treasure.TreasureBuyTest.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.TreasureListActivity;
import com.velratra.wecan.bean.model.TreasureHelpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The treasure help from the list's title bar, and one article. */
@RunWith(RobolectricTestRunner.class)
public class TreasureHelpTest extends AppTestBase {

    @Test
    public void helpArticles() throws Exception {
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), TreasureListActivity.class));
        list.findViewById(R.id.gotoTreasureNotice).performClick();
        Activity help = next(list);
        // Three help articles come from the server; the count is polled because they load after
        // the screen starts.
        waitUntil(() -> items(help, R.id.listView).size() == 3);
        assertEquals("幸运号码怎么计算？", ((TreasureHelpModel) items(help, R.id.listView).get(1)).getTitle());
        ListView rows = help.findViewById(R.id.listView);
        // The list has a row before its articles, so list position 2 is article 1, the one whose
        // title is checked above.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Activity article = next(help);
        assertEquals("幸运号码怎么计算？", article.getTitle().toString());
        // The article page loads its content by URL, with the article's id in the query.
        assertEquals("https://api.service.example/help/detail.html?helpId=2",
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
