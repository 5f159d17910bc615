package app.splash

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import disconnect.SmartDisconnectManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import prefs.VpnState
import runtime.FlagHolder
import vpn.airvpn.vpnable.gem.R

/**
 * The forced smart-disconnect run: loads its interstitial while the percentage climbs to 100%,
 * then shows the ad if it loaded, or resumes without it.
 */
suspend fun RunProgressCoroutine(activity: SplashActivity) {
    // Persisted as active before the ad load starts.
    VpnState.VpnPref.SMART_ACTIVE.setBoolean(true)
    val loadState = FlagHolder()
    InterstitialAd.load(
        activity,
        activity.getString(R.string.smart_disconnect_interstitial_unit),
        AdRequest.Builder().build(),
        SmartDisconnectAdLoader(activity, loadState),
    )
    // Nine steps of 300 ms, from 20% to 100%, about 2.7 s, while the ad loads meanwhile.
    for (percent in 20..100 step 10) {
        delay(300)
        // binding is set in onCreate, so the !! holds while the splash lives.
        activity.binding!!.tvPercent.text = "$percent%"
    }
    // Waits at most AD_WAIT_MS (10 s) more, polling every 100 ms; on timeout it goes on with
    // whatever ad is set.
    withTimeoutOrNull(SplashActivity.AD_WAIT_MS) { while (!loadState.done) delay(100) }
    val ad = activity.smartDisconnectAd
    if (ad != null) ad.show(activity) else SmartDisconnectManager.resume(activity)
}
