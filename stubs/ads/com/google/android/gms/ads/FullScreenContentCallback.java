// Stand-in for the ad SDK (com.google.android.gms.ads), which is not served: only the members the
// app calls; no network, no real ad. It hands plain test ads to the app on the main thread.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
