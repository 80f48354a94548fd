/*
 * Fetches app version information from the server through a lazily created singleton that keeps
 * the context and API base URL passed on its first creation. getAppVersionInfo builds a request
 * and hands it to HttpClientHelper.postZyzApi, returning the resulting Observable to the caller.
 */
package cn.com.zenvifen.e120.repository;

import android.content.Context;

import cn.com.zenvifen.e120.common.Constant;
import cn.com.zenvifen.e120.model.BaseRequest;
import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.model.GetAppVersionInfoArgs;
import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;
import cn.com.zenvifen.e120.network.HttpClientHelper;

import io.reactivex.Observable;

public class ConfigRepository {
    private static ConfigRepository INSTANCE;
    private Context mContext;
    private String apiUrl;

    /**
     * Only the first call's context and apiUrl are kept; later calls return the existing instance
     * and ignore their arguments. The null check is unsynchronised.
     */
    public static ConfigRepository getInstance(Context context, String apiUrl) {
        if (INSTANCE == null) {
            INSTANCE = new ConfigRepository();
            INSTANCE.mContext = context;
            INSTANCE.apiUrl = apiUrl;
        }
        return INSTANCE;
    }

    private ConfigRepository() {
    }

    public Observable<BaseResponse<GetAppVersionInfoResModel>> getAppVersionInfo() {
        GetAppVersionInfoArgs args = new GetAppVersionInfoArgs();
        // The args carry this build and the flavour's source; the query goes, with an empty token,
        // to the "common" module.
        BaseRequest<GetAppVersionInfoArgs> request = new BaseRequest<GetAppVersionInfoArgs>(args, "");
        // The response body is parsed as GetAppVersionInfoResModel inside BaseResponse. The
        // request runs only when the caller subscribes to the Observable.
        return HttpClientHelper.postZyzApi(apiUrl, "common", Constant.ApiCode.GET_APP_VERSION_INFO, request, GetAppVersionInfoResModel.class);
    }
}
