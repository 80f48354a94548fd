/*
 * Exception carrying a result code and a MsgModel, the single error type whose code and prompt
 * reach the user; convertThrowable maps any throwable into one.
 */
package cn.com.zenvifen.e120.ccj.network;

import android.util.Log;

import cn.com.zenvifen.e120.ccj.model.MsgModel;

import java.io.IOException;

import retrofit2.HttpException;

public class ResponseException extends Exception {
    int resultCode;
    MsgModel resultMessage;

    public ResponseException(int resultcode, MsgModel resultMessage) {
        this.resultCode = resultcode;
        this.resultMessage = resultMessage;
        // The cause is a plain Throwable holding the error text, so that text shows up in stack
        // traces.
        initCause(new Throwable(resultMessage.error));
    }
    public int getResultCode() {
        return this.resultCode;
    }
    public MsgModel getResultMessage() {
        return this.resultMessage;
    }

    /**
     * Prints the stack trace, passes a ResponseException through unchanged, and otherwise builds
     * one: HTTP 401 gives -100, any other HTTP status, an IOException or anything else gives -5,
     * each with its own prompt, and each newly built one keeps the original message as its error.
     */
    public static ResponseException convertThrowable(Throwable err) {
        err.printStackTrace();
        ResponseException exception;

        if (err instanceof ResponseException) {
            exception = (ResponseException) err;
        } else {
            // Log.e rejects a null message, so it is turned into text first
            Log.e("convertThrowable",String.valueOf(err.getMessage()));
            if(err instanceof HttpException){
                MsgModel msg=new MsgModel();
                msg.error=err.getMessage();
                // For example a 500 response takes the else branch and yields code -5.
                int code=((HttpException) err).code();
                if(code==401){
                    msg.prompt="身份验证过期，请重新登录";
                    exception =new ResponseException(-100,msg);

                } else {
                    msg.prompt = "服务器连接失败";
                    exception = new ResponseException(-5, msg);
                }
            }
            else if(err instanceof IOException){
                MsgModel msg=new MsgModel();
                msg.error=err.getMessage();
                msg.prompt="网络超时，请重试";
                exception =new ResponseException(-5,msg);
            }
            else {
                MsgModel msg = new MsgModel();
                msg.error = err.getMessage();
                msg.prompt = "未知错误,请重试";
                exception = new ResponseException(-5, msg);
            }
        }

        return exception;
    }
}
