/*
 * Tests the about page's version check. The app's version code is compared with the latest one the
 * test server reports, and the result is either a "latest version" toast or an update dialog. The
 * version code is changed by writing into Robolectric's package record, and the check is re-run on
 * the same open screen. The update dialog is detected through the latest dialog Robolectric
 * recorded.
 */
package com.velratra.wecan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About us and the version check against the server's latest version. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends AppTestBase {

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        // No version code is set in this case, so it runs with the package manager's default for
        // the app.
        assertEquals("当前版本 1.0", ((TextView) screen.findViewById(R.id.currentVersion)).getText().toString());
        screen.findViewById(R.id.btnCheckVersion).performClick();
        // The dialog appears only after the server answers, so it is polled through
        // updateDialogShows rather than read right after the click.
        waitUntil(AboutUsTest::updateDialogShows);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("1.修复已知问题\n2.优化使用体验", ((TextView) update.findViewById(R.id.dialogContent)).getText().toString());
        update.findViewById(R.id.dialogCancel).performClick();
        // In this case cancel is visible, and clicking it must close the dialog.
        assertFalse(update.isShowing());
    }

    @Test
    public void versionRules() throws Exception {
        // A code of 2 counts as current, so the server's latest version code is not above 2.
        setVersionCode(2);
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        screen.findViewById(R.id.btnCheckVersion).performClick();
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // This is changed while the screen is open, so the check reads the version code when
        // clicked, not when the screen was created.
        setVersionCode(0);
        screen.findViewById(R.id.btnCheckVersion).performClick();
        waitUntil(AboutUsTest::updateDialogShows);
        // At code 0 the update dialog comes without a visible cancel button, unlike the first
        // case.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).getVisibility());
    }

    private static boolean updateDialogShows() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Requiring the content view keeps a dialog without that view from passing as the update
        // dialog.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.dialogContent) != null;
    }

    /** The installed app's version code, as the package manager reports it. */
    private static void setVersionCode(int code) {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Writes straight into Robolectric's package info for this app, so later version-code
        // reads through the package manager see the new value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = code;
    }
}
