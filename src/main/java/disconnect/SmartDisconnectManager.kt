package disconnect

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jimbovpn.jimbo2023.app.ui.MainActivity

class SmartDisconnectManager {
    companion object {
        /** The smart-disconnect run is over: go on to the main screen from this context. */
        fun resume(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // A context that is not an activity needs NEW_TASK to start one.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // An activity context is finished after main starts, so it is not left behind.
            context.startActivity(intent)
            (context as? Activity)?.finish()
        }
    }
}
