/*
 * Tracks the full-screen lifecycle of the smart-disconnect interstitial, logging each event under
 * its own Firebase Analytics name. Dismissal and show failure end the same way: the ad is dropped
 * from the activity and from AdCache, the SMART_ACTIVE preference is set to false, and
 * SmartDisconnectManager.Companion.resume is called with the activity. Clicks, impressions and the
 * show event are only logged. Each method needs App.appContext to be set and throws an
 * UninitializedPropertyAccessException otherwise.
 */
package app.splash;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jimbovpn.jimbo2023.app.App;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import ads.AdCache;
import disconnect.SmartDisconnectManager;
import kotlin.jvm.internal.Intrinsics;
import prefs.VpnState;
import support.BundleHelper;
import text.TextHelper;

public final class SplashInterstitialCallback extends FullScreenContentCallback {
    public final SplashActivity activity;

    public SplashInterstitialCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAdClicked() {
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdClicked53.2", bundle);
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
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdDismissedFullScreenContent53.2", bundle);
            // The activity field must be cleared first, because the cache is then copied from it;
            // swapping these steps would leave the dismissed ad in AdCache.
            this.activity.smartDisconnectAd = null;
            VpnState.VpnPref.SMART_ACTIVE.setBoolean(Boolean.FALSE);
            SplashActivity splashActivity = this.activity;
            AdCache.smartDisconnectAd = splashActivity.smartDisconnectAd;
            // SMART_ACTIVE is already false when resume is called, on this path and on the failure
            // path.
            SmartDisconnectManager.Companion.resume(splashActivity);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        throw null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        // Unlike SplashAdCallback, every error code here leads to cleanup and resume; no code is
        // treated specially.
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", TextHelper.concat("ByVPN - Error: ", "domain: " + adError.getDomain() + ", code: " + adError.getCode() + ", message: " + adError.getMessage(), "detail"));
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdFailedToShowFullScreenContent53.2", bundle);
            // Here both slots are nulled directly instead of copying, which reaches the same end
            // state as dismissal.
            this.activity.smartDisconnectAd = null;
            AdCache.smartDisconnectAd = null;
            VpnState.VpnPref.SMART_ACTIVE.setBoolean(Boolean.FALSE);
            SplashActivity splashActivity = this.activity;
            SmartDisconnectManager.Companion.resume(splashActivity);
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
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdImpression53.2", bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Bundle bundle = BundleHelper.of("label", "Interstitial", "detail", "ByVPN");
        App app = App.appContext;
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent("IntConAdShowedFullScreenContent53.2", bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }
}
