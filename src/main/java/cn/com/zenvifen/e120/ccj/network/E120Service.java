/*
 * Retrofit interface with two POST endpoints that differ only in path prefix; module and apiCode
 * fill the path segments and the BaseRequest is sent as the body.
 */
package cn.com.zenvifen.e120.ccj.network;

import cn.com.zenvifen.e120.ccj.model.BaseRequest;
import cn.com.zenvifen.e120.ccj.model.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface E120Service<T> {
    @POST("/master/{module}/{apiCode}")
    Observable<BaseResponse> MasterApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest baseRequest);

    @POST("/gmc/v2/{module}/{apiCode}")
    Observable<BaseResponse> postCcjApi(@Path("module") String module, @Path("apiCode") String apiCode, @Body BaseRequest baseRequest);

}
