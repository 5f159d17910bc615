/*
 * Stores the Application in appContext on creation, so VpnState can reach its preferences.
 */
package com.jimbovpn.jimbo2023.app

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        lateinit var appContext: App
    }
}
