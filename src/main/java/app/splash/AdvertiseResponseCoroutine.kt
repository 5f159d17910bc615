/*
 * Handles the splash screen's reply to the advertise-info request. On a 200 or 201 status it
 * stores the server's Iranian-user flag and derives the effective flag from it and the device time
 * zone. It then takes one of three paths: a non-cancelable popup, a progress run when the reply is
 * forced and the effective flag is set, or turning smart mode off and opening the main screen. Any
 * other status only shows a connection-failure toast.
 */
package app.splash

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import da.DismissClickListener
import kotlinx.coroutines.launch
import prefs.VpnState
import vpn.airvpn.vpnable.gem.R
import xb.ApiResponse
import databinding.DialogBinding
import b0.TimeZoneHelper

 fun AdvertiseResponseCoroutine( response: ApiResponse,activity: SplashActivity) {
    Log.e("sendAdvertiseInfo", "Response : " + response)
    if (response.statusCode() == 200 || response.statusCode()  == 201) {
        // A null value leaves both stored flags as they were, so the forced check below reads
        // whatever was saved earlier.
        response.isIranianUser()?.let { isIranianUserFromApi ->

            // store the value reported by the server

            VpnState.VpnPref.IS_IRANIAN_USER_BY_SERVER.setBoolean(isIranianUserFromApi)

            // the user counts as Iranian only if the device time zone agrees with the server
           if (TimeZoneHelper.currentZoneId() == "Asia/Tehran" && VpnState.VpnPref.IS_IRANIAN_USER_BY_SERVER.getBoolean()) {
                VpnState.VpnPref.IS_IRANIAN_USER.setBoolean(true)
           } else {
                VpnState.VpnPref.IS_IRANIAN_USER.setBoolean(false)
            }
        }


        val showPopup =response.showPopup()
        // Compared with true, so a null popup flag falls through to the other branches.
        if (showPopup == true) {

            val dialog = Dialog(activity)
            // Set the background dim with opacity 0.4
            val window = dialog.window
            window?.setDimAmount(0.4f)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val binding = DialogBinding.inflate(dialog.layoutInflater)

            dialog.setCancelable(false)

            dialog.setCanceledOnTouchOutside(false)

            // Apply width change to LinearLayout programmatically
            val screenWidth = activity.resources.displayMetrics.widthPixels

            binding.tvTitle.visibility = View.GONE
            binding.tvSubtitle.visibility = View.GONE


            binding.btnDone.setOnClickListener(
                DismissClickListener(
                    dialog,
                   activity,
                    4
                )
            )
            // The frame is 90% of the screen width, truncated: a 1080 px wide screen gives 972 px.
            val layoutWidth = (screenWidth * 0.9).toInt()
            dialog.setContentView(binding.root)
            val layoutParams = binding.llDialogFrame.layoutParams
            layoutParams.width = layoutWidth
            binding.llDialogFrame.layoutParams = layoutParams
            dialog.setCancelable(false)
            dialog.show()
        // This sits inside the popup branch, so the progress bar is hidden only when the popup is
        // shown.
        activity.binding!!.progressBar.visibility = View.GONE


    } else if (response.isForced() == true && VpnState.VpnPref.IS_IRANIAN_USER.getBoolean()) {


        // This path needs the effective Iranian flag stored above, so a forced reply for other
        // users goes to the main screen instead.
        activity.binding!!.tvPercent.text = "10%"

        activity.lifecycleScope.launch {
            RunProgressCoroutine(activity)
        }

    } else {
        VpnState.VpnPref.SMART_ACTIVE.setBoolean(
            false,
        )
        activity.navigateToMain()

    }
    } else {

        Toast.makeText(
            activity,
            activity.getString(R.string.toast_unable_to_connect_to_server),
            Toast.LENGTH_LONG,
        ).show()
    }
}
