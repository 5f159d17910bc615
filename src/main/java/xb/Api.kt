package xb

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST

interface AdvertiseService {
    /**
     * Relative path, resolved against the base URL's path.
     */
    @POST("advertise")
    suspend fun sendAdvertiseInfo(): Response<AdvertiseBody>
}

/** The app's API on the stored BASE_URL. */
class Api(baseUrl: String) {
    private val service = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AdvertiseService::class.java)

    /** Emits the one answer of POST advertise; a failed request throws to the collector. */
    fun sendAdvertiseInfo(): Flow<ApiResponse> = flow {
        val response = service.sendAdvertiseInfo()
        // Non-2xx answers are emitted too, with a null body; only a transport failure throws.
        emit(ApiResponse(response.code(), response.body()))
    }
}

class Repository(val api: Api)
