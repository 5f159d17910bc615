/*
 * Gets the splash view model, requests advertise info through its repository API, wraps the
 * resulting flow with ErrorLogger and passes collected responses to AdvertiseResponseCoroutine.
 */
package app.splash

import logging.ErrorLogger
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity

 suspend fun SendAdvertiseInfoCoroutine(activity: SplashActivity) {
    val viewModel = SplashActivity.obtainViewModel(activity)
    val responseFlow = viewModel.repository.api.sendAdvertiseInfo()
    val call = ErrorLogger.wrapFlow(responseFlow)
    ErrorLogger.collectFlow(call) { response ->
     AdvertiseResponseCoroutine(response,activity)

    }
    }
