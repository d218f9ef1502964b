/*
 * Runs one keyword search from the category tab and follows its traces. The keyword must filter
 * the product list, be written to the server's search history, come back on the next search screen
 * as a history entry and move to the front of the hot words. Clearing must hide the history
 * section and delete the records. The result screen's search button both shows the keyword and
 * leads back to a new search screen, which is how the second screen is reached.
 */
package com.velratra.wecan.browse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search the member makes shows its products, then stands in the history and the hot words until cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BrowseTestBase {
    static final String PHONE = "13800000001";

    @Test
    public void searchIsRecordedThenCleared() throws Exception {
        login(PHONE, "123456");
        MainActivity main = mainTab("分类");
        waitUntil(() -> shows(main, "米面粮油"));
        click(main, "搜索商品");
        Activity search = next(main);
        waitUntil(() -> shows(search, "保温杯"));
        assertEquals(List.of("保温杯", "T恤", "耳机", "大米"), visibleTexts(search.findViewById(R.id.hotSearch)));
        // Before the first search the member has no history, so the whole history section is gone,
        // not just empty.
        assertEquals(View.GONE, search.findViewById(R.id.searchHistoryItem).getVisibility());

        ((EditText) search.findViewById(R.id.searchContent)).setText("耳机");
        click(search, "搜索");
        Activity list = next(search);
        waitUntil(() -> shows(list, "蓝牙耳机"));
        assertEquals(List.of("蓝牙耳机"), texts(list.findViewById(R.id.listView), R.id.name));
        // The result screen's search button carries the keyword that was searched.
        assertEquals("耳机", ((TextView) list.findViewById(R.id.btnSearch)).getText().toString());
        assertEquals("耳机", server.records("searchHistories", PHONE).get(0).get("keyword").getAsString());

        list.findViewById(R.id.btnSearch).performClick();
        Activity again = next(list);
        ViewGroup history = again.findViewById(R.id.searchHistoryItem);
        // Both the history section and the hot words are awaited, since both are checked next.
        waitUntil(() -> history.getVisibility() == View.VISIBLE && !visibleTexts(again.findViewById(R.id.hotSearch)).isEmpty());
        assertEquals(List.of("耳机"), visibleTexts(again.findViewById(R.id.searchHistory)));
        // The searched word moves to the front of the hot words, and the others keep their earlier
        // order.
        assertEquals(List.of("耳机", "保温杯", "T恤", "大米"), visibleTexts(again.findViewById(R.id.hotSearch)));

        again.findViewById(R.id.btnClear).performClick();
        // The same history view object is polled, since the screen hides it in place after
        // clearing.
        waitUntil(() -> history.getVisibility() == View.GONE);
        assertEquals(0, server.records("searchHistories", PHONE).size());
    }
}
