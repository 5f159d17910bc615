/*
 * Shows a short toast with the text of a string resource, resolved through the given context.
 */
package fc

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, resId: Int) {
    Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
}
