package cn.com.zenvifen.e120.ccj.model;

/**
 * The signed-in user as the H5 page reports it: status 1 signed in, 2 signed out.
 */
public class PushUserStatusArgs {
    public int status;
    public String uuid;
}
