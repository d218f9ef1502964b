package com.velratra.wecan.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

/** The main screen's tabs and popups, with frames drawn while waiting. */
@Config(qualifiers = "h1200dp")
public abstract class HomeTestBase extends AppTestBase {
    static final String A = "13800000001";

    /** Idles the main looper, drawing frames, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** The main screen, as login opens it; the screens it starts are the next ones asked for. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // login's request for this screen
        }
        return main;
    }

    /** The page of the tab now shown, once its texts include the given one. */
    static View shownTab(MainActivity main, String shows) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.mainPager);
        String tag = "android:switcher:" + R.id.mainPager + ":" + pager.getCurrentItem();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && visibleTexts(main.getSupportFragmentManager().findFragmentByTag(tag).getView()).contains(shows));
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the tab titled so on the bar and answers its page once it shows the text. */
    static View tab(MainActivity main, String title, String shows) throws InterruptedException {
        ViewGroup tabs = main.findViewById(R.id.mainTabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        return shownTab(main, shows);
    }

    /** Waits for the popup showing the text and taps its button. */
    static void answerPopup(String shows, String button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shows));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** Clicks the shown view whose text is the given one. */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
