/*
 * The body of one location upload. The tests find these four fields under "args", with uploadTime
 * as yyyy-MM-dd HH:mm:ss.
 */
package cn.com.zenvifen.e120.ccj.model;

/**
 * Args of update-location.
 */
public class UploadLocation {
    public String uuid;
    public double lat;
    public double lng;
    public String uploadTime;
}
