/*
 * Checks that ResponseException.convertThrowable maps each kind of failure to a result code and a
 * user prompt. An existing ResponseException is returned unchanged, HTTP 401 maps to -100, and
 * HTTP 500, an IOException and any other error all map to -5, each with its own prompt.
 */
package cn.com.zenvifen.e120.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.com.zenvifen.e120.model.MsgModel;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseExceptionTest {

    @Test
    public void convertThrowableMapsEachFailure() {
        ResponseException refused = new ResponseException(3, new MsgModel());
        assertSame(refused, ResponseException.convertThrowable(refused));
        assertConverted(-100, "身份验证过期，请重新登录", http(401));
        assertConverted(-5, "服务器连接失败", http(500));
        assertConverted(-5, "网络超时，请重试", new IOException("timeout"));
        assertConverted(-5, "未知错误,请重试", new IllegalStateException());
    }

    private static HttpException http(int code) {
        // The error body is empty, so only the status code decides the mapping.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    private static void assertConverted(int code, String prompt, Throwable e) {
        ResponseException converted = ResponseException.convertThrowable(e);
        assertEquals(code, converted.getResultCode());
        assertEquals(prompt, converted.getResultMessage().prompt);
    }
}
