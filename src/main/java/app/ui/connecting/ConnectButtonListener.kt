/*
 * Routes clicks on the connecting screen's connect and cancel buttons by the action value: 0 for
 * connect, any other value for cancel. Connect either reopens the server list or, depending on
 * whether the VPN service is running, shows a rewarded interstitial, then a plain interstitial,
 * and otherwise falls back to a broadcast and finishes the activity. Cancel builds a confirmation
 * dialog wired to DismissDialogListener and CancelDialogListener. It passes them 1 outside the
 * exit flow and 0 inside it when ads are loaded by the VPN; without that preference it stops the
 * service directly. State lives on the activity: the pressed flags, the ad objects and the view
 * binding.
 */
package app.ui.connecting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.jimbovpn.jimbo2023.app.ui.ConnectingActivity
import com.jimbovpn.jimbo2023.app.ui.servers.ServerActivity
import databinding.DialogBinding
import logging.ErrorLogger
import prefs.VpnState
import prefs.VpnState.VpnPref
import vpn.airvpn.vpnable.gem.R

/**
 * Handles the click events for the connect and cancel buttons in the ConnectingActivity.
 * @param activity - the ConnectingActivity
 * @param action - 0 for the connect button, 1 for the cancel button
 */
class ConnectButtonListener(private val activity: ConnectingActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Both flags are set before any branch, so they hold even when the click leads to
                // no further action.
                activity.isConnectPressed = true
                activity.isCancelPressed = false

                // With a server selected, the click finishes this screen and opens the server
                // list, and the VPN and ad logic are skipped.
                if (activity.hasSelectedServer) {
                    activity.finish()
                    activity.startActivity(
                        Intent(
                            activity,
                            ServerActivity::class.java
                        )
                    )
                } else {
                    if (VpnState.isVpnRunning()) {
                        val cm =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // Same transport test as CancelDialogListener: false when there is no
                        // active network, no capabilities, or none of cellular, Wi-Fi or VPN.
                        var isConnected = false
                        val currentNetwork = cm.activeNetwork

                        if (currentNetwork != null) {
                            isConnected = try {
                                val capabilities = cm.getNetworkCapabilities(currentNetwork)!!
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            } catch (e: java.lang.Exception) {
                                false
                            }
                        }

                        // When there is no usable network, or the service is still starting, the
                        // click does nothing further.
                        if (isConnected) {
                            if (!VpnState.isVpnStarting()) {
                                // Ad priority is rewarded interstitial, then interstitial, then
                                // the broadcast; each ad needs its enable flag, a non-null unit id
                                // and a loaded ad object.
                                if(VpnState.isRewardedInterstitialEnabled() && VpnState.rewardedInterstitialUnitId()!= null && activity.rewardedInterstitialAd != null)
                                {
                                    // The activity is passed twice and is not finished here,
                                    // unlike in the fallback branch.
                                    activity.rewardedInterstitialAd?.show(activity,activity)
                                }
                                else if(VpnState.isInterstitialEnabled() && VpnState.interstitialUnitId() != null && activity.interstitialAd!= null){
                                    activity.showInterstitialAd()
                                }else{
                                    // With no ad to show, the UI is switched to connected by
                                    // broadcast and this screen closes.
                                    activity.sendBroadcast(
                                        Intent(
                                            "airvpnchangeUiStateToConnectedBroadCastIntentFilter"
                                        )
                                    )
                                    activity.finish()
                                }
                            }
                        }
                    }else if (!VpnState.isVpnRunning()){                          //if it is disconnected
                        activity.isConnectPressed = true

                        if(VpnState.isRewardedInterstitialEnabled() && VpnState.rewardedInterstitialUnitId()!= null && activity.rewardedInterstitialAd != null)
                        {
                            activity.rewardedInterstitialAd?.show(activity,activity)
                        }
                        else if(VpnState.isInterstitialEnabled() && VpnState.interstitialUnitId() != null && activity.interstitialAd!= null){
                            // The status reads connected and the activity is finished before the
                            // interstitial is shown.
                            activity.connectingBinding!!.btnConnect.visibility= View.GONE
                            activity.connectingBinding!!.tvStatus.text = "Connected !"
                            activity.finish()
                            activity.showInterstitialAd()
                        }else{
                            // No network check is made on this path before the connect request is
                            // broadcast.
                            activity.sendBroadcast(
                                Intent("airvpnconnectV2rayBroadCastIntentFilter")
                            )
                            activity.finish()
                        }

                    }
                }

            }

            else ->{   //cancel button clicked

                // Outside the exit flow the pressed flags stay as they were and the dialog
                // listeners get action 1, so confirming stops the service without ads.
                if(!activity.isInExitFlow){
                    try {
                        val dialog = Dialog(activity)
                        // Dim amount 0.4 and a transparent window background leave the layout's
                        // own frame as the visible dialog.
                        dialog.window?.setDimAmount(0.4f)
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        val dialogLayoutBinding = DialogBinding.inflate(dialog.layoutInflater)
                        dialogLayoutBinding.messageText.text =
                            activity.getString(R.string.txt_exit_dialog_connecting)
                        dialogLayoutBinding.dismissButton.setOnClickListener(
                            DismissDialogListener(
                                dialog,
                                1
                            )
                        )
                        dialogLayoutBinding.cancelButton.setOnClickListener(
                            CancelDialogListener(
                                dialog,
                                activity,
                                1
                            )
                        )
                        // The frame is sized to 90% of the screen width, truncated: 1080 px gives
                        // 972 px, and 1081 px also gives 972 px (972.9).
                        val displayWidth = activity.resources.displayMetrics.widthPixels
                        val dialogWindowWidth = (displayWidth * 0.9).toInt()
                        dialog.setContentView(dialogLayoutBinding.root)

                        val layoutParams = dialogLayoutBinding.llDialogFrame.layoutParams
                        layoutParams.width = dialogWindowWidth
                        dialogLayoutBinding.llDialogFrame.layoutParams = layoutParams
                        // Cancelable, so the back key closes the dialog without either listener
                        // running.
                        dialog.setCancelable(true)
                        dialog.show()
                    } catch (e: java.lang.Exception) {
                        // Any failure while building or showing the dialog is logged under
                        // showExitDialog, and no dialog appears.
                        ErrorLogger.logError(activity.logTag, "showExitDialog", e, "")
                    }
                }else{
                    // In the exit flow the flags flip to cancel before either branch.
                    activity.isConnectPressed = false
                    activity.isCancelPressed = true
                    // With ads loaded by the VPN, the same dialog is built but its listeners get
                    // action 0, so confirming may show an interstitial.
                    if (VpnPref.LOAD_ADS_BY_VPN.getBoolean()){
                        try {
                            val dialog = Dialog(activity)
                            dialog.window?.setDimAmount(0.4f)
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val dialogLayoutBinding = DialogBinding.inflate(dialog.layoutInflater)
                            dialogLayoutBinding.messageText.text =
                                activity.getString(R.string.txt_exit_dialog_connecting)
                            dialogLayoutBinding.dismissButton.setOnClickListener(
                                DismissDialogListener(
                                    dialog,
                                    0
                                )
                            )
                            dialogLayoutBinding.cancelButton.setOnClickListener(
                                CancelDialogListener(
                                    dialog,
                                    activity,
                                    0
                                )
                            )
                            val displayWidth = activity.resources.displayMetrics.widthPixels
                            val dialogWindowWidth = (displayWidth * 0.9).toInt()
                            dialog.setContentView(dialogLayoutBinding.root)

                            val layoutParams =
                                dialogLayoutBinding.llDialogFrame.layoutParams
                            layoutParams.width = dialogWindowWidth
                            dialogLayoutBinding.llDialogFrame.layoutParams = layoutParams
                            dialog.setCancelable(true)
                            dialog.show()
                        } catch (e: java.lang.Exception) {
                            ErrorLogger.logError(activity.logTag, "showExitDialog", e, "")
                        }
                    }else if (!VpnPref.LOAD_ADS_BY_VPN.getBoolean()){
                        // INVISIBLE keeps the button's layout space, unlike the GONE used on the
                        // connect path.
                        activity.connectingBinding!!.btnConnect.visibility= View.INVISIBLE
                        activity.connectingBinding!!.tvStatus.text = "Canceled by user..."
                        // With no confirmation dialog, the cancel stops the service at once.
                        activity.sendBroadcast(
                            Intent("airvpnStopV2rayServiceAndDisconnectIntentFilter")
                        )
                        activity.finish()
                    }
                }
            }
        }

    }

}
