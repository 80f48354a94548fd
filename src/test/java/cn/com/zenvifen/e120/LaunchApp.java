/*
 * Runs the real launch flow under Robolectric against a chosen host and prints what a user would
 * see. First it prints the splash texts, then one of three outcomes: the update dialog's message
 * and visible buttons, the web screen's class and the URL it loads, or that the splash is still
 * up. The repositories are seeded with the host before any activity starts, because they keep the
 * first host they receive.
 */
package cn.com.zenvifen.e120;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.common.LaunchActivity;
import cn.com.zenvifen.e120.repository.ConfigRepository;
import cn.com.zenvifen.e120.repository.UploadRepository;

/**
 * Starts the app on Robolectric, the phone here, against the host that -De120.host names:
 * mvn -q test -Dtest=LaunchApp -De120.host=http://127.0.0.1:8120
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If no -De120.host is given, the local port 8120 is used.
        String host = System.getProperty("e120.host", "http://127.0.0.1:8120");
        ConfigRepository.getInstance(app, host);
        UploadRepository.getInstance(app, host, CcjLocalData.getInstance(app));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        System.out.println("splash: " + text(launch.findViewById(R.id.tv_app_name)) + " | " + text(launch.findViewById(R.id.tv_app_support)));

        // The clock goes on with real time, as on a phone, until the app opens a screen or a dialog.
        Intent next = null;
        Dialog dialog = null;
        // This runs at most 300 rounds of a 100 ms real sleep plus 100 ms of looper time, about 30
        // seconds. The real sleep gives the network thread time to answer, and the loop stops at
        // the first started activity or alert dialog.
        for (int i = 0; i < 300 && next == null && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(launch).getNextStartedActivity();
            // Only an AlertDialog counts, so the progress dialog shown during the version check
            // does not end the loop.
            dialog = ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null;
        }
        if (dialog != null) {
            AlertDialog update = (AlertDialog) dialog;
            System.out.println("update dialog: " + text(update.findViewById(android.R.id.message)));
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = update.getButton(which);
                // A forced update hides the negative button, so only visible buttons are printed.
                if (button.getVisibility() == View.VISIBLE) {
                    System.out.println("button: " + button.getText());
                }
            }
        } else if (next != null) {
            // The started screen is built from the intent's class name, so this works for either
            // web flavour.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity web = Robolectric.buildActivity(screen, next).setup().get();
            // BaseWebActivity sets its WebView as the content view, so the WebView is the first
            // child of android.R.id.content.
            WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("web screen: " + screen.getSimpleName() + " loads " + shadowOf(webView).getLastLoadedUrl());
        } else {
            System.out.println("the splash screen is still showing");
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
