/*
 * Version-check arguments: the app's build number plus a source code chosen from the flavor flags.
 */
package cn.com.zenvifen.e120.model;

import cn.com.zenvifen.e120.common.Constant;

public class GetAppVersionInfoArgs {
    private int build = 45;
    private int source = 0;

    /**
     * With isJzsb true, source becomes 1; ccj gives 4, and any other flavor keeps 0.
     */
    public GetAppVersionInfoArgs() {
        if (Constant.isCcj()) {
            source = 4;
        } else if (Constant.isJzsb()) {
            source = 1;
        }
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
