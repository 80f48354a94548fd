/*
 * Request envelope that pairs the call arguments, turned into a JSON tree, with a token and a
 * device description string.
 */
package cn.com.zenvifen.e120.model;

import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class BaseRequest<T> {
    private JsonElement args;
    private String token;
    private String deviceinfo;

    public BaseRequest(T args, String token) {
        // serializeNulls writes null fields as explicit JSON nulls instead of dropping them, so
        // every argument key reaches the server.
        this.args = new GsonBuilder().serializeNulls().create().toJsonTree(args);
        this.token = token;
        this.deviceinfo = getDeviceInfo();
    }

    public final static String getDeviceInfo() {
        // Version name 2.0.5 and code 45 are fixed here. Code 45 should stay in step with
        // GetAppVersionInfoArgs.build and with the comparison in LaunchActivity.
        return String.format(
            "OS:%s;Manufacturer:%s;Brand:%s;Model:%s;MobileSDK:%d;OSRelease:%s;AppVersionName:%s;AppVersionCode:%d",
            "Android",
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE,
            "2.0.5",
            45);
    }
}
