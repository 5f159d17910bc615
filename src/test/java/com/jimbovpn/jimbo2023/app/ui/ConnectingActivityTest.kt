/*
 * Drives ConnectingActivity's connect and cancel buttons under Robolectric and checks what each
 * click leads to: broadcast actions, status text, the held ad, the confirm dialog, the next
 * started screen and whether the screen finishes. Each test sets VpnPref values and intent extras
 * first, then opens screens with open(); the broadcast list is never cleared within a test, so
 * later assertions also list earlier screens' actions.
 */
package com.jimbovpn.jimbo2023.app.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import com.jimbovpn.jimbo2023.app.ui.ConnectingActivity.Companion.ACTION_CONNECT
import com.jimbovpn.jimbo2023.app.ui.ConnectingActivity.Companion.ACTION_CONNECTED_UI
import com.jimbovpn.jimbo2023.app.ui.ConnectingActivity.Companion.ACTION_STOP
import com.jimbovpn.jimbo2023.app.ui.servers.ServerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.VpnState.VpnPref
import vpn.airvpn.vpnable.gem.R

@RunWith(RobolectricTestRunner::class)
class ConnectingActivityTest {
    /**
     * The Robolectric application shared by every screen a test opens, so their broadcasts and
     * dialogs collect in one shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts the extra as boolean true when given; setup() takes the activity through create, start
     * and resume, so the binding exists before any click.
     */
    private fun open(extra: String? = null): ConnectingActivity {
        val intent = Intent(app, ConnectingActivity::class.java)
        if (extra != null) intent.putExtra(extra, true)
        return Robolectric.buildActivity(ConnectingActivity::class.java, intent).setup().get()
    }

    /**
     * Actions of all intents broadcast so far, oldest first.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents.map { it.action }

    /**
     * Gives the active network Wi-Fi transport in the shadow ConnectivityManager, so capability
     * checks on it report Wi-Fi.
     */
    private fun onWifi() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private fun ConnectingActivity.status() = connectingBinding!!.tvStatus.text.toString()

    @Test
    fun connectWhileDisconnectedSendsTheConnectBroadcast() {
        val screen = open()
        // With no settings changed, one click sends only ACTION_CONNECT and finishes the screen.
        screen.connectingBinding!!.btnConnect.performClick()
        assertEquals(listOf(ACTION_CONNECT), broadcasts())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun connectShowsTheEnabledAdBeforeConnectingRewardedFirst() {
        // With only the plain interstitial enabled, the click is expected to set the status to
        // Connected !, hold no ad in interstitialAd and send one ACTION_CONNECT.
        VpnPref.INT_CON_ACTIVE.setBoolean(true)
        VpnPref.INTERSTITIAL_CONNECT_AD_UNIT.setString("connect-interstitial")
        val screen = open()
        screen.connectingBinding!!.btnConnect.performClick()
        assertEquals("Connected !", screen.status())
        assertNull(screen.interstitialAd)
        assertEquals(listOf(ACTION_CONNECT), broadcasts())
        // Adding the rewarded unit leaves an ad in interstitialAd; the list now holds both
        // screens' ACTION_CONNECT.
        VpnPref.REWARDED_INT_CON_ACTIVE.setBoolean(true)
        VpnPref.REWARDED_INTERSTITIAL_CONNECT_AD_UNIT.setString("connect-rewarded")
        val rewarded = open()
        rewarded.connectingBinding!!.btnConnect.performClick()
        assertNotNull(rewarded.interstitialAd)
        assertEquals(listOf(ACTION_CONNECT, ACTION_CONNECT), broadcasts())
        assertTrue(rewarded.isFinishing)
    }

    @Test
    fun connectWhileConnectedActsOnStartingStateAndServerChoice() {
        VpnPref.CONNECTION_STATUS.setBoolean(true)
        // Connected and still starting on Wi-Fi: a click sends nothing and the screen stays open.
        VpnPref.CONNECTION_STARTING.setBoolean(true)
        onWifi()
        val starting = open()
        starting.connectingBinding!!.btnConnect.performClick()
        assertEquals(emptyList<String>(), broadcasts())
        assertFalse(starting.isFinishing)
        // Once starting is cleared, the same screen's click broadcasts ACTION_CONNECTED_UI.
        VpnPref.CONNECTION_STARTING.setBoolean(false)
        starting.connectingBinding!!.btnConnect.performClick()
        assertEquals(listOf(ACTION_CONNECTED_UI), broadcasts())
        // With a server already chosen, the click is expected to start ServerActivity and finish
        // the screen.
        val chosen = open(ConnectingActivity.EXTRA_HAS_SELECTED_SERVER)
        chosen.connectingBinding!!.btnConnect.performClick()
        assertEquals(ServerActivity::class.java.name, shadowOf(chosen).nextStartedActivity.component!!.className)
        assertTrue(chosen.isFinishing)
    }

    @Test
    fun cancelAsksFirstThenStopsOrStays() {
        val screen = open()
        screen.connectingBinding!!.btnCancel.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.txt_exit_dialog_connecting), dialog.findViewById<TextView>(R.id.messageText).text)
        // The frame is expected at 90% of the display width, truncated: 321 pixels give 288.9,
        // stored as 288.
        val width = (screen.resources.displayMetrics.widthPixels * 0.9).toInt()
        assertEquals(width, dialog.findViewById<View>(R.id.llDialogFrame).layoutParams.width)
        // Dismissing closes the dialog and keeps the screen without sending anything, since the
        // list below holds a single action.
        dialog.findViewById<View>(R.id.dismissButton).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(screen.isFinishing)
        screen.connectingBinding!!.btnCancel.performClick()
        // A second cancel opens a new dialog, which getLatestDialog returns; confirming it stops
        // and finishes with the one-dot status.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelButton).performClick()
        assertEquals("Canceled by user.", screen.status())
        assertEquals(listOf(ACTION_STOP), broadcasts())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cancelInExitFlowStopsAskingOnlyWhenAdsLoadByVpn() {
        // In the exit flow with default settings, cancel stops at once: no dialog and a three-dot
        // status.
        val plain = open(ConnectingActivity.EXTRA_IN_EXIT_FLOW)
        plain.connectingBinding!!.btnCancel.performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("Canceled by user...", plain.status())
        assertEquals(listOf(ACTION_STOP), broadcasts())
        assertTrue(plain.isFinishing)
        // With ads loaded by VPN while connected, the exit-flow cancel asks first; confirming adds
        // ACTION_CONNECTED_UI then ACTION_STOP after the first screen's ACTION_STOP.
        VpnPref.LOAD_ADS_BY_VPN.setBoolean(true)
        VpnPref.CONNECTION_STATUS.setBoolean(true)
        val asked = open(ConnectingActivity.EXTRA_IN_EXIT_FLOW)
        asked.connectingBinding!!.btnCancel.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelButton).performClick()
        assertEquals("Canceled by user...", asked.status())
        assertEquals(listOf(ACTION_STOP, ACTION_CONNECTED_UI, ACTION_STOP), broadcasts())
        assertTrue(asked.isFinishing)
    }
}
