/*
 * Each fetch outcome either shows a long toast with its own string resource or, for an updated
 * domain, shows none. It then launches LaunchMainActivityCoroutine on the splash's lifecycle
 * scope.
 */
package app.splash

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import kotlinx.coroutines.launch
import vpn.airvpn.vpnable.gem.R

// What the domain fetch ended in; each goes on to the advertise call, with BASE_URL already set.

fun showFetchFailed(activity: SplashActivity) = goOn(activity, R.string.toast_fetch_failed)

fun showUnsuccessfulResponse(activity: SplashActivity) = goOn(activity, R.string.toast_unsuccessful_response)

fun showDomainUpdated(activity: SplashActivity) = goOn(activity, null)

fun showUnknownHostError(activity: SplashActivity) = goOn(activity, R.string.toast_unknown_host)

fun showTimeoutError(activity: SplashActivity) = goOn(activity, R.string.toast_timeout)

fun showSocketTimeoutError(activity: SplashActivity) = goOn(activity, R.string.toast_socket_timeout)

fun showGenericError(activity: SplashActivity) = goOn(activity, R.string.toast_generic_error)

/**
 * A null message skips the toast, so the one quiet outcome is a successful update. The launch
 * happens in every case.
 */
private fun goOn(activity: SplashActivity, message: Int?) {
    if (message != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    // lifecycleScope belongs to the splash, so this coroutine is cancelled if the splash is
    // destroyed first.
    activity.lifecycleScope.launch { LaunchMainActivityCoroutine(activity) }
}
