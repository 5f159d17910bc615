package com.jimbovpn.jimbo2023.app.ui.perapp

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import app.perapp.SelectProxyAppCoroutine

/** Lists the installed apps; tapping one sends it through the proxy. */
class PerAppProxyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sorted once; the adapter and the click handler both index this same list.
        val packages = packageManager.getInstalledApplications(0).map { it.packageName }.sorted()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, packages)
        // position indexes packages, which backs the adapter, so both must stay the same list.
        list.setOnItemClickListener { _, _, position, _ -> SelectProxyAppCoroutine(packages[position], this) }
        setContentView(list)
    }

    /** Stores whether the app's traffic goes through the proxy. */
    fun updateProxyApp(packageName: String, proxied: Boolean) {
        // Keyed by package name in the file per_app_proxy; apply writes in the background.
        getSharedPreferences("per_app_proxy", MODE_PRIVATE).edit().putBoolean(packageName, proxied).apply()
    }
}
