/*
 * Same location upload flow as the Ccj presenter, but it reports to a JzsbWebPresenterListener.
 * The repository call is observed on the main thread. Each Disposable is kept in mSubscriptions,
 * so unSubscribe can cancel outstanding uploads. Failures are normalised through ResponseException
 * and reported under the tag update-location, followed by hiding progress.
 */
package cn.com.zenvifen.e120.presenter;

import cn.com.zenvifen.e120.listener.JzsbWebPresenterListener;
import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.network.ResponseException;
import cn.com.zenvifen.e120.repository.UploadRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class JzsbWebPresenter {
    private JzsbWebPresenterListener listener;
    /**
     * Container for the active request's Disposable; clear cancels pending uploads and keeps
     * accepting new ones.
     */
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();
    private UploadRepository uploadRepository;

    public JzsbWebPresenter(JzsbWebPresenterListener listener, UploadRepository uploadRepository) {
        this.listener = listener;
        this.uploadRepository = uploadRepository;
    }

    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public void updateLocation(double latitude, double longitude) {
        // Listener methods are called on the main thread because of observeOn, whatever thread the
        // repository emits on.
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
                        // A server failure keeps its own code and prompt, while any other
                        // throwable gets -100 or -5 with a prompt, so the prompt read below is
                        // present.
                        ResponseException responseException = ResponseException.convertThrowable(e);
                        if (listener != null) {
                            listener.baseFailure("update-location", responseException.getResultCode(), responseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }
                });
    }
}
