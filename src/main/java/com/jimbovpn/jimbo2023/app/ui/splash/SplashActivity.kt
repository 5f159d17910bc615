/*
 * onCreate requests a consent info update and starts loading the splash interstitial through
 * SplashAdLoader. It then polls consentState every 100 ms until a callback moves it off 0. With
 * state 1 and a loaded form it shows the form; otherwise it goes on at once through
 * DelayedStartRunnable. Later steps return through navigateToMain, which waits up to AD_WAIT_MS
 * for splashAdLoadState and then shows the ad or calls continueAfterAd. The activity drives its
 * own LifecycleRegistry, and lifecycleScope depends on it.
 */
package com.jimbovpn.jimbo2023.app.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.splash.ConsentCallbacks
import app.splash.ConsentReadyListener
import app.splash.DelayedStartRunnable
import app.splash.SplashAdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.jimbovpn.jimbo2023.app.ui.MainActivity
import databinding.ActivitySplashBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import prefs.VpnState
import runtime.FlagHolder
import vpn.airvpn.vpnable.gem.R
import xb.Api
import xb.Repository

class SplashViewModel(val repository: Repository)

/**
 * The launcher screen: consent, then the API address, then the advertise call, which decides
 * between the popup, the forced smart-disconnect run and the main screen.
 */
class SplashActivity : Activity(), LifecycleOwner {
    /**
     * The platform Activity has no lifecycle of its own, so this registry supplies one. Moving it
     * to DESTROYED cancels lifecycleScope and every coroutine launched in it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    @JvmField val TAG = "SplashActivity"
    @JvmField val logTag = TAG

    /** 0 while consent is pending, 1 when the form is to be shown, -1 to go on without it. */
    @JvmField var consentState = 0
    @JvmField var consentForm: ConsentForm? = null
    lateinit var consentInformation: ConsentInformation
    @JvmField var splashInterstitialAd: InterstitialAd? = null
    @JvmField var smartDisconnectAd: InterstitialAd? = null
    var binding: ActivitySplashBinding? = null
    private var viewModel: SplashViewModel? = null
    /**
     * SplashAdLoader sets this when the splash ad load ends either way, and navigateToMain polls
     * it.
     */
    private val splashAdLoadState = FlagHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        binding = ActivitySplashBinding.inflate(layoutInflater).also { setContentView(it.root) }
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Two separate ConsentCallbacks instances serve as the success and the failure listener.
        consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(), ConsentCallbacks(this), ConsentCallbacks(this))
        InterstitialAd.load(
            this,
            getString(R.string.splash_interstitial_unit),
            AdRequest.Builder().build(),
            SplashAdLoader(this, splashAdLoadState),
        )
        lifecycleScope.launch {
            // Polls every 100 ms with no timeout, so start-up waits until something moves
            // consentState off 0.
            while (consentState == 0) delay(100)
            val form = consentForm
            // State 1 without a loaded form falls through to going on without the form.
            if (consentState == 1 && form != null) form.show(this@SplashActivity, ConsentReadyListener(this@SplashActivity))
            else handleConsentNotObtained()
        }
    }

    override fun onDestroy() {
        // Set before super.onDestroy, so the waits launched in lifecycleScope end with the screen.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }

    /** Goes on with start-up at once, without waiting as after an accepted form. */
    fun handleConsentNotObtained() = DelayedStartRunnable(this).run()

    /** Shows the splash interstitial once its load has ended, if it loaded; else goes on. */
    fun navigateToMain() {
        lifecycleScope.launch {
            // The wait ends early once the load is done. After 10 s it goes on regardless, and a
            // still-null ad then leads to continueAfterAd.
            withTimeoutOrNull(AD_WAIT_MS) { while (!splashAdLoadState.done) delay(100) }
            // show returns Unit, so the elvis branch runs continueAfterAd only when no ad is
            // stored.
            splashInterstitialAd?.show(this@SplashActivity) ?: continueAfterAd()
        }
    }

    fun continueAfterAd() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        /**
         * 10,000 ms, shared by the splash ad wait and the smart-disconnect ad wait.
         */
        const val AD_WAIT_MS = 10_000L

        /**
         * Built once per activity and cached in viewModel. It needs BASE_URL stored, since
         * getString()!! throws on null.
         */
        fun obtainViewModel(activity: SplashActivity): SplashViewModel =
            activity.viewModel ?: SplashViewModel(Repository(Api(VpnState.VpnPref.BASE_URL.getString()!!)))
                .also { activity.viewModel = it }
    }
}
