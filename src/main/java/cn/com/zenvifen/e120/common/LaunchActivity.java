/*
 * Splash screen that waits for two things before opening the web screen: a two-second timer and an
 * app version check. The timer's onFinish sets isTimeOver. The version path sets
 * isCheckVersionOver through afterCheckUpdate when no newer build exists, when the request fails,
 * when the user postpones, or when the flavor runs no check at all. launchPrepared runs after each
 * of these events and moves on only when both flags are true. A forced update leaves only the
 * update button, which closes the app's tasks and opens the download link.
 */
package cn.com.zenvifen.e120.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import cn.com.zenvifen.e120.R;
import cn.com.zenvifen.e120.ccj.CcjWebActivity;
import cn.com.zenvifen.e120.ccj.JzsbWebActivity;
import cn.com.zenvifen.e120.listener.LaunchPresenterListener;
import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.network.Injection;
import cn.com.zenvifen.e120.presenter.LaunchPresenter;

public class LaunchActivity extends BaseActivity implements LaunchPresenterListener {
    /**
     * Minimum splash time in seconds; the timer below runs for 1000 * 2 = 2000 ms.
     */
    private final static int LAUNCH_SECOND = 2;
    private LaunchPresenter presenter;
    private TextView tvAppName;
    private TextView tvAppSupport;
    private ImageView ivLaunchPic;
    private ConstraintLayout fullscreenContent;
    private CountDownTimer timerLaunch = null;

    /**
     * Both flags must be true before launchPrepared leaves the splash. Each is set by its own
     * path, and neither is reset back to false.
     */
    private boolean isTimeOver;
    private boolean isCheckVersionOver;
    private boolean isCheckVersionStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the early return below, so onDestroy can still call
        // presenter.unSubscribe when the activity finishes at once.
        presenter = new LaunchPresenter(this,
                Injection.provideConfigRepository(this));

        // 任务被带到前台时直接关闭，避免重复打开启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        isTimeOver = false;
        isCheckVersionOver = false;
        // The tick interval is 1000 ms, but only onFinish does any work.
        timerLaunch = new CountDownTimer(1000 * LAUNCH_SECOND, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 倒计时结束后，尝试进入首页
                isTimeOver = true;
                launchPrepared();
            }
        };

        setContentView(R.layout.activity_launch);

        tvAppName = findViewById(R.id.tv_app_name);
        tvAppSupport = findViewById(R.id.tv_app_support);
        ivLaunchPic = findViewById(R.id.iv_launch_pic);
        fullscreenContent = findViewById(R.id.fullscreen_content);

        tvAppName.setText(R.string.e120_app_name);
        tvAppSupport.setText(R.string.format_app_support);
        if (null != timerLaunch) timerLaunch.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume starts the version check, so a return to the screen stacks no
        // second update dialog.
        if (isCheckVersionStarted) return;
        isCheckVersionStarted = true;
        // Flavors other than ccj and jzsb skip the network call and mark the check as done at
        // once.
        if (Constant.isCcj() || Constant.isJzsb()) {
            presenter.getAppVersionInfo();
        } else {
            afterCheckUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On the brought-to-front path, onCreate returns before the timer is created, so
        // timerLaunch is still null here.
        if (null != timerLaunch) timerLaunch.cancel();
        presenter.unSubscribe();
    }

    private void launchPrepared() {
        // Both the timer and the version path call this method, so whichever finishes second opens
        // the web screen. For example, a check that ends at 0.5 s waits for the timer at 2 s.
        if (isTimeOver && isCheckVersionOver) {
            Intent intent = new Intent(this, CcjWebActivity.class);
            if (Constant.isJzsb()) {
                intent = new Intent(this, JzsbWebActivity.class);
            }
            // If the target activity already exists in the task, the activities above it are
            // cleared instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void afterCheckUpdate() {
        isCheckVersionOver = true;
        launchPrepared();
    }

    @Override
    public void getAppVersionInfoSuccess(GetAppVersionInfoResModel model) {
        // 45 is the build number this app sends in its own requests, so the dialog appears only
        // when the server lists a newer build. For example, build 46 shows the dialog, while build
        // 45 goes straight on.
        if (model.build > 45) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.e120_app_name)
                .setMessage(model.remark)
                .setCancelable(false)
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // quitApp runs first and finishes and removes this app's tasks; only then
                        // is the download link opened with ACTION_VIEW.
                        quitApp();
                        Uri uri = Uri.parse(model.linkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
            // When isForced is 0, a postpone button is added that continues into the app. Any
            // other value leaves only the update button, and since the dialog is not cancelable,
            // the user has no other way to close it.
            if (model.isForced == 0) {
                builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        afterCheckUpdate();
                    }
                });
            }
            builder.show();
        } else {
            afterCheckUpdate();
        }
    }

    @Override
    public void getAppVersionInfoFailure(int retCode, String error) {
        // A failed check does not block startup; the launch goes on as if no update existed.
        afterCheckUpdate();
    }

    private void quitApp() {
        // getAppTasks lists this app's own tasks, and finishAndRemoveTask closes each one and
        // removes it from the recent-apps list.
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = mActivityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
        }
    }
}
