/*
 * OkHttp callback for the remote domain fetch, which updates the stored base URL and reports the
 * outcome on the UI thread. A failed call, a non-success status, a resolved value not starting
 * with "http" or a resolve exception writes the fallback address only when no base URL is stored
 * yet, so an earlier saved one is kept.
 */
package app.splash

import a.DomainResolver
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import prefs.VpnState

class DomainFetchCallback(private val activity: SplashActivity) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        if (VpnState.VpnPref.BASE_URL.getString() == null) {
            VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
        }

            activity.runOnUiThread { showFetchFailed(activity) }

    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {

        // use closes the response on every path, including the early return below.
        response.use {
            if (!response.isSuccessful) {
                if (VpnState.VpnPref.BASE_URL.getString() == null) {
                    VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
                }

                    activity.runOnUiThread { showUnsuccessfulResponse(activity) }

                return@use
            }

            val remoteText = response.body!!.string()
            try {
                val newDomain = DomainResolver.resolve(remoteText, activity)
                // Only a value starting with "http" replaces the stored URL, overwriting any
                // earlier one.
                if (newDomain.startsWith("http")) {
                    VpnState.VpnPref.BASE_URL.setString(newDomain)
                } else {
                    if (VpnState.VpnPref.BASE_URL.getString() == null) {
                        VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
                    }
                }
            } catch (e: Exception) {
                if (VpnState.VpnPref.BASE_URL.getString() == null) {
                    VpnState.VpnPref.BASE_URL.setString("https://api.service.example")
                }
            }

                // Runs after both the success and the exception paths, so this message also
                // appears when the fallback was kept.
                activity.runOnUiThread { showDomainUpdated(activity) }

        }
    }
}
