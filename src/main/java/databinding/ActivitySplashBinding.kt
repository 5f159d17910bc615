/*
 * Inflates activity_splash with no parent and binds the progress bar and the percent text that
 * RunProgressCoroutine writes. A missing id fails at construction through the non-null types.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import vpn.airvpn.vpnable.gem.R

/** Binding of res/layout/activity_splash.xml. */
class ActivitySplashBinding(val root: View) {
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val tvPercent: TextView = root.findViewById(R.id.tvPercent)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null))
    }
}
