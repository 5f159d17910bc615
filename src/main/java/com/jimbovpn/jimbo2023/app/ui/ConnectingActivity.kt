/*
 * onCreate wires connect and cancel to ConnectButtonListener. When the stored settings enable them
 * and hold a unit id, it also preloads an interstitial and a rewarded interstitial into fields.
 * showInterstitialAd shows the loaded interstitial at most once. afterAd is reached when the ad
 * closes, fails to show or grants its reward; it broadcasts the pressed button's action and
 * finishes. afterAd reads isCancelPressed, so the flag has to be set before an ad is shown for the
 * cancel button.
 */
package com.jimbovpn.jimbo2023.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.connecting.ConnectButtonListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import databinding.ActivityConnectingBinding
import prefs.VpnState

/** The connecting screen: connect and cancel, each with an optional ad before it acts. */
class ConnectingActivity : Activity(), OnUserEarnedRewardListener {
    var isConnectPressed = false
    var isCancelPressed = false
    /**
     * Both values are read from the launching intent on each access, and they are false when the
     * extra is absent. This happens when MainActivity starts the screen with no extras.
     */
    val hasSelectedServer get() = intent.getBooleanExtra(EXTRA_HAS_SELECTED_SERVER, false)
    val isInExitFlow get() = intent.getBooleanExtra(EXTRA_IN_EXIT_FLOW, false)
    /**
     * Null until the load callback fires. showInterstitialAd clears it, so one loaded ad is shown
     * at most once.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Filled by its load callback. This activity is also the reward listener, and
     * onUserEarnedReward leads to afterAd.
     */
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    var connectingBinding: ActivityConnectingBinding? = null
    val logTag = "ConnectingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityConnectingBinding.inflate(layoutInflater)
        connectingBinding = binding
        setContentView(binding.root)
        binding.btnConnect.setOnClickListener(ConnectButtonListener(this, 0))
        binding.btnCancel.setOnClickListener(ConnectButtonListener(this, 1))
        val unitId = VpnState.interstitialUnitId()
        // Both the flag and the unit id must be stored; a missing id skips the load even when the
        // ad is enabled.
        if (VpnState.isInterstitialEnabled() && unitId != null) {
            InterstitialAd.load(this, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@ConnectingActivity.interstitialAd = interstitialAd
                }
            })
        }
        val rewardedUnitId = VpnState.rewardedInterstitialUnitId()
        if (VpnState.isRewardedInterstitialEnabled() && rewardedUnitId != null) {
            RewardedInterstitialAd.load(this, rewardedUnitId, AdRequest.Builder().build(), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    this@ConnectingActivity.rewardedInterstitialAd = rewardedInterstitialAd
                }
            })
        }
    }

    fun showInterstitialAd() {
        // With no loaded ad it returns without acting, so the caller has to go on by itself.
        val ad = interstitialAd ?: return
        // Cleared before show, so a second call while the ad is up returns at once instead of
        // showing it again.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = afterAd()

            // A failed show ends like a dismissal, so the click is still acted on.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) = afterAd()
        })
        ad.show(this)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) = afterAd()

    /** Does what the same click does when no ad is ready, then closes the screen. */
    private fun afterAd() {
        // Cancel sends the connected-UI broadcast, then stop. Otherwise a running VPN only
        // switches the UI, and a stopped one gets connect. Example: connect pressed with
        // CONNECTION_STATUS false sends only ACTION_CONNECT.
        if (isCancelPressed) {
            sendBroadcast(Intent(ACTION_CONNECTED_UI))
            sendBroadcast(Intent(ACTION_STOP))
        } else if (VpnState.isVpnRunning()) {
            sendBroadcast(Intent(ACTION_CONNECTED_UI))
        } else {
            sendBroadcast(Intent(ACTION_CONNECT))
        }
        finish()
    }

    companion object {
        const val EXTRA_HAS_SELECTED_SERVER = "hasSelectedServer"
        const val EXTRA_IN_EXIT_FLOW = "isInExitFlow"
        /**
         * Receivers must register for these exact action strings.
         */
        const val ACTION_CONNECT = "airvpnconnectV2rayBroadCastIntentFilter"
        const val ACTION_CONNECTED_UI = "airvpnchangeUiStateToConnectedBroadCastIntentFilter"
        const val ACTION_STOP = "airvpnStopV2rayServiceAndDisconnectIntentFilter"
    }
}
