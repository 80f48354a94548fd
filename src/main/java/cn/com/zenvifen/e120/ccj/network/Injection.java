/*
 * Supplies the repositories with fixed base URLs; because both repositories keep the first
 * instance they create, the context and URL from the first call are the ones that stay.
 */
package cn.com.zenvifen.e120.ccj.network;

import android.content.Context;

import cn.com.zenvifen.e120.ccj.data.CcjLocalData;
import cn.com.zenvifen.e120.ccj.repository.ConfigRepository;
import cn.com.zenvifen.e120.ccj.repository.UploadRepository;

public class Injection {

    public static UploadRepository provideUploadRepository(Context context){
        return UploadRepository.getInstance(context, "https://h5.service.example", CcjLocalData.getInstance(context));
    }

    public static ConfigRepository provideConfigRepository(Context context){
        return ConfigRepository.getInstance(context, "https://api.service.example");
    }

}
