/*
 * Turns a raw response stream into one that passes on only successful responses. Each response is
 * told its model class, and a response reporting failure becomes a ResponseException error that
 * carries its retcode and a copy of its error and prompt text.
 */
package cn.com.zenvifen.e120.ccj.network;

import cn.com.zenvifen.e120.ccj.model.BaseResponse;
import cn.com.zenvifen.e120.ccj.model.MsgModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BaseRxJavaObservableCall<T> {
    Class<T> dataModel;
    public BaseRxJavaObservableCall(Class<T> dataModel) {
        this.dataModel=dataModel;
    }

    public Observable<BaseResponse<T>> Map(Observable<BaseResponse<T>> rawCall) {

        // The request is subscribed on a new thread and the check runs on the io scheduler, so
        // callers choose their own observeOn for results.
        return rawCall.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<T>, Observable<BaseResponse<T>>>() {
                    @Override
                    public Observable<BaseResponse<T>> apply(BaseResponse<T> response) {
                        response.setModel(dataModel);
                        if (!response.isSuccess()) {

                            MsgModel msg=new MsgModel();
                            msg.error= response.msg.error;
                            msg.prompt= response.msg.prompt;
                            return Observable.error(new ResponseException(response.retcode, msg));
                        } else {
                            return Observable.just(response);
                        }

                    }
                });

    }
}
