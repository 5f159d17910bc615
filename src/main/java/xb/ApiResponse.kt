package xb

import com.google.gson.annotations.SerializedName

/** The JSON of the advertise answer; an absent flag stays null. */
data class AdvertiseBody(
    @SerializedName("is_iranian_user") val isIranianUser: Boolean? = null,
    @SerializedName("show_popup") val showPopup: Boolean? = null,
    @SerializedName("is_forced") val isForced: Boolean? = null,
)

/** One advertise answer: its HTTP status code and the flags of its body. */
class ApiResponse(private val code: Int, private val body: AdvertiseBody?) {
    fun statusCode() = code

    /**
     * null when either the body or the flag is absent, as with any non-2xx answer.
     */
    fun isIranianUser() = body?.isIranianUser

    fun showPopup() = body?.showPopup

    fun isForced() = body?.isForced

    override fun toString() = "ApiResponse(status=$code, body=$body)"
}
