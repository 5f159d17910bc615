/*
 * Runs the advertise-info request under a ten-second timeout and turns failures into a toast or a
 * log entry. Timeouts, whether from the coroutine timer or the socket, are only logged through
 * ErrorLogger with no toast. An unknown host and the listed network, HTTP and state errors show
 * the unable-to-connect toast. Cancellation of the caller's scope is rethrown.
 */
package app.splash

import logging.ErrorLogger
import android.util.Log
import android.widget.Toast
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import vpn.airvpn.vpnable.gem.R

 suspend fun LaunchMainActivityCoroutine(activity: SplashActivity) {



    try {
        // withTimeout cancels the block after 10000 ms and throws TimeoutCancellationException,
        // which is handled below.
        withTimeout(10000) {
            SendAdvertiseInfoCoroutine(activity)
        }
        }   catch (e: UnknownHostException) {
        Toast.makeText(activity, activity.getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
    } catch (e: TimeoutCancellationException) {
        // This clause has to come before the CancellationException clause, because a timeout is a
        // subclass of it and would otherwise be rethrown.
        ErrorLogger.logError(
            activity.TAG,
            "launchMainActivity",
            e,
            "lifecycleScope.launch sendAdvertiseInfo TimeoutCancellationException"
        )
    }catch (e: SocketTimeoutException) {
        // Socket read timeouts get their own log message, separate from the coroutine timer.
        ErrorLogger.logError(
            activity.TAG,
            "launchMainActivity",
            e,
            "lifecycleScope.launch sendAdvertiseInfo SocketTimeoutException"
        )
    } catch (e: CancellationException) {
        // The launching scope itself was cancelled: the cancellation goes on to the caller.
        throw e
    }catch (e: Throwable){
        // Retrofit HTTP errors, I/O errors and IllegalStateException all end in the same
        // unable-to-connect toast.
        when(e){
            is UnknownHostException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }
            is HttpException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }
            is IOException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }

            is SocketTimeoutException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }

            is IllegalStateException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }
            is SocketException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_unable_to_connect_to_server),
                    Toast.LENGTH_LONG,
                ).show()
            }
            else ->{
                // Any other Throwable is only logged and shows nothing.
                Log.e("fetchData 2", "else ..." + e)

            }

        }

    }
}
