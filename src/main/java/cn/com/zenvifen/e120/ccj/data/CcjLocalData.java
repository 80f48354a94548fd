/*
 * Stores the pushed user uuid and the agreement flag in SPEditor storage under fixed keys.
 * getInstance lazily creates one instance and then keeps returning it.
 */
package cn.com.zenvifen.e120.ccj.data;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.model.PushUserStatusArgs;
import cn.com.zenvifen.e120.common.SPEditor;

public class CcjLocalData {
    private static CcjLocalData INSTANCE;
    private Context context;
    SPEditor spEditor;

    public CcjLocalData(Context context) {
        spEditor = SPEditor.getInstance(context);
        this.context = context;
    }

    /**
     * The instance is built on the first call only, and later calls ignore the context they pass,
     * so the first caller's context is the one kept.
     */
    public static CcjLocalData getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CcjLocalData(context);
        }
        return INSTANCE;
    }

    /**
     * 状态为1时保存uuid，状态为2时清空uuid
     */
    public void updateUserStatus(PushUserStatusArgs args) {
        // Any status other than 1 or 2 leaves the stored uuid untouched.
        if (args.status == 1) {
            spEditor.saveStringInfo("uuid", args.uuid);
        } else if (args.status == 2) {
            spEditor.saveStringInfo("uuid", "");
        }
    }

    /**
     * 获取userUuid
     */
    public String getUserUuid() {
        return spEditor.loadStringInfo("uuid");
    }

    /**
     * 是否已经同意协议
     */
    public boolean isAgreement() {
        return spEditor.loadBooleanInfo("isAgreement");
    }

    /**
     * 设置是否同意协议
     */
    public void setAgreement(boolean agreement) {
        spEditor.saveBooleanInfo("isAgreement", agreement);
    }
}
