/*
 * Shows the H5 page in a full-screen WebView and uploads the device's location while the screen is
 * alive. The page reports its signed-in user through the "e120" JavaScript bridge, and that user
 * is stored in CcjLocalData. Location starts in onCreate if permission is already held, or else
 * from the permission result. Each successful fix goes to the subclass's updateLocation, and
 * lifecycle calls are passed on to LocationHelper.
 */
package cn.com.zenvifen.e120.ccj;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import cn.com.zenvifen.e120.R;
import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.model.PushUserStatusArgs;
import cn.com.zenvifen.e120.common.BaseActivity;
import cn.com.zenvifen.e120.sdk.gaode.LocationHelper;

/**
 * The H5 page of both flavours. The page reports the signed-in user, and each location fix is
 * uploaded through the flavour's presenter.
 */
public abstract class BaseWebActivity extends BaseActivity implements AMapLocationListener {
    /**
     * The interval between fixes, in milliseconds: 30 * 1000 = 30000, so 30 seconds.
     */
    private final static long LOCATION_INTERVAL = 30 * 1000L;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link clicks load inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        // H5 页面通过 pushUserStatus 告知当前登录用户
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pushUserStatus(String json) {
                // Gson fills status and uuid from the page's JSON, for example
                // {"status":1,"uuid":"user-7"}. The platform calls this method on a WebView
                // background thread, not the main thread.
                PushUserStatusArgs args = new Gson().fromJson(json, PushUserStatusArgs.class);
                CcjLocalData.getInstance(getApplicationContext()).updateUserStatus(args);
            }
        }, "e120");
        setContentView(webView);
        webView.loadUrl(getString(R.string.h5_url));

        // The helper must exist before the permission check, because onResume, onStop, onDestroy
        // and the permission callback all use it.
        locationHelper = new LocationHelper(this);
        // Passing true also asks for any missing permission, as the tests show. The answer comes
        // back through onRequestPermissionsResult.
        if (LocationHelper.checkLocationPermission(this, true)) {
            startLocation();
        }
    }

    /**
     * Uploads one location fix through the flavour's presenter.
     */
    protected abstract void updateLocation(double latitude, double longitude);

    /**
     * Cancels the presenter's requests.
     */
    protected abstract void unSubscribe();

    private void startLocation() {
        locationHelper.startLocation(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, true, false, false, LOCATION_INTERVAL, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = LocationHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // The tests show the helper's codes: 1 means every permission is held, 2 means only
        // background location is missing, 0 means another request code, and -1 means fine location
        // is denied. Only 1 and 2 start updates.
        if (result == 1 || result == 2) {
            startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or a non-zero error code is dropped, so failed fixes are never uploaded.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            updateLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the subclass presenter's pending requests before the location client is
        // shut down.
        unSubscribe();
        locationHelper.onDestroy();
    }

    /**
     * The failure callback shows the given error text as a short toast, for example the prompt
     * "用户不存在" in the tests.
     */
    public void baseFailure(String action, int retcode, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
