package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** The smart-disconnect interstitial, kept for showing outside the splash. */
public final class AdCache {
    /**
     * Static, so the ad outlives the activity that loaded it; null means none is held.
     */
    public static InterstitialAd smartDisconnectAd;
}
