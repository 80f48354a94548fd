/*
 * Builds one Retrofit instance for a base URL and returns the implementation it creates for the
 * service interface. Gson converts the bodies, and the RxJava 2 adapter lets interface methods
 * return Rx types.
 */
package cn.com.zenvifen.e120.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit service for one host, with Gson bodies and RxJava 2 calls.
 */
public class HttpClient<S> {
    private S service;

    public HttpClient(String baseUrl, Class<S> service) {
        // Retrofit requires the base URL to end in "/", which is why MockHost passes
        // server.url("/").
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        this.service = retrofit.create(service);
    }

    public S getService() {
        return service;
    }
}
