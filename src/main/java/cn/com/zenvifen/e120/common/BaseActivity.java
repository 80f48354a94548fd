/*
 * Gives subclasses one shared loading dialog: showLoadingProgress creates and shows it,
 * hideLoadingProgress dismisses it, and exceptions from either are printed, not thrown.
 */
package cn.com.zenvifen.e120.common;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The progress dialog that the screens' presenters show and hide.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mBaseProgressDialog;

    public void showLoadingProgress() {
        try {
            // Calling show again while the dialog is up reuses it, so dialogs never stack.
            if (null == mBaseProgressDialog || !mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog = ProgressDialog.show(this, "", "请稍候...", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingProgress() {
        try {
            // The dismissed dialog stays referenced; the next show call replaces it with a new
            // one.
            if (null != mBaseProgressDialog && mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
