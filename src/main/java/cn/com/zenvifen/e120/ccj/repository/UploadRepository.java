/*
 * Singleton that uploads the device location: it builds an UploadLocation from the stored user
 * uuid, the coordinates and the current time, wraps it in an empty-token request and posts it to
 * update-location.
 */
package cn.com.zenvifen.e120.ccj.repository;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.model.BaseRequest;
import cn.com.zenvifen.e120.ccj.model.BaseResponse;
import cn.com.zenvifen.e120.ccj.model.UploadLocation;
import cn.com.zenvifen.e120.ccj.network.HttpClientHelper;
import cn.com.zenvifen.e120.util.TimeUtil;

import io.reactivex.Observable;

public class UploadRepository {

    private static UploadRepository INSTANCE = null;
    private Context mContext;
    private CcjLocalData ccjLocalData;
    private String apiUrl;

    private UploadRepository(CcjLocalData ccjLocalData) {
        this.ccjLocalData = ccjLocalData;
    }

    /**
     * Only the first call's context, URL and local data take effect; later calls return the same
     * instance.
     */
    public static UploadRepository getInstance(Context context, String apiUrl, CcjLocalData ccjLocalData) {
        if (INSTANCE == null) {
            INSTANCE = new UploadRepository(ccjLocalData);
            INSTANCE.mContext = context;
            INSTANCE.apiUrl=apiUrl;
        }
        return INSTANCE;
    }

    public Observable<BaseResponse<Object>> updateLocation(double latitude, double longitude) {


        UploadLocation uploadLocation = new UploadLocation();
        uploadLocation.uuid = ccjLocalData.getUserUuid();
        uploadLocation.lat = latitude;
        uploadLocation.lng = longitude;
        uploadLocation.uploadTime = TimeUtil.getCurrentTime();
        BaseRequest baseRequest = new BaseRequest(uploadLocation, "");

        // The module path segment is read from local data on each call, so it follows the current
        // account type even though the instance is shared.
        return HttpClientHelper.postCcjApi(apiUrl, ccjLocalData.getApiRoleByAccountType(), "update-location", baseRequest);

    }

}
