// Stand-in for the ads SDK's banner view: a plain band with a word in place of an ad. A load
// succeeds when the device has an active network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdView extends TextView {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    /** Reports the outcome later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        // The SDK fetches a real ad and throws if no ad size or unit ID is set, but here only
        // connectivity decides the outcome.
        boolean online = InterstitialAd.isOnline(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (online) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(new LoadAdError());
        });
    }
}
