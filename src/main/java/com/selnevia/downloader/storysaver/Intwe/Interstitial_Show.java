/*
 * Static shortcut that passes the activity and next-screen intent to the shared interstitial
 * singleton's show method.
 */
package com.selnevia.downloader.storysaver.Intwe;

import android.app.Activity;
import android.content.Intent;

public class Interstitial_Show {
    public static void show_ad(Activity activity, Intent intent) {
        Interstitial_load_show.getInstance(activity).showGoogleAndFbAd(intent, activity);
    }
}
