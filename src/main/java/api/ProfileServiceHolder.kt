/*
 * Each getService call builds a new Retrofit client on the backend base URL, with a plain-text
 * converter placed ahead of Gson. getServers uses that client and turns an unsuccessful reply into
 * an exception.
 */
package api

import android.content.Context
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kd.AppConfig
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import java.lang.reflect.Type

/** Client of the app's backend at [AppConfig.BACKEND_URL]: caller address, server profiles, server list. */
object ProfileServiceHolder {

    interface ProfileService {
        /**
         * Paths are relative to the base URL, so this resolves to BACKEND_URL + "ip".
         */
        @GET("ip")
        suspend fun getOriginalIp(): Response<OriginalIp>

        /**
         * {id} is replaced by serverId, so 12 requests "profile/12". The String body is read by
         * TextConverter.
         */
        @GET("profile/{id}")
        suspend fun fetchProfile(@Path("id") serverId: Int): Response<String>

        @GET("servers")
        suspend fun getServers(): Response<List<Server>>
    }

    /**
     * Gson fills value from a JSON field of the same name.
     */
    class OriginalIp(val value: String)

    /** Profiles come as plain .ovpn text, not JSON. */
    private object TextConverter : Converter.Factory() {
        /**
         * Returning null for any non-String type makes Retrofit try the next factory, Gson.
         * Retrofit uses the first factory that returns a converter, which is why TextConverter is
         * added first.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
    }

    fun getService(context: Context): ProfileService = Retrofit.Builder()
        .baseUrl(AppConfig.BACKEND_URL)
        .addConverterFactory(TextConverter)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ProfileService::class.java)

    suspend fun getServers(context: Context): List<Server> {
        val response = getService(context).getServers()
        // A non-2xx status throws HttpException carrying the response.
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
        // A successful reply with no body yields an empty list rather than null.
        return response.body().orEmpty()
    }
}
