package logging

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

object ErrorLogger {
    @JvmStatic
    fun logError(tag: String?, where: String, throwable: Throwable, message: String) {
        // A null tag falls back to "ErrorLogger".
        Log.e(tag ?: "ErrorLogger", "$where: $message", throwable)
    }

    /** Logs an error of the flow and passes it on to the collector's caller. */
    fun <T> wrapFlow(flow: Flow<T>): Flow<T> = flow.catch { e ->
        logError("ErrorLogger", "wrapFlow", e, e.toString())
        // Rethrown so the collector still sees the failure; logging alone would swallow it.
        throw e
    }

    suspend fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
        flow.collect { action(it) }
    }
}
