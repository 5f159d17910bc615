/*
 * Checks under Robolectric that tapping two installed apps in PerAppProxyActivity's list shows one
 * Saved toast per tap and that, after recreation, both package names read true from the
 * per_app_proxy preferences.
 */
package com.jimbovpn.jimbo2023.app.ui.perapp

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PerAppProxyActivityTest {
    @Test
    fun tappedAppsAreStoredAsProxiedWithAToastEach() {
        val app = RuntimeEnvironment.getApplication()
        val names = listOf("org.example.browser", "org.example.mail")
        names.forEach { name ->
            shadowOf(app.packageManager).installPackage(
                PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
        }
        val controller = Robolectric.buildActivity(PerAppProxyActivity::class.java).setup()
        val list = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        names.forEachIndexed { index, name ->
            shadowOf(list).performItemClick((0 until list.count).first { list.getItemAtPosition(it) == name })
            // The toast count climbs by one per tap: 1, then 2.
            assertEquals(index + 1, ShadowToast.shownToastCount())
            assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        }
        controller.recreate()
        val stored = controller.get().getSharedPreferences("per_app_proxy", Context.MODE_PRIVATE)
        // Default false, so a name never stored fails the check.
        names.forEach { assertTrue(stored.getBoolean(it, false)) }
    }
}
