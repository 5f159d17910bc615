package b0

import java.util.TimeZone

/**
 * Reads the default zone on each call, so TimeZone.setDefault takes effect at once.
 */
object TimeZoneHelper {
    /** The device's time-zone id, such as "Asia/Tehran". */
    fun currentZoneId(): String = TimeZone.getDefault().id
}
