/*
 * Inflates the dialog layout with no parent and binds its frame, title, subtitle, message and
 * three buttons, so a caller can fill and wire the dialog through fields. Each lookup runs once at
 * construction, and a view missing from the layout throws there through the non-null types.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jimbovpn.jimbo2023.app.ui.cv.TextViewRegular
import vpn.airvpn.vpnable.gem.R

/** Binding of res/layout/dialog.xml. */
class DialogBinding(val root: View) {
    val llDialogFrame: LinearLayout = root.findViewById(R.id.llDialogFrame)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvSubtitle: TextView = root.findViewById(R.id.tvSubtitle)
    val messageText: TextViewRegular = root.findViewById(R.id.messageText)
    val dismissButton: Button = root.findViewById(R.id.dismissButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    val btnDone: Button = root.findViewById(R.id.btnDone)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogBinding(inflater.inflate(R.layout.dialog, null))
    }
}
