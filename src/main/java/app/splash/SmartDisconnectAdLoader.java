/*
 * Receives the result of loading the interstitial kept for smart disconnect and logs a Firebase
 * Analytics event for success or failure. It publishes the ad, or null, both on the activity and
 * in the static AdCache slot. Either outcome sets the shared FlagHolder's done flag, so whatever
 * polls it learns the load finished whether or not an ad arrived. A loaded ad gets a
 * SplashInterstitialCallback, which later clears the same two slots.
 */
package app.splash;

import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jimbovpn.jimbo2023.app.App;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import ads.AdCache;
import kotlin.jvm.internal.Intrinsics;
import runtime.FlagHolder;
import support.BundleHelper;
import text.TextHelper;

public final class SmartDisconnectAdLoader extends InterstitialAdLoadCallback {
    public final SplashActivity activity;
    /**
     * Flag shared with the code that started the load; it is set only after both ad slots are
     * updated.
     */
    public final FlagHolder loadState;

    public SmartDisconnectAdLoader(SplashActivity splashActivity, FlagHolder flagHolder) {
        this.activity = splashActivity;
        this.loadState = flagHolder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "adError");
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", TextHelper.concat("ByVPN - Error: ", "domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode() + ", message: " + loadAdError.getMessage(), "detail"));
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("SmartDisconnectAd Failed53.2", bundle);
            this.activity.smartDisconnectAd = null;
            AdCache.smartDisconnectAd = null;
            this.loadState.done = true;
            return;
        }
        // If App.appContext is unset, the exception is thrown before the ad slots or the done flag
        // are touched, so done stays false.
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
            FirebaseAnalytics.getInstance(app).logEvent("SmartDisconnectAd Loaded53.2", bundle);
            SplashActivity splashActivity = this.activity;
            splashActivity.smartDisconnectAd = interstitialAd;
            interstitialAd.setFullScreenContentCallback(new SplashInterstitialCallback(splashActivity));
            AdCache.smartDisconnectAd = interstitialAd;
            this.loadState.done = true;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }
}
