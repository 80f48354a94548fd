/*
 * Presenter that runs two requests, a location upload and an app version lookup, and reports their
 * outcomes to a listener on the main thread. Each subscription's Disposable goes into one shared
 * CompositeDisposable, so unSubscribe cancels everything still running. Errors pass through
 * ResponseException.convertThrowable so the listener gets a code and a prompt. Every listener call
 * is guarded against a null listener.
 */
package cn.com.zenvifen.e120.ccj.presenter;

import cn.com.zenvifen.e120.ccj.model.BaseResponse;
import cn.com.zenvifen.e120.ccj.network.ResponseException;
import cn.com.zenvifen.e120.ccj.repository.ConfigRepository;
import cn.com.zenvifen.e120.ccj.repository.UploadRepository;
import cn.com.zenvifen.e120.listener.CcjWebPresenterListener;
import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CcjWebPresenter {

    private UploadRepository uploadRepository;

    private ConfigRepository configRepository;

    private CcjWebPresenterListener listener;

    public CcjWebPresenter(CcjWebPresenterListener listener, UploadRepository uploadRepository, ConfigRepository configRepository) {
        this.listener = listener;
        this.uploadRepository = uploadRepository;
        this.configRepository = configRepository;
    }

    /**
     * Set up at field declaration, so it exists before either request method subscribes.
     */
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();

    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear disposes all held subscriptions but leaves the container usable, so requests
            // can be started again afterwards.
            mSubscriptions.clear();
        }
    }

    public void updateLocation(double latitude, double longitude) {


        // Success bodies are ignored; the listener hears only about failures, tagged
        // update-location, and gets hideLoadingProgress on error or on completion.
        uploadRepository.updateLocation(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable error) {
                        ResponseException ex = ResponseException.convertThrowable(error);
                        if (listener != null) {
                            listener.baseFailure("update-location", ex.getResultCode(), ex.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> model) {

                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.hideLoadingProgress();
                        }
                    }


                });

    }

    public void getAppVersionInfo(){
        // Progress is shown before subscribing; onError or onComplete hides it, since an
        // Observable ends with exactly one of them.
        if (listener != null) {
            listener.showLoadingProgress();
        }

        configRepository.getAppVersionInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<GetAppVersionInfoResModel>>() {
                    @Override
                    public void onError(Throwable error) {
                        ResponseException ex = ResponseException.convertThrowable(error);
                        if (listener != null) {
                            listener.hideLoadingProgress();
                            // Here progress is hidden before the failure is reported, the reverse
                            // order of updateLocation.
                            listener.getAppVersionInfoFailure(ex.getResultCode(), ex.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<GetAppVersionInfoResModel> model) {
                        // A response that passed the success check can still lack a model: a null
                        // response reports -1 with an empty prompt, while one with retcode 3 but
                        // no model reports 3 and its prompt, or empty text if msg is null.
                        if (model == null || model.model == null) {
                            if (listener != null) {
                                listener.getAppVersionInfoFailure(model == null ? -1 : model.retcode, model == null || model.msg == null ? "" : model.msg.prompt);
                            }
                        } else {
                            if (listener != null) {
                                listener.getAppVersionInfoSuccess(model.model);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.hideLoadingProgress();
                        }
                    }


                });
    }

}
