// Stand-in for Google Mobile Ads: an interstitial that loads on the main looper for any non-blank
// unit id and, when shown, reports showed, impression and dismissed to its callback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        post(unitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    /** Delivers an ad on the main looper, or a failure when the unit id is blank. */
    protected static void post(String unitId, Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.trim().isEmpty()) {
                failed.accept(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Ignores the activity; dismissal is immediate, unlike the real SDK, where the user closes
        // the ad.
        showThen(null);
    }

    /** Runs the show sequence, with an optional step (a reward) before dismissal. */
    protected void showThen(Runnable beforeDismiss) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (beforeDismiss != null) beforeDismiss.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
