/*
 * Drives the launch path under Robolectric across several starts in one test. LaunchActivity
 * finishes at once and only records the screen it wants, which next() then builds. The test checks
 * the guide's two pages and two indicator dots, moves to the second page to find its confirm
 * button, and taps it to request LoginActivity. Each later launch depends on state the earlier
 * steps left behind: the second launch must reach LoginActivity with no token cached, and the
 * third must reach MainActivity once CacheUtils holds a token.
 */
package com.velratra.wecan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.fragment.GuideFragment;
import com.velratra.wecan.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start opens the guide, its last page opens login; later starts skip it. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher finishes itself during setup, so the guide is only a recorded intent until
        // next() builds it.
        assertTrue(launch.isFinishing());
        GuideActivity guide = (GuideActivity) next(launch);

        ViewPager pager = guide.findViewById(R.id.vp);
        LinearLayout dots = guide.findViewById(R.id.ll_indicators);
        // The pager's page count and the number of indicator dots must agree, two each.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Pages are found by the position in their arguments rather than by their place in the
        // fragment list.
        View page1 = pagerPage(guide, 0);
        assertNotNull(((ImageView) page1.findViewById(R.id.iv_verification_immediately)).getDrawable());
        // The first page keeps its confirm button hidden; only the second page shows it.
        assertEquals(View.GONE, page1.findViewById(R.id.tv_confirm).getVisibility());

        pager.setCurrentItem(1, false);
        waitUntil(() -> true);
        // After the switch, the second dot's drawable must come from oval_333333, so the indicator
        // follows the current page.
        assertEquals(R.drawable.oval_333333, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        View page2 = pagerPage(guide, 1);
        View confirm = page2.findViewById(R.id.tv_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        // Tapping confirm records a request for LoginActivity and finishes the guide.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second launch in the same test goes straight to login, so the guide does not open
        // again; no token is cached yet.
        Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // With any token cached, the next launch opens MainActivity instead of login.
        CacheUtils.put(again, CacheUtils.TOKEN, "10001-secret");
        Activity loggedIn = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the view of the fragment whose GUDIE_POSITION argument equals the position; each
     * fragment in the manager must carry arguments, and an absent page ends in an AssertionError.
     */
    private static View pagerPage(GuideActivity guide, int position) {
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(GuideFragment.GUDIE_POSITION) == position) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }
}
