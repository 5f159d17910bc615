package app.splash

import androidx.lifecycle.lifecycleScope
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import kotlinx.coroutines.launch

/** Goes on with start-up once consent is obtained: fetches the API address. */
class DelayedStartRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        // Launched on the splash's lifecycle scope, so it is cancelled once the splash is
        // destroyed.
        activity.lifecycleScope.launch { InitAppAddressCoroutine(activity) }
    }
}
