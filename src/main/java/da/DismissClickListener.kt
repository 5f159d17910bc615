package da

import android.app.Activity
import android.app.Dialog
import android.view.View

/** Closes a dialog; action 4, the advertise popup's way out, also closes the screen behind it. */
class DismissClickListener(private val dialog: Dialog, private val activity: Activity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Dismissed first, so the dialog is not left showing on a finishing activity.
        dialog.dismiss()
        if (action == 4) activity.finish()
    }
}
