/*
 * Builds the document server's Retrofit service once, on first use, with Gson decoding bodies and
 * the RxJava 3 adapter supplying the Observables FileApi returns; it also hands out the single
 * NetworkConfig whose base URL it uses.
 */
package com.fendanex.network.client;

import com.fendanex.network.api.FileApi;
import com.fendanex.network.config.NetworkConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the shared config and the Retrofit service of the document server.
 */
public class RetrofitClient {
    /**
     * Static and created with the class, so getConfig works before any getInstance call, and a
     * token set here is seen by every caller.
     */
    private static final NetworkConfig config = new NetworkConfig();
    private static RetrofitClient instance;
    private final FileApi service;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        service = retrofit.create(FileApi.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public FileApi getService() {
        return service;
    }

    public static NetworkConfig getConfig() {
        return config;
    }
}
