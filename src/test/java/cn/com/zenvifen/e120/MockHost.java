/*
 * Shares one MockWebServer across tests and gives the repositories its URL the first time it is
 * asked. It also builds responses in the server's envelope and waits for main-thread results.
 * Later calls return the same server, since the repositories would ignore a new host anyway.
 */
package cn.com.zenvifen.e120;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.Supplier;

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
            // server.url("/") gives the base URL with the trailing slash that Retrofit needs.
            String host = server.url("/").toString();
            ConfigRepository.getInstance(context, host);
            UploadRepository.getInstance(context, host, CcjLocalData.getInstance(context));
        }
        return server;
    }

    /**
     * This builds {"retcode":..,"obj":..,"msg":{"error":"","prompt":..}}. The obj argument is
     * inserted as raw JSON, such as "null" or an object, while prompt is placed inside quotes
     * without escaping.
     */
    public static MockResponse response(int retcode, String obj, String prompt) {
        return new MockResponse().setBody("{\"retcode\":" + retcode + ",\"obj\":" + obj
                + ",\"msg\":{\"error\":\"\",\"prompt\":\"" + prompt + "\"}}");
    }

    /** Runs the main looper until what the app delivers from its network thread is there. */
    public static <T> T await(Supplier<T> delivered) throws InterruptedException {
        // Each of up to 500 rounds runs the tasks posted to the main looper, checks the supplier,
        // and sleeps 10 ms. After about 5 seconds with nothing delivered, it throws
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            T value = delivered.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing delivered");
    }
}
