/*
 * Retrofit service: one GET to a caller-given URL with Cookie and User-Agent headers, emitting raw
 * JSON.
 */
package com.selnevia.downloader.storysaver.Server.Interface;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Observable<JsonObject> callResult(@Url String url, @Header("Cookie") String sessionId, @Header("User-Agent") String userAgent);

}
