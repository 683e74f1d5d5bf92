package com.selnevia.downloader.storysaver.Server;

import android.content.Context;

import com.google.gson.JsonObject;
import com.selnevia.downloader.storysaver.MyApplication;
import com.selnevia.downloader.storysaver.Server.Interface.ApiInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches a post's JSON through Retrofit, off the main thread, and hands the result to the
 * caller's observer on the main thread.
 */
public class APIClass {
    private static APIClass instance;
    private final ApiInterface apiInterface;

    /**
     * ApiInterface's relative URLs resolve against this base. Gson turns the body into a
     * JsonObject, and the RxJava2 adapter makes each call an Observable.
     */
    private APIClass() {
        apiInterface = new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    /**
     * Made on the first call and shared after that. The context is not kept.
     */
    public static APIClass getInstance(Context context) {
        if (instance == null) {
            instance = new APIClass();
        }
        return instance;
    }

    public void callResult(DisposableObserver<JsonObject> observer, String url, String cookie) {
        // The caller shares one observer across its requests, and RxJava subscribes an observer
        // only once: each request delivers its events to it without subscribing it.
        apiInterface.callResult(url, cookie, MyApplication.userAgent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::onNext, observer::onError, observer::onComplete);
    }
}
