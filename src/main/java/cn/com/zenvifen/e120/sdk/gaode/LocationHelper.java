/*
 * Wraps an AMap location client so callers can start, restart and stop single or periodic position
 * fixes. The constructor creates the client and registers one fixed internal listener that
 * forwards every fix to whichever caller listener is currently stored. startLocation rebuilds the
 * options and restarts the client. onStop and onResume switch background location with a
 * foreground notification on and off. onDestroy releases the client for good. The static methods
 * check and request runtime permissions and interpret the result, linked by a shared request code.
 */
package cn.com.zenvifen.e120.sdk.gaode;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.zenvifen.e120.R;
import cn.com.zenvifen.e120.common.Constant;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

public class LocationHelper {

    /**
     * The same code must be used by checkLocationPermission when requesting and by
     * onRequestPermissionsResult when matching, or results are reported as 0.
     */
    private static int WRITE_COARSE_LOCATION_REQUEST_CODE = 2000;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set by startLocation or setAMapLocationListener; while null, fixes are logged and dropped.
     */
    private AMapLocationListener mAMapLocationListener = null;
    private Context mContext;

    //后台定位通知栏相关
    private boolean isStartLocation = false;
    private boolean isBackLocation = false;
    private NotificationManager notificationManager = null;
    /**
     * Guards channel creation so buildNotification registers the channel only once per helper
     * instance.
     */
    boolean isCreateChannel = false;
    private static final String NOTIFICATION_CHANNEL_NAME = "后台定位通知";

    public LocationHelper(Context context) {
        this.mContext = context;
        mLocationClient = new AMapLocationClient(context);
        // Registered once on the client, so swapping the caller's listener never needs to touch
        // the client.
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {
                Log.d("LocationHelper", "onLocationChanged");
                if (mAMapLocationListener != null) {
                    mAMapLocationListener.onLocationChanged(amapLocation);
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
    }

    public void startLocation(AMapLocationClientOption.AMapLocationMode mode, boolean isBackLocation, boolean needAddress, boolean isOnceLocation, long interval, AMapLocationListener aMapLocationListener) {
        // Same as the full overload with the sensor option turned off.
        startLocation(mode, isBackLocation, needAddress, false, isOnceLocation, interval, aMapLocationListener);
    }
    public void setAMapLocationListener(AMapLocationListener aMapLocationListener) {
        mAMapLocationListener = aMapLocationListener;
    }

    public void startLocation(AMapLocationClientOption.AMapLocationMode mode, boolean isBackLocation, boolean needAddress, boolean sensorEnable, boolean isOnceLocation, long interval, AMapLocationListener aMapLocationListener) {
        //设置是否后台定位
        this.isBackLocation = isBackLocation;

        // A fresh option object is built on every call, so no setting carries over from an earlier
        // start.
        mLocationOption = new AMapLocationClientOption();
        mAMapLocationListener = aMapLocationListener;
        if (mode == null) {
            // A null mode falls back to high accuracy.
            mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        }
        mLocationOption.setLocationMode(mode);
        mLocationOption.setSensorEnable(sensorEnable);
        mLocationOption.setNeedAddress(needAddress);
        // Single-fix mode asks for the latest fix and ignores interval. Periodic mode prefers GPS
        // and repeats at the given interval.
        if (isOnceLocation) {
            mLocationOption.setOnceLocation(isOnceLocation);
            mLocationOption.setOnceLocationLatest(true);
        } else {
            mLocationOption.setGpsFirst(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(interval);
        }
        // After onDestroy the client is null, so this only stores the listener and background flag
        // while isStartLocation stays false.
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            // Stopping before starting makes the new options take effect even when the client is
            // already running.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
            isStartLocation = true;
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        isStartLocation = false;
    }

    public boolean isStarted() {
        return isStartLocation;
    }

    public void onStop() {
        // Background mode is enabled only when location is running, background location was
        // requested and no foreground app process is found. It posts notification id 101.
        if (isStartLocation && isBackLocation && isRunBackground()) {
            if (mLocationClient != null) {
                mLocationClient.enableBackgroundLocation(101, buildNotification());
            }
        }
    }

    public void onResume() {
        if (mLocationClient != null) {
            // Called on every resume, whether or not background mode was enabled.
            mLocationClient.disableBackgroundLocation(true);
        }
    }

    public void onDestroy() {
        // The client is not recreated afterwards, so this helper cannot locate again; a new
        // instance is needed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mAMapLocationListener = null;
            mLocationOption = null;
        }
        isStartLocation = false;
    }

    public static boolean checkLocationPermission(Activity activity, boolean isBackLocation) {
        // The background set applies only when background is requested and both the device and the
        // target SDK are above Android 9. Example: device 29, target 29, only background missing,
        // so the whole six-entry set is requested.
        if (isBackLocation && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && activity.getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            //true 表示需要后台定位权限
            for (String permission : permissionsBack28) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                // On the first missing permission, the set is requested and false is
                // returned. The outcome arrives in onRequestPermissionsResult with the same
                // request code. True means every permission in the set is already granted.
                // From Android 11, for an app that targets it, background location asked together
                // with the rest is ignored: the foreground set is asked first, background alone later.
                String[] request = permissionsBack28;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activity.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
                    request = TextUtils.equals(permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ? new String[]{permission} : permissions;
                }
                ActivityCompat.requestPermissions(activity, request, WRITE_COARSE_LOCATION_REQUEST_CODE);
                return false;
            }
        } else {
            // The foreground set also includes storage and phone-state permissions, so a missing
            // one of these triggers the request and a false result as well.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                ActivityCompat.requestPermissions(activity, permissions, WRITE_COARSE_LOCATION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /***
     * 检查定位权限申请结果
     * @return 0 非定位权限请求，1 已授权，2 后台定位权限未授权，-1 定位所需权限未全部授权
     */
    public static int onRequestPermissionsResult(Context mContext, int requestCode,
                                                 String[] permissions, int[] grantResults) {
        int result = 0;
        // Any other request code returns 0 without toasts.
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE) {
            boolean isNeedBackPermission = false;
            // Grant state is read again through checkSelfPermission. The background entry is only
            // flagged here, and the first other permission not granted ends the method with -1 and
            // a toast.
            for (String permission : permissions) {
                if (TextUtils.equals(permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    isNeedBackPermission = true;
                } else if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "定位所需权限未全部开启", Toast.LENGTH_SHORT).show();
                    return -1;
                }
            }
            // Example: an Android 11 request holding only background location skips the loop and
            // yields 2 if still denied, else 1. If background was not in the request, the result
            // is 1.
            if (isNeedBackPermission
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                result = 2;
                Toast.makeText(mContext, "后台定位权限未开启,建议去设置页开启", Toast.LENGTH_SHORT).show();
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * 定位权限
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 后台定位权限
     */
    private static final String[] permissionsBack28 = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };


    private Notification buildNotification() {

        Notification.Builder builder = null;
        Notification notification = null;
        // From Android 8 a channel is required. Its id is the package name plus
        // ".BackgroundLocation" and it is created at most once per instance; older versions build
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == notificationManager) {
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = mContext.getPackageName() + ".BackgroundLocation";
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//开启通知指示灯
                notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
                notificationChannel.setShowBadge(true); //是否在桌面图标上显示角标
                notificationManager.createNotificationChannel(notificationChannel);

                isCreateChannel = true;
            }
            builder = new Notification.Builder(mContext.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(mContext.getApplicationContext());
        }

        // The small icon depends on the build flavour, with the launcher icon as the default.
        int iconRes = R.mipmap.ic_launcher;
        if (Constant.isCcj()) {
            iconRes = R.mipmap.villagedoctor_icon;
        } else if (Constant.isJzsb()) {
            iconRes = R.mipmap.volunteer_icon;
        }
        builder.setSmallIcon(iconRes)
                .setContentTitle(mContext.getString(R.string.e120_app_name))
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());

        // build() is used from API 16; older systems use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }

    public boolean isRunBackground() {
        // Background is assumed unless proven otherwise, so a null process list also counts as
        // background.
        boolean isRunBackground = true;
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return isRunBackground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Only the process whose name equals the package name is checked. Any importance other
            // than foreground, such as visible, leaves the result true.
            if (appProcess.processName.equals(pkgName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isRunBackground = false;
                    break;
                }
            }
        }
        return isRunBackground;
    }
}
