/*
 * Drives SplashActivity under Robolectric, with a MockWebServer answering the advertise call at
 * the stored BASE_URL. Each test checks where start-up ends: the next started activity, finishing,
 * toasts, stored preferences and FirebaseAnalytics log lines. launch stores the server address and
 * builds the activity. runUntil advances the main looper in steps while real network threads run,
 * and fails after 500 rounds. Several tests call callback classes directly with chosen errors to
 * reach single branches.
 */
package app

import ads.AdCache
import android.os.Looper
import android.view.View
import app.splash.ConsentCallbacks
import app.splash.ConsentReadyListener
import app.splash.DomainFetchCallback
import app.splash.SmartDisconnectAdLoader
import app.splash.SplashAdCallback
import app.splash.SplashAdLoader
import app.splash.SplashInterstitialCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.FormError
import com.jimbovpn.jimbo2023.app.ui.MainActivity
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import java.time.Duration
import java.util.TimeZone
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.VpnState.VpnPref
import runtime.FlagHolder
import vpn.airvpn.vpnable.gem.R

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, shut down in
     * tearDown.
     */
    private val server = MockWebServer()
    /**
     * Captured at construction, so tearDown can restore the default after tests that change it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        server.shutdown()
        TimeZone.setDefault(zone)
    }

    /** Starts the app's splash with the API answering [body]; the address mirror can't be reached. */
    private fun launch(body: String, code: Int = 200): SplashActivity {
        // Queues a single answer for the next request the server receives.
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        // Stored before the build, since start-up reads BASE_URL. The address ends in a slash,
        // which Api keeps as it is.
        VpnPref.BASE_URL.setString(server.url("/").toString())
        // setup runs the activity through create and resume, so the consent request and the ad
        // load start inside this call.
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** Runs the main looper, [stepMs] of its time at a step, while the network answers for real. */
    private fun runUntil(stepMs: Long = 100, done: () -> Boolean) {
        // At most 500 rounds. With the default 100 ms step that is 50 s of looper time and about
        // 12.5 s of real sleep before failing.
        repeat(500) {
            if (done()) return
            // idleFor moves the paused looper's clock forward, which runs the 100 ms polls and the
            // 10 s ad wait without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            // The real sleep gives network threads time to answer and post their results back to
            // the looper.
            Thread.sleep(25)
        }
        fail("not reached")
    }

    /**
     * Peeks without removing, so repeated checks see the same intent. It is null when nothing was
     * started.
     */
    private fun started(activity: SplashActivity) = shadowOf(activity).peekNextStartedActivity()?.component?.className

    /**
     * Keeps each message's text before the bundle dump, so events compare as plain strings.
     */
    private fun adEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(" Bundle") }

    @Test
    fun startUpAcceptsConsentShowsSplashAdAndOpensMainScreen() {
        // The mirror can't be reached, so the fetch fails with its toast and BASE_URL keeps the
        // server address. The answer has no popup or forced flag, so start-up ends at the main
        // screen.
        val splash = launch("""{"is_iranian_user": false}""")
        assertEquals(ConsentStatus.OBTAINED, splash.consentInformation.consentStatus)
        runUntil { started(splash) != null }
        assertEquals(MainActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
        // takeRequest returns the recorded request, here the single advertise POST.
        assertEquals("POST /advertise HTTP/1.1", server.takeRequest().requestLine)
        assertTrue(ShadowToast.showedToast("Could not fetch the server address"))
        assertEquals(server.url("/").toString(), VpnPref.BASE_URL.getString())
        assertFalse(VpnPref.IS_IRANIAN_USER.getBoolean())
        // Exactly these three events, in this order.
        assertEquals(listOf("53.2", "Interstitial53.2", "53.2"), adEvents())
        // No splash ad stays stored once start-up has opened the main screen.
        assertNull(splash.splashInterstitialAd)
    }

    @Test
    fun consentFormIsShownOnlyWhileConsentIsRequired() {
        // With no stored consent, the first start loads a form and sets state 1.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(1, first.consentState)
        assertNotNull(first.consentForm)
        // Consent now stands: the next start needs no form and goes on at once, not 2 s later.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(-1, second.consentState)
        assertNull(second.consentForm)
        // A step of 0 runs only what is already due, so the toast shows that start-up needed no
        // timed wait.
        runUntil(stepMs = 0) { ShadowToast.showedToast("Could not fetch the server address") }
        // A form closed without consent also goes on at once.
        ShadowToast.reset()
        first.consentInformation.setConsentStatus(ConsentStatus.NOT_REQUIRED)
        ConsentReadyListener(first).onConsentFormDismissed(null)
        runUntil(stepMs = 0) { ShadowToast.showedToast("Could not fetch the server address") }
        // A form that fails to load sets state -1, so start-up goes on without it.
        ConsentCallbacks(first).onConsentFormLoadFailure(FormError(2, "no form"))
        assertEquals(-1, first.consentState)
    }

    @Test
    fun domainAnswerIsStoredOnlyWhenItIsAnHttpAddress() {
        // Destroyed, so that start-up stops after each answer is handled.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().destroy().get()
        // Makes a real OkHttp call to the server and passes the response to DomainFetchCallback,
        // the way a mirror answer arrives.
        val fetch = { answer: MockResponse ->
            server.enqueue(answer)
            val call = OkHttpClient().newCall(Request.Builder().url(server.url("/domain.txt")).build())
            DomainFetchCallback(splash).onResponse(call, call.execute())
        }
        // Only the first non-blank line, trimmed, is taken: the leading blank line and spaces drop
        // and the second address is ignored.
        fetch(MockResponse().setBody("\n  https://api.one.example/ \nhttps://api.two.example/"))
        assertEquals("https://api.one.example/", VpnPref.BASE_URL.getString())
        // Text that isn't an http address leaves the stored value alone.
        fetch(MockResponse().setBody("maintenance"))
        assertEquals("https://api.one.example/", VpnPref.BASE_URL.getString())
        // A 500 answer also keeps the address, and shows the mirror-error toast.
        fetch(MockResponse().setResponseCode(500))
        assertEquals("https://api.one.example/", VpnPref.BASE_URL.getString())
        assertEquals("The address mirror answered with an error", ShadowToast.getTextOfLatestToast())
        VpnPref.BASE_URL.setString(null)
        // With nothing stored, a rejected answer leads to this fixed address being stored.
        fetch(MockResponse().setBody("maintenance"))
        assertEquals("https://api.service.example", VpnPref.BASE_URL.getString())
    }

    @Test
    fun forcedAnswerRunsSmartDisconnectForIranianUsersInTehran() {
        // The Tehran zone together with a forced Iranian answer selects the smart-disconnect run.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        val splash = launch("""{"is_iranian_user": true, "is_forced": true}""")
        runUntil { started(splash) != null }
        assertTrue(VpnPref.IS_IRANIAN_USER.getBoolean())
        // Only that run moves the counter, and it ends at 100%.
        assertEquals("100%", splash.binding!!.tvPercent.text.toString())
        assertTrue(adEvents().contains("IntConAdDismissedFullScreenContent53.2"))
        // SMART_ACTIVE, set when the run starts, is cleared again after the ad is dismissed, and
        // the cached ad is released.
        assertFalse(VpnPref.SMART_ACTIVE.getBoolean())
        assertNull(AdCache.smartDisconnectAd)
        assertEquals(MainActivity::class.java.name, started(splash))
    }

    @Test
    fun forcedAnswerElsewhereTakesThePlainPath() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val splash = launch("""{"is_iranian_user": true, "is_forced": true}""")
        runUntil { started(splash) != null }
        // Outside Tehran the server's flag is stored only in IS_IRANIAN_USER_BY_SERVER.
        // IS_IRANIAN_USER stays false and the counter never runs.
        assertTrue(VpnPref.IS_IRANIAN_USER_BY_SERVER.getBoolean())
        assertFalse(VpnPref.IS_IRANIAN_USER.getBoolean())
        assertEquals("", splash.binding!!.tvPercent.text.toString())
    }

    @Test
    fun popupAnswerShowsDialogWhoseDoneButtonClosesTheSplash() {
        val splash = launch("""{"show_popup": true}""")
        runUntil { ShadowDialog.getLatestDialog() != null }
        // The popup hides the progress bar before the dialog appears.
        assertEquals(View.GONE, splash.binding!!.progressBar.visibility)
        val dialog = ShadowDialog.getLatestDialog()
        // The done button dismisses the dialog and finishes the splash, with no next screen
        // started.
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        assertNull(started(splash))
    }

    @Test
    fun failedAdvertiseCallShowsToastAndStays() {
        // A 500 advertise answer shows the connect toast and starts nothing.
        val splash = launch("{}", 500)
        runUntil { ShadowToast.showedToast("Unable to connect to server") }
        assertNull(started(splash))
        // With the server down, BASE_URL still points at it, so the advertise call fails to
        // connect. The splash toasts and stays open.
        server.shutdown()
        ShadowToast.reset()
        val offline = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        runUntil { ShadowToast.showedToast("Unable to connect to server") }
        assertNull(started(offline))
        assertFalse(offline.isFinishing)
    }

    @Test
    fun splashAdThatFailsStillLeadsOnExceptForShowErrorCodeOne() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val loadState = FlagHolder()
        // A no-fill failure still marks the load done, so navigateToMain need not wait the full 10
        // s.
        SplashAdLoader(splash, loadState).onAdFailedToLoad(LoadAdError(3, "No fill", "ads"))
        assertTrue(loadState.done)
        assertNull(splash.splashInterstitialAd)
        splash.navigateToMain()
        // Runs the launched wait, which finds the load done and no ad, and so opens the main
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val other = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A fresh activity gets a loaded splash ad, which the show failures below use.
        assertNotNull(other.splashInterstitialAd)
        // A show failure with code 1 keeps the ad and starts nothing. Code 0 clears it and goes on
        // to the main screen.
        SplashAdCallback(other).onAdFailedToShowFullScreenContent(AdError(1, "Ad already shown", "ads"))
        assertNotNull(other.splashInterstitialAd)
        assertNull(started(other))
        SplashAdCallback(other).onAdFailedToShowFullScreenContent(AdError(0, "Internal error", "ads"))
        assertNull(other.splashInterstitialAd)
        assertEquals(MainActivity::class.java.name, started(other))
    }

    @Test
    fun smartDisconnectAdIsCachedUntilItFailsToLoadOrShow() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val loadState = FlagHolder()
        val loader = SmartDisconnectAdLoader(splash, loadState)
        val ad = InterstitialAd()
        // A load stores the ad in AdCache and marks the load done.
        loader.onAdLoaded(ad)
        assertTrue(loadState.done)
        assertSame(ad, AdCache.smartDisconnectAd)
        // A later load failure clears both the cache and the activity's field.
        loader.onAdFailedToLoad(LoadAdError(3, "No fill", "ads"))
        assertNull(AdCache.smartDisconnectAd)
        assertNull(splash.smartDisconnectAd)
        loader.onAdLoaded(ad)
        VpnPref.SMART_ACTIVE.setBoolean(true)
        // A failed show during the smart-disconnect run clears the cache and SMART_ACTIVE, then
        // resumes to the main screen and finishes the splash.
        SplashInterstitialCallback(splash).onAdFailedToShowFullScreenContent(AdError(0, "Internal error", "ads"))
        assertNull(AdCache.smartDisconnectAd)
        assertFalse(VpnPref.SMART_ACTIVE.getBoolean())
        assertEquals(MainActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }
}
