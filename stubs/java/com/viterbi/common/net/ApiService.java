/** Stand-in for the maker's base library (not served): generic Retrofit service for JSON documents. */
package com.viterbi.common.net;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<Object> getData(@Url String url);
}
