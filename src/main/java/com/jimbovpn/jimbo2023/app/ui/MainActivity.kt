/*
 * Sets the activity_main layout and gives its two buttons handlers that start ConnectingActivity
 * and PerAppProxyActivity. The connecting screen gets no extras, so its hasSelectedServer and
 * isInExitFlow read false.
 */
package com.jimbovpn.jimbo2023.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jimbovpn.jimbo2023.app.ui.perapp.PerAppProxyActivity
import vpn.airvpn.vpnable.gem.R

/** The main screen: opens the connecting screen and the per-app proxy screen. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.btnConnect).setOnClickListener {
            startActivity(Intent(this, ConnectingActivity::class.java))
        }
        findViewById<View>(R.id.btnPerAppProxy).setOnClickListener {
            startActivity(Intent(this, PerAppProxyActivity::class.java))
        }
    }
}
