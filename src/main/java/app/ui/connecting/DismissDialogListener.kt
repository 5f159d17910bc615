package app.ui.connecting

import android.app.Dialog
import android.view.View

/** The cancel dialog's dismiss button: closes the dialog and the user stays on the screen. */
class DismissDialogListener(private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    /**
     * Only dismisses, whatever action it was built with; the screen stays open.
     */
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
