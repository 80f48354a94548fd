/*
 * Version-check result. LaunchActivity compares build against 45, shows remark, opens linkUrl, and
 * treats isForced 0 as optional.
 */
package cn.com.zenvifen.e120.model;

public class GetAppVersionInfoResModel {
    public String updateTime;
    public String remark ;
    public int source;
    public int isForced;
    public String version;
    public String addTime;
    public int versionStatus;
    /**
     * 点击跳转地址
     */
    public String linkUrl;
    public int versionId;
    public int build;
}
