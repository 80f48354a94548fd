/*
 * Sends the device location through UploadRepository and reports the result to a
 * CcjWebPresenterListener on the Android main thread. Each subscription's Disposable goes into
 * mSubscriptions, so unSubscribe can drop pending requests when the screen goes away. Once
 * disposed, a request delivers no more callbacks. Success only hides progress. A failure is
 * converted through ResponseException and reported with the tag update-location.
 */
package cn.com.zenvifen.e120.presenter;

import cn.com.zenvifen.e120.listener.CcjWebPresenterListener;
import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.network.ResponseException;
import cn.com.zenvifen.e120.repository.UploadRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CcjWebPresenter {
    private CcjWebPresenterListener listener;
    /**
     * Collects every Disposable added in onSubscribe; clear disposes them but leaves the container
     * usable for later calls.
     */
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();
    private UploadRepository uploadRepository;

    public CcjWebPresenter(CcjWebPresenterListener listener, UploadRepository uploadRepository) {
        this.listener = listener;
        this.uploadRepository = uploadRepository;
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public void updateLocation(double latitude, double longitude) {
        // observeOn makes every listener callback below run on the main thread rather than on the
        // thread the repository delivers on.
        uploadRepository.updateLocation(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<Object>>() {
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
                    public void onNext(BaseResponse<Object> response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Conversion guarantees a code and a prompt even for HTTP or network
                        // errors that never went through the response check.
                        ResponseException responseException = ResponseException.convertThrowable(e);
                        if (listener != null) {
                            listener.baseFailure("update-location", responseException.getResultCode(), responseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }
                });
    }
}
