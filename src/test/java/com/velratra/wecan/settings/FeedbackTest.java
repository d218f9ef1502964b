/*
 * Submits feedback on its screen and checks both the stored record and the character-count prompt.
 * The sending case logs in and reads the feedback the server stored. The rules case exercises the
 * empty and too-short refusals and the 200-character cap without logging in.
 */
package com.velratra.wecan.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.FeedbackActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback is stored with the member who sent it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    @Test
    public void sendFeedback() throws Exception {
        login("13800000001", "123456");
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ((EditText) screen.findViewById(R.id.feedbackContent)).setText("地址选择很好用，希望增加夜间模式");
        // The 16 characters typed leave 184 of the 200-character limit, which is the count the
        // prompt shows.
        assertEquals("还可以输入184字", ((TextView) screen.findViewById(R.id.feedbackPrompt)).getText().toString());
        screen.findViewById(R.id.feedbackSubmit).performClick();
        // The screen finishing marks the submit as done, so the server's stored feedback can be
        // read afterwards.
        waitUntil(screen::isFinishing);
        List<JsonObject> stored = server.feedbacks();
        assertEquals(1, stored.size());
        assertEquals("地址选择很好用，希望增加夜间模式", stored.get(0).get("content").getAsString());
        // 10001 is expected as the member id of 13800000001, the member logged in above, tying the
        // feedback to its sender.
        assertEquals(10001, stored.get(0).get("memberId").getAsInt());
    }

    @Test
    public void lengthRules() throws Exception {
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        EditText content = screen.findViewById(R.id.feedbackContent);
        screen.findViewById(R.id.feedbackSubmit).performClick();
        // Read without waiting, so the empty-content refusal shows straight from the click.
        assertEquals("亲，您还没填写任何信息~", ShadowToast.getTextOfLatestToast());
        content.setText("太慢了");
        screen.findViewById(R.id.feedbackSubmit).performClick();
        // Three characters are too few, so the second refusal applies.
        assertEquals("亲，多写点呗，要多余5个字~", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server's store.
        assertEquals(0, server.feedbacks().size());
        content.setText("很".repeat(201));
        // Setting 201 characters leaves 200 in the field, so the field itself enforces the cap,
        // and the prompt drops to 0.
        assertEquals(200, content.length());
        assertEquals("还可以输入0字", ((TextView) screen.findViewById(R.id.feedbackPrompt)).getText().toString());
    }
}
