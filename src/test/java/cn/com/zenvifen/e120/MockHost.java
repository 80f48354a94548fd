package cn.com.zenvifen.e120;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.repository.ConfigRepository;
import cn.com.zenvifen.e120.repository.UploadRepository;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * One mock H5 API server for all tests: the repositories keep the first host they are given.
 */
public class MockHost {
    private static MockWebServer server;

    public static MockWebServer server() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.start();
            Context context = RuntimeEnvironment.getApplication();
            String host = server.url("/").toString();
            ConfigRepository.getInstance(context, host);
            UploadRepository.getInstance(context, host, CcjLocalData.getInstance(context));
        }
        return server;
    }

    public static MockResponse response(int retcode, String obj, String prompt) {
        return new MockResponse().setBody("{\"retcode\":" + retcode + ",\"obj\":" + obj
                + ",\"msg\":{\"error\":\"\",\"prompt\":\"" + prompt + "\"}}");
    }
}
