/*
 * Handles the full-screen lifecycle of the splash interstitial. Clicks and impressions are only
 * logged to Firebase Analytics. Dismissal and most show failures clear the activity's
 * splashInterstitialAd and call continueAfterAd so the splash flow moves on. Every logging path
 * needs App.appContext to be set and throws otherwise.
 */
package app.splash;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jimbovpn.jimbo2023.app.App;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;
import support.BundleHelper;
import text.TextHelper;

public final class SplashAdCallback extends FullScreenContentCallback {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAdClicked() {
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("53.2", bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("53.2", bundle);
            SplashActivity splashActivity = this.activity;
            splashActivity.splashInterstitialAd = null;
            // The reference is cleared before continueAfterAd runs, so the activity no longer
            // holds the dismissed ad when it continues.
            splashActivity.continueAfterAd();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        // For an error with code 3 the inner text reads like "domain: D, code: 3, message: M"; it
        // is passed to TextHelper.concat along with the prefix and the key name.
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", TextHelper.concat("ByVPN - Error: ", "domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage(), "detail"));
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("53.2", bundle);
            // An error code of 1 returns without clearing the ad or calling continueAfterAd, so
            // the splash flow is not advanced from this callback; any other code behaves like a
            // dismissal.
            if (adError.getCode() != 1) {
                SplashActivity splashActivity = this.activity;
                splashActivity.splashInterstitialAd = null;
                splashActivity.continueAfterAd();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }

    @Override
    public void onAdImpression() {
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("Interstitial53.2", bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
