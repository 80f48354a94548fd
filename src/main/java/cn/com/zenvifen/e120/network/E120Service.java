/*
 * Declares the Retrofit POST endpoints. The three methods differ only in their path prefix. In
 * each, module and apiCode fill the path and the BaseRequest is sent as the request body. Each
 * returns an observable of untyped BaseResponse; HttpClientHelper passes the postZyzApi result
 * through BaseRxJavaObservableCall.
 */
package cn.com.zenvifen.e120.network;

import cn.com.zenvifen.e120.model.BaseRequest;
import cn.com.zenvifen.e120.model.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface E120Service<T> {
    @POST("/master/{module}/{apiCode}")
    Observable<BaseResponse> MasterApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest baseRequest);

    @POST("/gmc/v2/{module}/{apiCode}")
    Observable<BaseResponse> postCcjApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest baseRequest);

    @POST("/zyz/v1/{module}/{apiCode}")
    Observable<BaseResponse> postZyzApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest baseRequest);
}
