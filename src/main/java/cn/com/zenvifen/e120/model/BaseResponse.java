/*
 * Response envelope: retcode 1 means success, obj holds the raw payload, and setModel parses that
 * payload into model.
 */
package cn.com.zenvifen.e120.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class BaseResponse<T> {
    public int retcode;

    public JsonElement obj;
    public T model;

    public MsgModel msg;

    public void setModel(Class<T> cls) {
        model = new Gson().fromJson(obj, cls);
    }

    public boolean isSuccess() {
        return 1 == retcode;
    }
}
