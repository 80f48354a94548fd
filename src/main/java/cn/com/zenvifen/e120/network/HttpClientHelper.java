/*
 * Builds a new E120Service for the given base URL on every call, posts to the zyz endpoint, and
 * returns a stream typed to the caller's model class.
 */
package cn.com.zenvifen.e120.network;

import cn.com.zenvifen.e120.model.BaseRequest;
import cn.com.zenvifen.e120.model.BaseResponse;

import io.reactivex.Observable;

public class HttpClientHelper {
    public static <T> Observable<BaseResponse<T>> postZyzApi(String baseUrl, String module, String apiCode, BaseRequest baseRequest, Class<T> dataModel){
        E120Service<T> e120Service = new HttpClient<>(baseUrl, E120Service.class).getService();
        // The raw Observable lets the untyped BaseResponse stream be passed where BaseResponse<T>
        // is expected; the model class is attached later by BaseRxJavaObservableCall.
        Observable baseResponseObservable = e120Service.postZyzApi(module, apiCode, baseRequest);

        return new BaseRxJavaObservableCall<T>(dataModel).Map(baseResponseObservable);
    }
}
