/*
 * Fetches app version info at launch and reports success or failure to a LaunchPresenterListener
 * on the main thread. Progress is shown before the request and hidden on completion or error. A
 * response that arrives but has no model counts as a failure, like a transport error. Disposables
 * are held in mSubscriptions so unSubscribe can cancel the request.
 */
package cn.com.zenvifen.e120.presenter;

import cn.com.zenvifen.e120.listener.LaunchPresenterListener;
import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.network.ResponseException;
import cn.com.zenvifen.e120.repository.ConfigRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LaunchPresenter {
    private LaunchPresenterListener listener;
    private ConfigRepository configRepository;
    /**
     * Holds the request's Disposable so unSubscribe can stop callbacks after the listener's screen
     * is gone.
     */
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();

    public LaunchPresenter(LaunchPresenterListener listener, ConfigRepository configRepository) {
        this.listener = listener;
        this.configRepository = configRepository;
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public void getAppVersionInfo() {
        if (listener != null) {
            // Shown before subscribing, then hidden in onComplete or onError, whichever ends the
            // stream.
            listener.showLoadingProgress();
        }
        configRepository.getAppVersionInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<GetAppVersionInfoResModel>>() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        //送过需要onDestroy停止监听的话回调到presenter中进行处理
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<GetAppVersionInfoResModel> response) {
                        // A response can pass the success check yet carry no model, and that is
                        // reported as a failure. Example: a null response gives code -1 and an
                        // empty prompt. A response with retcode 0 and no msg gives code 0 and an
                        // empty prompt.
                        if (response == null || response.model == null) {
                            if (listener != null) {
                                listener.getAppVersionInfoFailure(response == null ? -1 : response.retcode, response == null || response.msg == null ? "" : response.msg.prompt);
                            }
                        } else {
                            if (listener != null) {
                                // On success onNext runs before onComplete, so the listener gets
                                // the model before progress is hidden.
                                listener.getAppVersionInfoSuccess(response.model);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns any error into a code and a prompt, keeping server failures as
                        // they are and giving transport errors -100 or -5.
                        ResponseException responseException = ResponseException.convertThrowable(e);
                        if (listener != null) {
                            // Unlike the success path, progress is hidden here before the failure
                            // callback runs, because onComplete never follows an error.
                            listener.hideLoadingProgress();
                            listener.getAppVersionInfoFailure(responseException.getResultCode(), responseException.getResultMessage().prompt);
                        }
                    }
                });
    }
}
