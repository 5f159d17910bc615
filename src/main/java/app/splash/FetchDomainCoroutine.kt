/*
 * Enqueues an asynchronous GET for the domain text file and returns at once; the result arrives in
 * DomainFetchCallback.
 */
package app.splash

import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import okhttp3.OkHttpClient
import okhttp3.Request

 fun FetchDomainCoroutine(activity: SplashActivity) {
    OkHttpClient()
        .newCall(
            Request.Builder()
                .url("https://mirror.example/domain.txt")
                .build(),
        )
        .enqueue(DomainFetchCallback(activity))

}
