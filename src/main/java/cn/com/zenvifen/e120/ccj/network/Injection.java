package cn.com.zenvifen.e120.ccj.network;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.repository.ConfigRepository;
import cn.com.zenvifen.e120.ccj.repository.UploadRepository;

public class Injection {

    /**
     * Both repositories are singletons, so each host only takes effect on the first call of its
     * provider.
     */
    public static UploadRepository provideUploadRepository(Context context){
        String uploadApiHost = "https://h5.service.example";
        return UploadRepository.getInstance(context,uploadApiHost, CcjLocalData.getInstance(context));
    }

    public static ConfigRepository provideConfigRepository(Context context){
        String uploadApiHost = "https://api.service.example";
        return ConfigRepository.getInstance(context,uploadApiHost);
    }

}
