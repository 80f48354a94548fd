/*
 * Formats the device's current local time as the text timestamp used for uploads.
 */
package cn.com.zenvifen.e120.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * 当前本地时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new formatter is made on every call, so concurrent callers never share
        // SimpleDateFormat state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
