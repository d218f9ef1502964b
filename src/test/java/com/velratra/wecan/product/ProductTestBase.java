package com.velratra.wecan.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.activity.product.ProductDetailActivity;

import org.robolectric.RuntimeEnvironment;

/** Opens product pages as the flash sale and shop pages do, and finds what is shown by its text. */
public abstract class ProductTestBase extends AppTestBase {

    /** ProductDetailActivity with the intent its callers send, once the product's name shows. */
    public static ProductDetailActivity openProduct(String id, String name) throws InterruptedException {
        // what earlier screens started (the main screen after login) is not this page's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", id);
        ProductDetailActivity screen = (ProductDetailActivity) start(intent);
        waitUntil(() -> shows(screen, name));
        return screen;
    }

    public static boolean shows(Activity screen, String text) {
        return visibleTexts(screen.getWindow().getDecorView()).contains(text);
    }

    /** Clicks the shown TextView with that text, or the row or tab around it that takes the click. */
    public static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + visibleTexts(screen.getWindow().getDecorView()));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
