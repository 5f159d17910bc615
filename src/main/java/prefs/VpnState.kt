/*
 * Each VpnPref constant reads and writes the preference keyed by its own name in the private
 * vpn_state file. It reaches the file through App.appContext, so App must have been created first.
 * The companion wraps the connection and ad-unit keys as named queries.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.jimbovpn.jimbo2023.app.App

/** The app's settings, kept in its SharedPreferences so that they survive a restart. */
class VpnState {
    enum class VpnPref {
        BASE_URL,
        IS_IRANIAN_USER,
        IS_IRANIAN_USER_BY_SERVER,
        SMART_ACTIVE,
        CONNECTION_STATUS,
        CONNECTION_STARTING,
        INT_CON_ACTIVE,
        INTERSTITIAL_CONNECT_AD_UNIT,
        REWARDED_INT_CON_ACTIVE,
        REWARDED_INTERSTITIAL_CONNECT_AD_UNIT,
        LOAD_ADS_BY_VPN;

        /**
         * Looked up on each access rather than held, so it works for any call made after
         * App.onCreate.
         */
        private val store: SharedPreferences
            get() = App.appContext.getSharedPreferences("vpn_state", Context.MODE_PRIVATE)

        /**
         * An absent key reads as false for booleans and null for strings.
         */
        fun getBoolean(): Boolean = store.getBoolean(name, false)

        /**
         * apply writes to disk in the background, but later reads in the process see the new value
         * at once.
         */
        fun setBoolean(value: Boolean) = store.edit().putBoolean(name, value).apply()

        fun getString(): String? = store.getString(name, null)

        fun setString(value: String?) = store.edit().putString(name, value).apply()
    }

    companion object {
        fun isVpnRunning() = VpnPref.CONNECTION_STATUS.getBoolean()

        fun isVpnStarting() = VpnPref.CONNECTION_STARTING.getBoolean()

        fun isInterstitialEnabled() = VpnPref.INT_CON_ACTIVE.getBoolean()

        fun interstitialUnitId() = VpnPref.INTERSTITIAL_CONNECT_AD_UNIT.getString()

        fun isRewardedInterstitialEnabled() = VpnPref.REWARDED_INT_CON_ACTIVE.getBoolean()

        fun rewardedInterstitialUnitId() = VpnPref.REWARDED_INTERSTITIAL_CONNECT_AD_UNIT.getString()
    }
}
