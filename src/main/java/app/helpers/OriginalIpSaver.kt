/*
 * Asks the profile service for the original IP and stores its value in AppPrefs under
 * KEY_ORIGINAL_IP. If the call throws, the stored value is cleared instead.
 */
package app.helpers

import android.content.Context
import androidx.core.content.edit
import api.ProfileServiceHolder

object OriginalIpSaver {

    suspend fun saveOriginalIP(context: Context?) {
        try {
            val service = ProfileServiceHolder.getService(context!!)
            val response = service.getOriginalIp()
            val result = response.body()
            // A failed response or a null body leaves any earlier value in place. A null context
            // throws inside the try, so it clears the value like any other exception.
            if (response.isSuccessful && result != null) {
                AppPrefs.getPrefs()
                    .edit { putString(AppPrefs.KEY_ORIGINAL_IP, result.value) }
            }
        } catch (e: Exception) {
            AppPrefs.getPrefs()
                .edit { putString(AppPrefs.KEY_ORIGINAL_IP, null) }
        }
    }
}
