/*
 * Builds a service for the given base URL on every call, issues one of the two POST endpoints and
 * wraps the result with BaseRxJavaObservableCall so failed responses arrive as errors.
 */
package cn.com.zenvifen.e120.ccj.network;

import cn.com.zenvifen.e120.ccj.model.BaseRequest;
import cn.com.zenvifen.e120.ccj.model.BaseResponse;

import io.reactivex.Observable;

public class HttpClientHelper {

    public static <T> Observable<BaseResponse<T>> postCcjApi(String apiUrl, String module, String apiCode, BaseRequest baseRequest) {


        E120Service service = new HttpClient<>(apiUrl, E120Service.class).getService();
        Observable responseObservable = service.postCcjApi(module, apiCode, baseRequest);
        // Object.class is given as the model class, so this path attaches no typed model; the raw
        // types let the result be returned as BaseResponse of T.
        BaseRxJavaObservableCall<Object> call = new BaseRxJavaObservableCall<Object>(Object.class);
        return call.Map(responseObservable);

    }


    public static <T> Observable<BaseResponse<T>> postMasterApi(String apiUrl, String module, String apiCode, BaseRequest baseRequest, Class<T> dataModel) {

        E120Service service = new HttpClient<>(apiUrl, E120Service.class).getService();
        Observable responseObservable = service.MasterApi(module, apiCode, baseRequest);
        BaseRxJavaObservableCall<T> call = new BaseRxJavaObservableCall<T>(dataModel);
        return call.Map(responseObservable);
    }





}
