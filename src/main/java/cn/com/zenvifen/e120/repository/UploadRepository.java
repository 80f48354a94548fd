/*
 * Reports the device's position to the server for the current user through a lazily created
 * singleton. getInstance stores the context, API base URL and local user data on first creation.
 * updateLocation fills an UploadLocation from those stored values plus the given coordinates,
 * wraps it in a request with an empty token and posts it through HttpClientHelper.
 */
package cn.com.zenvifen.e120.repository;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.model.UploadLocation;
import cn.com.zenvifen.e120.common.Constant;
import cn.com.zenvifen.e120.model.BaseRequest;
import cn.com.zenvifen.e120.model.BaseResponse;
import cn.com.zenvifen.e120.network.HttpClientHelper;
import cn.com.zenvifen.e120.util.TimeUtil;

import io.reactivex.Observable;

public class UploadRepository {
    private static UploadRepository INSTANCE;
    private Context mContext;
    private String apiUrl;
    private CcjLocalData ccjLocalData;

    /**
     * The first call fixes apiUrl and ccjLocalData for the life of the process; arguments passed
     * on later calls are ignored. The null check is unsynchronised.
     */
    public static UploadRepository getInstance(Context context, String apiUrl, CcjLocalData ccjLocalData) {
        if (INSTANCE == null) {
            INSTANCE = new UploadRepository(ccjLocalData);
            INSTANCE.mContext = context;
            INSTANCE.apiUrl = apiUrl;
        }
        return INSTANCE;
    }

    private UploadRepository(CcjLocalData ccjLocalData) {
        this.ccjLocalData = ccjLocalData;
    }

    public Observable<BaseResponse<Object>> updateLocation(double lat, double lng) {
        UploadLocation uploadLocation = new UploadLocation();
        // The user uuid is read on every call, so the upload carries whoever is stored locally at
        // that moment.
        uploadLocation.uuid = ccjLocalData.getUserUuid();
        uploadLocation.lat = lat;
        uploadLocation.lng = lng;
        // The timestamp is taken when the upload is built, not when the coordinates were measured.
        uploadLocation.uploadTime = TimeUtil.getCurrentTime();
        BaseRequest<UploadLocation> request = new BaseRequest<UploadLocation>(uploadLocation, "");
        // The path role comes from Constant.getApiRole() at call time and the action is
        // "update-location". The reply body is left untyped as Object.
        return HttpClientHelper.postZyzApi(apiUrl, Constant.getApiRole(), "update-location", request, Object.class);
    }
}
