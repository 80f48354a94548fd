/*
 * Wraps an argument object as the request body: the value as a JSON tree, an access token, and a
 * device description string built once per request.
 */
package cn.com.zenvifen.e120.ccj.model;

import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class BaseRequest<T> {
    private JsonElement args;
    private String token; 
    private String deviceinfo;
    public BaseRequest(T value, String accessToken) {
        // serializeNulls keeps null fields in args as explicit JSON nulls instead of dropping
        // them.
        this.args = new GsonBuilder().serializeNulls().create().toJsonTree(value);
        this.token = accessToken;
        this.deviceinfo=getDeviceInfo();
    }


    private String getDeviceInfo(){
        return String.format("OS:%s;Manufacturer:%s;Brand:%s;Model:%s;MobileSDK:%d;OSRelease:%s;AppVersionCode:%d", "Android", Build.MANUFACTURER,Build.BRAND,Build.MODEL , Build.VERSION.SDK_INT,Build.VERSION.RELEASE,31);
    }
}
