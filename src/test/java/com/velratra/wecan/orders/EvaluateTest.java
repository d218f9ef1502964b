/*
 * Checks two flows against the test server for the logged-in member. In the first, a shipped
 * order's logistics are opened and its receipt is confirmed, which must move the order to received
 * and empty the shipped tab. In the second, one line of a received order is evaluated with text
 * and a photo picked from a seeded album. That must store an evaluation record with an uploaded
 * image and mark only that line as evaluated. Screens are reached by clicking buttons and taking
 * the started activity with next, and every load is awaited with waitUntil on row counts.
 */
package com.velratra.wecan.orders;

import static com.velratra.wecan.orders.OrderScreens.orders;
import static com.velratra.wecan.orders.OrderScreens.rows;
import static com.velratra.wecan.orders.OrderScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.profile.Album;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A shipped order's logistics and its receipt; evaluating a received order's line with a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EvaluateTest extends AppTestBase {

    @Test
    public void trackThenConfirmReceipt() throws Exception {
        login("13800000001", "123456");
        Activity orders = orders("deliveried");
        ListView shipped = tab(orders, "deliveried");
        // This member's shipped tab holds one order, which is order 3 on the server, as the state
        // check after receipt shows.
        waitUntil(() -> rows(shipped).size() == 1);

        rows(shipped).get(0).findViewById(R.id.btnCheckLogistics).performClick();
        Activity logistics = next(orders);
        ListView logs = logistics.findViewById(R.id.listView);
        waitUntil(() -> rows(logs).size() == 3);
        List<String> shown = visibleTexts(logistics.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("订单状态：已发货", "运单编号：SF1234567890",
                "物流公司：顺丰速运", "【杭州市】快件正在派送中", "2026-12-07 08:20:00")));
        // The first log row carries the delivery entry, which fixes the order in which the logs
        // are listed.
        assertEquals("【杭州市】快件正在派送中", text(rows(logs).get(0), R.id.content));

        // Receipt is confirmed from the order list row, not from the logistics screen. The order
        // then leaves the shipped tab and its server state becomes received.
        rows(shipped).get(0).findViewById(R.id.btnConfirmReceipt).performClick();
        waitUntil(() -> rows(shipped).isEmpty());
        assertEquals("received", server.order("3").get("state").getAsString());
    }

    @Test
    public void evaluateWithPhoto() throws Exception {
        // The album is installed and seeded before any screen opens, so pickFirst on the evaluate
        // screen has the 40 by 30 image to choose.
        Album.install();
        Album.add(RuntimeEnvironment.getApplication(), "shoes.png", 40, 30);
        login("13800000001", "123456");
        Activity orders = orders("received");
        ListView received = tab(orders, "received");
        waitUntil(() -> rows(received).size() == 1);
        rows(received).get(0).findViewById(R.id.btnEvaluate).performClick();
        // The lines screen's intent is peeked and kept, so the screen can be started again after
        // evaluating to read each line's new state.
        Intent toLines = shadowOf(orders).peekNextStartedActivity();
        Activity lines = next(orders);
        ListView lineList = lines.findViewById(R.id.listView);
        waitUntil(() -> rows(lineList).size() == 2);
        assertEquals("运动鞋", text(rows(lineList).get(0), R.id.productName));
        rows(lineList).get(0).findViewById(R.id.btnEvaluate).performClick();
        Activity evaluate = next(lines);

        EditText content = evaluate.findViewById(R.id.gradeContent);
        content.setText("很好");
        // With two characters typed, submit stays disabled and the prompt reads 498 left, so the
        // limit is 500 characters (500 - 2 = 498) and two characters are too few to submit.
        assertFalse(evaluate.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("还可以输入498字", text(evaluate.getWindow().getDecorView(), R.id.lengthPrompt));
        content.setText("鞋子轻便，尺码合适");
        Album.pickFirst(evaluate, R.id.addPic);
        evaluate.findViewById(R.id.btnSubmit).performClick();
        // The evaluate screen finishes only after submitting, so finishing is the signal that the
        // record can be read from the server.
        waitUntil(evaluate::isFinishing);

        List<JsonObject> evaluations = server.orderRecords("evaluations");
        // The last evaluation record is taken as the one just saved, whatever records came before
        // it.
        JsonObject saved = evaluations.get(evaluations.size() - 1);
        assertEquals("4-1", saved.get("orderLineId").getAsString());
        assertEquals("鞋子轻便，尺码合适", saved.get("content").getAsString());
        // The test never sets a grade, yet 5 is saved, so 5 is the grade the screen starts with.
        assertEquals(5, saved.get("grade").getAsInt());
        // The image name in the record must resolve to a file the server received as an upload.
        assertNotNull(server.upload(saved.getAsJsonArray("images").get(0).getAsString()));

        ListView evaluated = start(toLines).findViewById(R.id.listView);
        waitUntil(() -> rows(evaluated).size() == 2);
        // In the reopened lines screen, the evaluated first line shows btnEvaluated, while the
        // second line still offers btnEvaluate.
        assertEquals(View.VISIBLE, rows(evaluated).get(0).findViewById(R.id.btnEvaluated).getVisibility());
        assertEquals(View.VISIBLE, rows(evaluated).get(1).findViewById(R.id.btnEvaluate).getVisibility());
    }
}
