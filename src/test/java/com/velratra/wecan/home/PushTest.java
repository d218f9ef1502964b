/*
 * Sends the push client's broadcast intents straight to the application and checks what the app's
 * receiver does with them. After each broadcast the main looper is idled, so the receiver has run
 * before the started activity or the toast is read. A registration id is reported to the server,
 * keyed by the device id. An opened notification with a target opens the message screen, which
 * forwards to the target's screen. One with only an alert text shows that text as a toast.
 */
package com.velratra.wecan.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velratra.util.AuAppUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.MessageActivity;
import com.velratra.wecan.activity.user.OrderDetailActivity;
import com.velratra.wecan.bean.model.JPushModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The push client's broadcasts: the registration id goes to the server, an opened notification opens its screen, the lucky-buy ones the wins and the records. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends HomeTestBase {

    @Test
    public void registrationAndOpenedNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        // Registration needs no login; the server records the id against this device.
        waitFor(() -> "reg-1".equals(server.jpushRegId(AuAppUtil.getDeviceId(app))));

        login(A, "123456");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"targetType\":\"productOrder\",\"targetObjectId\":\"1\"}"));
        // Broadcasts are delivered on the main looper, so without idling no activity would have
        // been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", ((JPushModel) opened.getSerializableExtra(MessageActivity.JPUSH_DATA)).getTargetObjectId());
        // Starting the message screen with the opened intent makes it forward at once to the order
        // detail for target 1, while it still loads its own list.
        Activity messages = start(opened);
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra(OrderDetailActivity.ORDER_DATA));
        waitFor(() -> visibleTexts(messages.findViewById(R.id.listView)).contains("欢迎"));

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_ALERT, "您有新的消息"));
        shadowOf(Looper.getMainLooper()).idle();
        // No extra is given, so there is no target to open and the alert text is shown as a toast
        // instead.
        assertEquals("您有新的消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luckyBuyNotificationsOpenWinsAndRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000002", "654321");
        for (String[] target : new String[][]{{"luckBuyWin", "订单状态：已收货"}, {"luckBuyIssueOrder", "我已参与："}}) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"targetType\":\"" + target[0] + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            // The notification opens a screen that starts the real one, so the activity started
            // after that one is where the text is awaited; each pair holds the target type and a
            // text its screen shows.
            Activity screen = next(start(shadowOf(app).getNextStartedActivity()));
            waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains(target[1]));
        }
    }
}
