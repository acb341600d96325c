/**
 * Stand-in for the maker's base library (not served): builds the one ApiService. Requests for the
 * content host are sent to the server set in the network config instead.
 */
package com.viterbi.common.net;

import com.fendanex.network.client.RetrofitClient;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The content host named in the app's URLs; it is served by the configured base URL. */
    public static final String CONTENT_HOST = "s1.templates.example";

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = request.url();
                            if (CONTENT_HOST.equals(url.host())) {
                                HttpUrl base = HttpUrl.get(RetrofitClient.getConfig().getBaseUrl());
                                url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(RetrofitClient.getConfig().getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
