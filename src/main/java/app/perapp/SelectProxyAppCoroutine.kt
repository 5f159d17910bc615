/*
 * Logs the given package name, marks that package in the activity's per-app list with a true flag,
 * then shows a success toast.
 */
package app.perapp

import android.util.Log
import com.jimbovpn.jimbo2023.app.ui.perapp.PerAppProxyActivity
import fc.showToast
import vpn.airvpn.vpnable.gem.R

fun SelectProxyAppCoroutine(packageName: String,activity: PerAppProxyActivity) {
    Log.d("vpn.airvpn.vpnable.gem", packageName)
    activity.updateProxyApp(packageName, true)
    showToast(activity, R.string.toast_success)
}
