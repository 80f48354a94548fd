/*
 * Tests the splash screen against the mock host: its texts, the version-check request, the
 * progress dialog, and every route out of the check. The screen opens JzsbWebActivity only after
 * both its timer and the version answer are done. A newer build shows an update dialog whose
 * buttons depend on isForced.
 */
package cn.com.zenvifen.e120.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.com.zenvifen.e120.MockHost;
import cn.com.zenvifen.e120.R;
import cn.com.zenvifen.e120.ccj.JzsbWebActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashOpensWebScreenOnceTimerAndVersionCheckAreOver() throws Exception {
        MockWebServer server = MockHost.server();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        assertEquals(activity.getString(R.string.e120_app_name), text(activity, R.id.tv_app_name));
        assertEquals(activity.getString(R.string.format_app_support), text(activity, R.id.tv_app_support));

        // No answer is queued yet, so the progress dialog is still showing.
        assertTrue("a progress dialog shows during the check", ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/zyz/v1/common/get-app-version-info", request.getPath());
        JsonObject args = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("args");
        // The check sends build 45 and source 1, so a remote build of 45 counts as current.
        assertEquals(45, args.get("build").getAsInt());
        assertEquals(1, args.get("source").getAsInt());

        // Two seconds of looper time use up the splash timer, and the missing answer alone still
        // holds the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the timer alone does not open the web screen", shadowOf(activity).peekNextStartedActivity());
        // An answer with the same build that is not forced lets the screen go on.
        server.enqueue(version(45, 0));
        assertEquals(JzsbWebActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent again = launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // A launcher intent marked as brought to front finishes during create, so the app is not
        // restarted on top of itself.
        assertTrue(Robolectric.buildActivity(LaunchActivity.class, again).create().get().isFinishing());
    }

    @Test
    public void versionCheckOutcomes() throws Exception {
        // A newer forced build offers only "去更新", which opens the download link.
        LaunchActivity forced = launch(version(46, 1));
        AlertDialog dialog = awaitDialog();
        assertEquals("新版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // While the forced dialog is open, nothing is started.
        assertNull(shadowOf(forced).peekNextStartedActivity());
        assertEquals("去更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button starts an activity whose data is the answer's linkUrl.
        assertEquals("https://download.example/e120.apk", shadowOf(forced).getNextStartedActivity().getDataString());

        // A newer build that is not forced: "以后更新" goes on.
        LaunchActivity later = launch(version(46, 0));
        dialog = awaitDialog();
        assertEquals("以后更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(JzsbWebActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // An older build, or a refused check, goes straight on.
        assertEquals(JzsbWebActivity.class.getName(), awaitStarted(launch(version(44, 1))).getComponent().getClassName());
        assertEquals(JzsbWebActivity.class.getName(), awaitStarted(launch(MockHost.response(0, "null", "失败"))).getComponent().getClassName());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Builds a successful version answer with the remark "新版本" and a download link.
     */
    private static MockResponse version(int build, int isForced) {
        return MockHost.response(1, "{\"build\":" + build + ",\"isForced\":" + isForced
                + ",\"remark\":\"新版本\",\"linkUrl\":\"https://download.example/e120.apk\"}", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the splash with a version answer queued and lets its timer run out. */
    private static LaunchActivity launch(MockResponse answer) throws Exception {
        // The answer is queued before the activity is built so the check receives it.
        // ShadowDialog.reset stops awaitDialog from finding a dialog left over from an earlier
        // launch.
        MockHost.server().enqueue(answer);
        ShadowDialog.reset();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        // Waiting for the request confirms the check has been sent before the timer is run out.
        MockHost.server().takeRequest(5, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * The next started activity is consumed, so each launch's intent is read once.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        return MockHost.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        return MockHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }
}
