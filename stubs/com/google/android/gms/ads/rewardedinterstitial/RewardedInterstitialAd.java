// Stand-in for Google Mobile Ads: a rewarded interstitial; showing it grants the reward before
// dismissal.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd extends InterstitialAd {
    public static void load(Context context, String unitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        post(unitId, () -> loadCallback.onAdLoaded(new RewardedInterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Rewards and dismisses at once inside show; Google Mobile Ads waits for the user.
        showThen(() -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}
