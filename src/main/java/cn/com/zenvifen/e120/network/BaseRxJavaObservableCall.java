/*
 * Tags each BaseResponse with the model class the caller expects, then either passes it on or
 * turns it into a ResponseException error. A caller builds one per model class and runs its raw
 * observable through Map. Subscribers then get only successful responses in onNext. Failed ones
 * reach onError carrying the response's retcode and message.
 */
package cn.com.zenvifen.e120.network;

import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.model.MsgModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BaseRxJavaObservableCall<T> {
    public BaseRxJavaObservableCall(Class<T> dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Class set on every response through setModel, before its success is checked.
     */
    Class<T> dataModel;

    public Observable<BaseResponse<T>> Map(Observable<BaseResponse<T>> observable) {
        // subscribeOn puts the upstream subscription on a new thread, and observeOn moves the
        // flatMap and everything after it to the io scheduler, so subscribers need their own
        // observeOn to get back to the UI thread.
        return observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<T>, ObservableSource<BaseResponse<T>>>()  {
                    @Override
                    public ObservableSource<BaseResponse<T>> apply(BaseResponse<T> response) {
                        // setModel runs before isSuccess, so failed responses also get the class.
                        response.setModel(dataModel);
                        if (!response.isSuccess()) {
                            // Only error and prompt are copied into the new MsgModel, and the
                            // error ends the sequence.
                            MsgModel msgModel = new MsgModel();
                            msgModel.error = response.msg.error;
                            msgModel.prompt = response.msg.prompt;
                            return Observable.error(new ResponseException(response.retcode, msgModel));
                        } else {
                            return Observable.just(response);
                        }
                    }
                });
    }

}
