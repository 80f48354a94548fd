/*
 * Carries a numeric result code and a MsgModel for a failed request. It is raised by
 * BaseRxJavaObservableCall for failures the server reports. convertThrowable turns transport
 * errors into the same shape, so presenters can show one prompt however a request failed.
 */
package cn.com.zenvifen.e120.network;

import android.util.Log;

import cn.com.zenvifen.e120.model.MsgModel;

import java.io.IOException;

import retrofit2.HttpException;

public class ResponseException extends Exception {
    int resultCode = 0;
    MsgModel resultMessage = null;

    public ResponseException(int resultCode, MsgModel resultMessage) {
        super();
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        // The cause's message is the error text, so the detail appears in stack traces;
        // resultMessage must not be null, because it is read here.
        initCause(new Throwable(resultMessage.error));
    }

    public int getResultCode() {
        return resultCode;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }

    /**
     * Maps any Throwable to a ResponseException. An existing one is returned unchanged. HTTP 401
     * becomes code -100, and every other HTTP error, IOException or unknown error becomes -5 with
     * its own prompt. In each newly built message, error holds the original exception's message,
     * which may be null.
     */
    public static ResponseException convertThrowable(Throwable e) {
        e.printStackTrace();
        ResponseException responseException = null;
        if (e instanceof ResponseException) {
            // 网络请求已经预处理
            responseException = (ResponseException) e;

        } else {
            Log.e("convertThrowable", String.valueOf(e.getMessage()));
            if (e instanceof HttpException) {

                MsgModel msg = new MsgModel();
                msg.error = e.getMessage();

                // Example: an expired session returning 401 yields code -100, so listeners can
                // tell it apart from the generic -5.
                if (((HttpException) e).code() == 401) {
                    msg.prompt = "身份验证过期，请重新登录";

                    responseException = new ResponseException(-100, msg);
                } else {
                    msg.prompt = "服务器连接失败";

                    responseException = new ResponseException(-5, msg);
                }
            } else if (e instanceof IOException) {
                MsgModel msg = new MsgModel();
                msg.error = e.getMessage();
                msg.prompt = "网络超时，请重试";
                responseException = new ResponseException(-5, msg);
            } else {
                MsgModel msg = new MsgModel();
                msg.error = e.getMessage();
                msg.prompt = "未知错误,请重试";
                responseException = new ResponseException(-5, msg);
            }
        }
        return responseException;
    }
}
