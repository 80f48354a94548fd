/*
 * Flag methods pick which app flavor this build is; with the values shown, only isJzsb returns
 * true. getApiRole turns that choice into a server role string. The file also holds shared API
 * action codes and push channel names.
 */
package cn.com.zenvifen.e120.common;

public class Constant {

    public final static boolean isRrj() {
        return false;
    }

    public final static boolean isCcj() {
        return false;
    }

    public final static boolean isJzsb() {
        return true;
    }

    /**
     * isCcj is checked before isJzsb, so ccj wins if both are ever true. With the current flags
     * this returns "volunteer", and it returns an empty string when neither flag is set.
     */
    public final static String getApiRole() {
        if (Constant.isCcj()) {
            return "village-doctor";
        } else if (Constant.isJzsb()) {
            return "volunteer";
        } else {
            return "";
        }
    }

    public static class ApiCode {
        // 获取版本信息
        public final static String GET_APP_VERSION_INFO = "get-app-version-info";
    }

    /**
     * 推送方式
     */
    public class PushWay{
        /**
         * 个推
         */
        public static final String GE_TUI = "getui";

        /**
         * 小米
         */
        public static final String XIAO_MI = "xiaomi";

        /**
         * 华为
         */
        public static final String HUA_WEI = "huawei";

        /**
         * oppo
         */
        public static final String OPPO = "oppo";

        /**
         * vivo
         */
        public static final String VIVO = "vivo";
    }
}
