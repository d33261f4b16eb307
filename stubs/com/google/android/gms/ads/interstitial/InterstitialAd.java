// Stand-in for the ads SDK's InterstitialAd: loads when the device has an active network, and
// showing it stands for an ad that the user sees and closes; with no network it fails to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final AdRequest adRequest;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** Reports the outcome later on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        // The adUnitId is ignored and success depends only on connectivity, not on a real ad
        // request.
        boolean online = isOnline(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) callback.onAdLoaded(new InterstitialAd(adRequest));
            else callback.onAdFailedToLoad(new LoadAdError());
        });
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The request that this ad was loaded with. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        // Without a callback nothing is shown, unlike the SDK, where the callback is optional.
        if (fullScreenContentCallback == null) return;
        if (!isOnline(activity)) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
