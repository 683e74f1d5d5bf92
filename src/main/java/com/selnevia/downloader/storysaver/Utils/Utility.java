/*
 * Holds process-wide static state and small helpers that other screens call directly.
 * MyApplication loads the session strings at start and tests overwrite them. The folder names are
 * relative to the public DCIM directory, where createFileFolder makes them and where downloads go.
 */
package com.selnevia.downloader.storysaver.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selnevia.downloader.storysaver.R;

import java.io.File;

public class Utility {
    // The saved session (ds_user_id and sessionid), sent as the cookie of every request.
    public static String appId = "";
    public static String appSecretId = "";
    // Folders under DCIM that downloads go to, as InstagramUtils.instaStartDownload takes them.
    public static final String rootDirectoryInstaImg = "InStory/Images/";
    public static final String rootDirectoryInstaVideo = "InStory/Videos/";

    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false; a
     * network that exists must also be connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs the same check as isNetworkAvailable and makes no request to test reachability.
     */
    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static void setToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * mkdirs also creates InStory; its result is ignored, so a folder that already exists or
     * cannot be made passes silently.
     */
    public static void createFileFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        new File(dcim, rootDirectoryInstaImg).mkdirs();
        new File(dcim, rootDirectoryInstaVideo).mkdirs();
    }

    /**
     * setNativeAd comes last, after the asset views are registered, as the ads library expects.
     */
    public static void populateFullAdavanceNative(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action_main);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
