/*
 * Runs the launch in 300 rounds: each round builds the activity started last, advances the main
 * looper 100 ms, prints what became new, taps the button named by tap if it shows, then takes the
 * next started intent. shown and logsSeen carry over between rounds so nothing already printed
 * prints again. The API server, if started, is closed only after the last round.
 */
package launcher

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServerStandIn
import com.google.android.ump.UserMessagingPlatform
import java.net.ServerSocket
import java.time.Duration
import java.util.TimeZone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.VpnState

/**
 * Starts the app as Android would, under Robolectric: the launcher activity from the manifest's
 * MAIN/LAUNCHER intent, against the API stand-in, printing what a user sees. Run by the README's
 * start command only; options: -Dapi.status, -Dapi.is_iranian_user, -Dapi.show_popup,
 * -Dapi.is_forced, -Dapi.off=true (nothing listening), -Dtz, -Dtap=TEXT (taps the button with
 * that text once it shows, as a user would).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /**
     * Holds printed toasts, dialogs and class-plus-text keys; add returning false marks something
     * already printed.
     */
    private val shown = mutableSetOf<Any>()
    private var logsSeen = 0
    /**
     * Cleared after the first tap, so at most one button is tapped per run.
     */
    private var tap = System.getProperty("tap")

    @Test
    fun launch() {
        System.getProperty("tz")?.let { TimeZone.setDefault(TimeZone.getTimeZone(it)) }
        // Null when the property is unset, so that field is left out of the reply; only true,
        // ignoring case, gives true.
        val flag = { name: String -> System.getProperty("api.$name")?.toBoolean() }
        val server = if (flag("off") == true) null else ApiServerStandIn(
            System.getProperty("api.status", "200").toInt(), flag("is_iranian_user"), flag("show_popup"), flag("is_forced"))
        val app = RuntimeEnvironment.getApplication()
        // With the server off, port 0 binds a free port and use closes it at once, so calls go to
        // a port nothing listens on at that moment.
        VpnState.VpnPref.BASE_URL.setString(server?.url() ?: "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        println("time zone: ${TimeZone.getDefault().id}; BASE_URL: ${VpnState.VpnPref.BASE_URL.getString()}")
        val consent = { UserMessagingPlatform.getConsentInformation(app).consentStatus }
        println("consent status: ${consent()}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        // 300 rounds of 100 ms give 30 seconds of looper time; the 25 ms sleep lets other threads
        // run between rounds.
        repeat(300) {
            intent?.let {
                // Needs an explicit intent: a missing component throws, and a class that is not an
                // Activity fails asSubclass.
                screen = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get()
                println("screen: ${it.component!!.shortClassName}: ${texts(screen!!.window.decorView)}")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            report(screen)
            val top = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: screen?.window
            top?.decorView?.let { find(it, tap) }?.let { println("tap: $tap"); tap = null; it.performClick() }
            // Takes one queued intent per round; a second one started in the same round waits for
            // the next round.
            intent = shadowOf(app).nextStartedActivity
        }
        println("screen at the end: ${screen?.javaClass?.simpleName}, finishing: ${screen?.isFinishing}")
        println("consent status: ${consent()}")
        println("stored settings: ${app.getSharedPreferences("vpn_state", Context.MODE_PRIVATE).all}")
        server?.close()
    }

    private fun report(screen: Activity?) {
        // Only the latest toast is checked, so of two toasts in one round just the second prints.
        if (ShadowToast.getLatestToast()?.let { shown.add(it) } == true) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        ShadowDialog.getShownDialogs().filter { it.isShowing && shown.add(it) }.forEach { println("dialog: ${texts((it as Dialog).window!!.decorView)}") }
        val logs = ShadowLog.getLogs()
        logs.subList(logsSeen, logs.size).filter { it.tag == "FirebaseAnalytics" }.forEach { println("ad event: ${it.msg}") }
        logsSeen = logs.size
        // The key joins class and texts, so a screen prints again whenever its visible text
        // changes.
        screen?.window?.decorView?.let { texts(it) }?.takeIf { shown.add("${screen.javaClass}$it") }?.let { println("  ${screen.javaClass.simpleName} shows: $it") }
    }

    /**
     * Depth first; skips invisible subtrees and returns the first clickable TextView, buttons
     * included, with exactly this text.
     */
    private fun find(view: View, text: String?): View? = when {
        text == null || view.visibility != View.VISIBLE -> null
        view is TextView -> view.takeIf { it.isClickable && it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // A plain View adds nothing; other non-text widgets appear as their class name in
        // brackets.
        view.javaClass == View::class.java -> emptyList()
        else -> listOf("[${view.javaClass.simpleName}]")
    }
}
