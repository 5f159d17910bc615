/*
 * Starts the domain fetch under a ten-second timeout. Each failure kind writes the fallback base
 * URL when none is stored and shows its own error message on the UI thread, while cancellation of
 * the caller's scope is passed on.
 */
package app.splash

import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import prefs.VpnState

suspend fun InitAppAddressCoroutine(activity: SplashActivity) {


        try {
            withTimeout(10000) { FetchDomainCoroutine(activity) }
        }  catch (e: UnknownHostException) {
            if (VpnState.VpnPref.BASE_URL.getString() == null) {
                VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
            }
            activity.runOnUiThread { showUnknownHostError(activity) }
           }catch (e: TimeoutCancellationException) {
            if (VpnState.VpnPref.BASE_URL.getString() == null) {
                VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
            }
            activity.runOnUiThread { showTimeoutError(activity) }

        }catch (e: SocketTimeoutException){
            if (VpnState.VpnPref.BASE_URL.getString() == null) {
                VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
            }
            activity.runOnUiThread { showSocketTimeoutError(activity) }
        } catch (e: CancellationException) {
            // The splash scope itself was cancelled: nothing is written or shown.
            throw e
        } catch (e: Throwable) {
            // Any other throwable gets the same fallback write and a generic message.
            if (VpnState.VpnPref.BASE_URL.getString() == null) {
                VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
            }
            activity.runOnUiThread { showGenericError(activity) }
        }

}
