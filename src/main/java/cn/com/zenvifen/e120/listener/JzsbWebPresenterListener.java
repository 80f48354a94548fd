/*
 * Callbacks for a web screen's presenter: loading progress toggles and failures tagged with the
 * failed action.
 */
package cn.com.zenvifen.e120.listener;

public interface JzsbWebPresenterListener {
    void showLoadingProgress();

    void hideLoadingProgress();

    void baseFailure(String action, int retcode, String error);
}
