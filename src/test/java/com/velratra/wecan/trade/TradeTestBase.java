package com.velratra.wecan.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Trading screens: the main tabs, list rows and popups, with frames drawn while waiting. */
@Config(qualifiers = "h1200dp")
public abstract class TradeTestBase extends AppTestBase {
    static final String A = "13800000001";
    static final String B = "13800000002";

    /** Logs in as the member with that phone (the seed's two members). */
    void loginAs(String phone) throws InterruptedException {
        login(phone, A.equals(phone) ? "123456" : "654321");
    }

    /** Idles the main looper, drawing frames, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** The page of the main screen's tab at position (from 0), once its texts include the given one. */
    static View mainTab(MainActivity main, int position, String shows) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.mainPager)).setCurrentItem(position, false);
        String tag = "android:switcher:" + R.id.mainPager + ":" + position;
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        waitFor(() -> visibleTexts(page).contains(shows));
        return page;
    }

    /** The main screen, as login opens it; the screens it starts are the next ones asked for. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // login's request for this screen
        }
        return main;
    }

    static View row(Activity screen, String text) throws InterruptedException {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The shown list row whose texts include the text. */
    static View row(View screen, String text) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listView);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the popup showing the text, types into its field if given, and taps its button. */
    static void answerPopup(String shows, String input, String button) throws InterruptedException {
        // another popup (e.g. the member home's notice) may open after it, so look through all shown ones
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains(shows)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        View root = found[0].getWindow().getDecorView();
        if (input != null) {
            find(root, EditText.class, null).setText(input);
        }
        find(root, TextView.class, button).performClick();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The trade with that id as the server holds it. */
    com.google.gson.JsonObject trade(int id) {
        return server.trades().stream().filter(t -> t.get("id").getAsInt() == id).findFirst().orElse(null);
    }
}
