/*
 * Checks the update flow from the about page. Tapping check only queues the update service, which
 * each test then runs by hand with the intent it was given. The service asks the test server for
 * the latest version: a newer one shows an update dialog whose confirm button queues a download,
 * while an equal or older one only toasts. The static checked flag is reset before each test
 * because it outlives a single activity.
 */
package net.quabeno.nice.activity;

import static net.quabeno.nice.TestHelper.click;
import static net.quabeno.nice.TestHelper.clickInDialog;
import static net.quabeno.nice.TestHelper.lastParam;
import static net.quabeno.nice.TestHelper.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import net.quabeno.nice.R;
import net.quabeno.nice.TestHelper;
import net.quabeno.nice.service.UpdateAppService;
import net.quabeno.nice.utils.NiceConstants;
import net.quabeno.nice.widget.UpdateDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Before
    public void setUp() {
        TestHelper.startServer();
        NiceConstants.isChecked = false;
    }

    /** Taps the check and runs the service it starts, as the system would. */
    private static Intent check(AboutActivity about) {
        click(about, R.id.btn_check_update);
        // Robolectric records started services instead of running them, so the intent is taken
        // here and later handed to buildService.
        Intent intent = shadowOf(about).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Nice 当前版本 v1.0", TestHelper.text(about, R.id.tv_about_version));
        Intent intent = check(about);
        // The local version sent to the service matches the one shown on the page.
        assertEquals("1.0", intent.getStringExtra(UpdateAppService.LOCAL_VERSION_FLAG));
        // Runs onStartCommand with no flags and start id 1, as a first start would.
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        pumpUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals("0", lastParam("/yes/getVersionDownload", "type"));
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_content);
        assertEquals("检测到新版本v1.2.0,是否现在更新", content.getText().toString());

        clickInDialog(R.id.btn_cu_positive);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://api.fitness.example/app/kk22_1.2.0.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The file lands in the public Downloads folder, named after the last part of the download
        // address.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "kk22_1.2.0.apk"),
                new File(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath()));
        assertTrue(NiceConstants.isChecked);
    }

    @Test
    public void sameOrLaterVersionIsNoUpdate() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Intent intent = check(about);
        // The same intent is reused with the local version raised to the offered 1.2.0, so an
        // equal version must count as no update.
        intent.putExtra(UpdateAppService.LOCAL_VERSION_FLAG, "1.2.0");
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        pumpUntil("the no-update message", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // Cleared so that the first no-update toast cannot end the second wait at once.
        ShadowToast.reset();
        // 1.10.0 must rank above 1.2.0, which holds only if the parts are compared as numbers (10
        // over 2). Compared as text, the "1" of "10" would sort before "2", and an update would be
        // offered.
        intent.putExtra(UpdateAppService.LOCAL_VERSION_FLAG, "1.10.0");
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        pumpUntil("1.10.0 after 1.2.0", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
