/*
 * Gives one place to obtain the repositories, and both are built against the same base URL, so the
 * server host is chosen here.
 */
package cn.com.zenvifen.e120.network;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.repository.ConfigRepository;
import cn.com.zenvifen.e120.repository.UploadRepository;

public class Injection {
    public static UploadRepository provideUploadRepository(Context context) {
        // The upload repository also receives the CcjLocalData instance for the same context.
        return UploadRepository.getInstance(context, "https://h5.gcloud.example", CcjLocalData.getInstance(context));
    }

    public static ConfigRepository provideConfigRepository(Context context) {
        return ConfigRepository.getInstance(context, "https://h5.gcloud.example");
    }
}
