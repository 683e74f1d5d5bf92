package com.selnevia.downloader.storysaver;

import android.app.Application;

import com.selnevia.downloader.storysaver.Utils.SharePrefForInsta;
import com.selnevia.downloader.storysaver.Utils.Utility;

/**
 * Runs before any activity, so the saved session is in Utility before the first request.
 */
public class MyApplication extends Application {
    /**
     * Sent as the User-Agent header of each post request.
     */
    public static String userAgent = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
    // Ad unit ids of the native ad on the home screen and of the interstitial.
    public static String native_advance = "ca-app-pub-3940256099942544/2247696110";
    public static String interstitial_advance = "ca-app-pub-3940256099942544/1033173712";
    // Appended to a post link without its query, it asks for the post's JSON.
    public static String endpoint = "?__a=1&__d=dis";

    @Override
    public void onCreate() {
        super.onCreate();
        // A saved login is the session that the requests' cookie carries.
        Utility.appId = SharePrefForInsta.getInstance(this).getString(SharePrefForInsta.userId);
        Utility.appSecretId = SharePrefForInsta.getInstance(this).getString(SharePrefForInsta.sessionId);
    }
}
