/*
 * Receives the result of loading the splash interstitial. On success it stores the ad in the
 * activity's splashInterstitialAd and attaches a SplashAdCallback; on failure it sets that field
 * to null. In both cases it logs a Firebase Analytics event and marks the shared FlagHolder done.
 * Unlike the smart-disconnect loader, it writes no static cache.
 */
package app.splash;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jimbovpn.jimbo2023.app.App;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;
import runtime.FlagHolder;
import support.BundleHelper;
import text.TextHelper;

public final class SplashAdLoader extends InterstitialAdLoadCallback {
    public final SplashActivity activity;
    /**
     * Set to done only after splashInterstitialAd has its final value, so a reader that sees done
     * can check that field for null to tell failure from success.
     */
    public final FlagHolder loadState;

    public SplashAdLoader(SplashActivity splashActivity, FlagHolder flagHolder) {
        this.activity = splashActivity;
        this.loadState = flagHolder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "adError");
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", TextHelper.concat("ByVPN - Error: ", "domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage(), "detail"));
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("53.2", bundle);
            this.activity.splashInterstitialAd = null;
            this.loadState.done = true;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        Bundle bundle = new Bundle();
        bundle.putString("label", "Interstitial");
        bundle.putString("detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("53.2", bundle);
            SplashActivity splashActivity = this.activity;
            splashActivity.splashInterstitialAd = interstitialAd;
            // The callback is attached before done is set, so any code reacting to done finds the
            // ad already wired to SplashAdCallback.
            interstitialAd.setFullScreenContentCallback(new SplashAdCallback(splashActivity));
            this.loadState.done = true;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }
}
