package com.valdavel.photoalbum.http.api;

import com.valdavel.photoalbum.http.response.NetResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The album server's upload token for the storage service, valid for the given seconds.
 */
public interface UploadTokenApi {
    @FormUrlEncoded
    @POST("magicphoto/qiniu/token")
    Observable<NetResult<String>> timeout(@Field("timeout") int seconds);
}
