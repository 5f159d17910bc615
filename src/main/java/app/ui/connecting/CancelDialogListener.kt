/*
 * Confirms a cancel from the exit dialog shown while connecting. Action 0 may hand off to an
 * interstitial when a network is up, and otherwise broadcasts a UI-state change and a stop
 * request. Any other action only broadcasts the stop request. Both paths dismiss the dialog and
 * hide the connect button first.
 */
package app.ui.connecting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.jimbovpn.jimbo2023.app.ui.ConnectingActivity
import prefs.VpnState.VpnPref

class CancelDialogListener(private val dialog: Dialog,private val activity: ConnectingActivity,private val action:Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action){

            // Action 0 comes from the dialog that ConnectButtonListener builds in the exit flow
            // when ads are loaded by the VPN.
            0->{
                dialog.dismiss()
                activity.connectingBinding!!.btnConnect.visibility= View.INVISIBLE
                activity.connectingBinding!!.tvStatus.text = "Canceled by user..."
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Stays false unless the active network reports a cellular, Wi-Fi or VPN
                // transport.
                var isConnected = false
                // null here means no active network.
                val currentNetwork = cm.activeNetwork

                if (currentNetwork != null) {
                    isConnected = try {
                        // getNetworkCapabilities returns null for an unknown network; the !! then
                        // throws, and the catch turns that into false.
                        val capabilities = cm.getNetworkCapabilities(currentNetwork)!!
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    } catch (e: java.lang.Exception) {
                        false
                    }
                }
                // The interstitial is shown only while the stored connection status is false and a
                // cellular, Wi-Fi or VPN transport is present; otherwise the cancel goes on at once.
                if(isConnected && !VpnPref.CONNECTION_STATUS.getBoolean() && VpnPref.INT_CON_ACTIVE.getBoolean() && VpnPref.INTERSTITIAL_CONNECT_AD_UNIT.getString() != null && activity.interstitialAd!= null){
                    activity.showInterstitialAd()
                }else{
                    // The UI-state broadcast goes out before the stop request, and finish comes
                    // last.
                    activity.sendBroadcast(Intent("airvpnchangeUiStateToConnectedBroadCastIntentFilter"))
                    activity.sendBroadcast(Intent("airvpnStopV2rayServiceAndDisconnectIntentFilter"))
                    activity.finish()
                }



            }

            else->{
                // Any non-zero action skips the network and ad checks and stops at once.
                dialog.dismiss()
                activity.connectingBinding!!.btnConnect.visibility= View.INVISIBLE
                activity.connectingBinding!!.tvStatus.text = "Canceled by user."
                activity.sendBroadcast(Intent("airvpnStopV2rayServiceAndDisconnectIntentFilter"))
                activity.finish()

            }


        }



    }
}
