/*
 * Inflates activity_connecting with no parent and looks up its three views once, at construction.
 * findViewById gives null for a missing id, and assigning that to the non-null Kotlin types throws
 * at once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.jimbovpn.jimbo2023.app.ui.cv.ButtonRegular
import com.jimbovpn.jimbo2023.app.ui.cv.TextViewExtraBold
import vpn.airvpn.vpnable.gem.R

/** Binding of res/layout/activity_connecting.xml. */
class ActivityConnectingBinding(val root: View) {
    val btnConnect: ButtonRegular = root.findViewById(R.id.btnConnect)
    val tvStatus: TextViewExtraBold = root.findViewById(R.id.tvStatus)
    val btnCancel: Button = root.findViewById(R.id.btnCancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityConnectingBinding(inflater.inflate(R.layout.activity_connecting, null))
    }
}
