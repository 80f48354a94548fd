/*
 * Lazily created singleton that fetches app version info from the master endpoint under module
 * config, sending an empty-token request whose argument is a fresh GetAppVersionInfoArgs.
 */
package cn.com.zenvifen.e120.ccj.repository;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.model.BaseRequest;
import cn.com.zenvifen.e120.ccj.model.BaseResponse;
import cn.com.zenvifen.e120.ccj.network.HttpClientHelper;
import cn.com.zenvifen.e120.model.GetAppVersionInfoArgs;
import cn.com.zenvifen.e120.model.GetAppVersionInfoResModel;

import io.reactivex.Observable;

public class ConfigRepository {

    private static ConfigRepository INSTANCE = null;
    private Context mContext;
    private String apiUrl;

    private ConfigRepository() {
    }

    /**
     * Only the first call sets the context and URL; later calls return that same instance and
     * their arguments are ignored.
     */
    public static ConfigRepository getInstance(Context context, String apiUrl) {
        if (INSTANCE == null) {
            INSTANCE = new ConfigRepository();
            INSTANCE.mContext = context;
            INSTANCE.apiUrl = apiUrl;
        }
        return INSTANCE;
    }

    public Observable<BaseResponse<GetAppVersionInfoResModel>> getAppVersionInfo() {
        GetAppVersionInfoArgs args=new GetAppVersionInfoArgs();
        BaseRequest baseRequest = new BaseRequest(args, "");
        // Passing GetAppVersionInfoResModel.class lets each response be told its model type before
        // it reaches the subscriber.
        return HttpClientHelper.postMasterApi(apiUrl, "config", "get-app-version-info", baseRequest, GetAppVersionInfoResModel.class);
    }
}
