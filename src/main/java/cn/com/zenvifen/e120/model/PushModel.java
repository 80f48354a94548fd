/*
 * Registration payload for a push channel. It holds a client id, a channel name such as the values
 * in Constant.PushWay, and a device description captured when the object is constructed.
 */
package cn.com.zenvifen.e120.model;

import android.os.Build;

public class PushModel {
    /**
     * 推送服务对应的客户端ID
     */
    private String clientId;

    /**
     * 通道
     */
    private String pushWay;

    private String deviceInfo;

    public PushModel(String clientId, String pushWay) {
        this.clientId = clientId;
        this.pushWay = pushWay;
        this.deviceInfo = getDeviceInfo();
    }

    /**
     * Same format as BaseRequest.getDeviceInfo but without the AppVersionName part; the build code
     * 45 is fixed here as well.
     */
    private String getDeviceInfo() {
        return String.format("OS:%s;Manufacturer:%s;Brand:%s;Model:%s;MobileSDK:%d;OSRelease:%s;AppVersionCode:%d",
                "Android", Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT, Build.VERSION.RELEASE, 45);
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPushWay() {
        return pushWay;
    }

    public void setPushWay(String pushWay) {
        this.pushWay = pushWay;
    }
}
