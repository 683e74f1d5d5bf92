/*
 * Wraps one private SharedPreferences file named by prefs, with key-name constants for login data
 * and app-state flags. Writes use apply, so a value is readable at once while the disk write
 * finishes in the background.
 */
package com.selnevia.downloader.storysaver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefForInsta {
    public static String isInstaLogin = "IsInstaLogin";
    public static String userId = "user_id";
    public static String sessionId = "session_id";
    public static String prefs = "InstagramDownloader";
    public static String first_install = "first_install";
    public static String app_open = "app_open";
    public static String inapp = "inapp";
    private static SharePrefForInsta instance;

    private final SharedPreferences sharedPreferences;

    public SharePrefForInsta(Context context) {
        this.sharedPreferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }

    /**
     * Creates the shared instance lazily on the first call and keeps that first context; contexts
     * passed later are ignored.
     */
    public static SharePrefForInsta getInstance(Context context) {
        if (instance == null) {
            instance = new SharePrefForInsta(context);
        }
        return instance;
    }


    public void putString(String name, String value) {
        sharedPreferences.edit().putString(name, value).apply();
    }

    /**
     * A missing key reads as an empty string.
     */
    public String getString(String name) {
        return sharedPreferences.getString(name, "");
    }

    public void putBoolean(String name, Boolean value) {
        sharedPreferences.edit().putBoolean(name, value).apply();
    }

    public Boolean getBoolean(String name, boolean defaultValue) {
        return sharedPreferences.getBoolean(name, defaultValue);
    }
}
