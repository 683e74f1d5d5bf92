/*
 * Keeps one process-wide holder for a Google Mobile Ads interstitial. loadInterstitial stores the
 * ad unit id and, when the network is up, requests an ad unless one is already held.
 * showGoogleAndFbAd starts the given intent and then shows the held ad, if there is one.
 * Dismissing the ad clears it and requests a new one with the stored unit id, so loadInterstitial
 * must run once before that reload has an id.
 */
package com.selnevia.downloader.storysaver.Intwe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.selnevia.downloader.storysaver.Utils.Utility;

public class Interstitial_load_show {

    private static final String TAG = "Google_Fb_ads";

    private Context mContext;
    private InterstitialAd googleInterstitial;

    /**
     * Lazily created singleton; the context from the first getInstance call is kept for its
     * lifetime and used to start intents.
     */
    private static Interstitial_load_show googleInstance;

    private Intent whereWantToGo = null;

    /**
     * Global switch read on each load; when false, loadGoogleAd requests nothing.
     */
    public static boolean isgoogleSwitchEnabled = true;

    public Interstitial_load_show(Context mContext) {
        this.mContext = mContext;

        Log.e(TAG, "Call HUZI_GoogleAds class");
    }


    public static Interstitial_load_show getInstance(Context context) {
        if (googleInstance == null) {
            googleInstance = new Interstitial_load_show(context);
        }
        return googleInstance;
    }


    /**
     * Ad unit id from the latest loadInterstitial call, reused for the reload after the ad is
     * dismissed.
     */
    String adsMob_id_globle;

    public void loadInterstitial(Context context, String adsMob) {

        adsMob_id_globle = adsMob;

        // With no network the request is skipped, and nothing here retries it later.
        if (Utility.isNetworkAvailable(context)) {
            loadGoogleAd(context, adsMob);
        }
    }


    private void loadGoogleAd(Context context, String adsMob_unit_Id) {
        if (isgoogleSwitchEnabled) {
            // At most one ad is held; a load while one is cached does nothing.
            if (googleInterstitial != null) {
                Log.e(TAG, "Google Ad Already loaded");
            } else {
                InterstitialAd.load(context, adsMob_unit_Id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        googleInterstitial = interstitialAd;
                        Log.e(TAG, "google Ad Loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        googleInterstitial = null;
                        Log.e(TAG, "onAdFailedToLoad: " + getReason(loadAdError.getCode()));
                    }
                });
            }
        }

    }

    public void showGoogleAndFbAd(Intent whereWantToGo, Activity activity) {
        this.whereWantToGo = whereWantToGo;

        // The next screen is started first, whether or not an ad is held; a null intent only shows
        // the ad.
        if (whereWantToGo != null) {
            mContext.startActivity(whereWantToGo);
        }

        Log.e(TAG, "showMethod call");
        if (googleInterstitial != null) {
            googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e(TAG, "AdClosed");
                    // Called when fullscreen content is dismissed.
                    googleInterstitial = null;
                    // Reloads with the stored unit id so the next show has an ad; this path skips
                    // the network check in loadInterstitial.
                    loadGoogleAd(activity, adsMob_id_globle);

                }

                @Override
                public void onAdShowedFullScreenContent() {

                }

            });
            googleInterstitial.show(activity);
            Log.e(TAG, "Google Ad Show");
        } else {
            Log.e(TAG, "Both not show");
        }

    }


    /**
     * Maps load error codes 0 to 3 to labels for the log; any other code gets no label.
     */
    private String getReason(int i) {
        return i == 0 ? "Internal_error" : i == 1 ? "Invalid_request_error" : i == 2 ? "Network_Problem_Error" : i == 3 ? "Noting_Show" : "";
    }


}
