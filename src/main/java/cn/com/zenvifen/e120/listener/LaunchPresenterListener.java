/*
 * Callbacks the launch presenter uses to deliver the version-check outcome, success or failure,
 * and to toggle loading progress.
 */
package cn.com.zenvifen.e120.listener;

import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;

public interface LaunchPresenterListener {
    void getAppVersionInfoSuccess(GetAppVersionInfoResModel model);
    void getAppVersionInfoFailure(int retCode, String error);

    void showLoadingProgress();
    void hideLoadingProgress();
}
