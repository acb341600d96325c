/*
 * Declares the document server's endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable of the server's ApiResponse envelope, and each takes the session token as its first
 * argument. Reads send their arguments as URL query parameters; writes send them as form-encoded
 * POST bodies. RetrofitClient turns the interface into the live service, so these paths resolve
 * against the configured base URL.
 */
package com.fendanex.network.api;

import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The document server's calls (paths relative to the configured base URL).
 */
public interface FileApi {

    /**
     * Returns all files of the token's user in one list; no paging parameters are sent.
     */
    @GET("file/list")
    Observable<ApiResponse<List<FileInfo>>> listFiles(@Query("token") String token);

    @GET("file/info")
    Observable<ApiResponse<FileInfo>> getFileInfo(@Query("token") String token, @Query("fileId") String fileId);

    /**
     * Field parameters only work with FormUrlEncoded, and Retrofit rejects the method without it.
     */
    @FormUrlEncoded
    @POST("file/delete")
    Observable<ApiResponse<Object>> deleteFile(@Field("token") String token, @Field("fileId") String fileId);

    /**
     * The reply's data stays a raw JsonObject, so callers read the fields they need from it.
     */
    @FormUrlEncoded
    @POST("file/create")
    Observable<ApiResponse<JsonObject>> createFile(@Field("token") String token, @Field("appId") String appId,
                                                   @Field("userId") String userId, @Field("fileType") String fileType,
                                                   @Field("groupId") String groupId, @Field("fileName") String fileName);

    @FormUrlEncoded
    @POST("file/save")
    Observable<ApiResponse<JsonObject>> saveFileInfo(@Field("token") String token, @Field("downloadUrl") String downloadUrl,
                                                     @Field("fileType") String fileType, @Field("fileName") String fileName,
                                                     @Field("appId") String appId, @Field("userId") String userId,
                                                     @Field("groupId") String groupId);

    /**
     * Asks for a preview link of one file; fileType travels alongside fileId.
     */
    @GET("file/preview")
    Observable<ApiResponse<JsonObject>> getPreviewUrl(@Query("token") String token, @Query("fileId") String fileId,
                                                      @Query("fileType") String fileType);
}
