// Stand-in for the VPN engine's profile store: profiles kept as JSON in their own SharedPreferences file.
package vpn

import android.content.Context
import com.google.gson.Gson

class VpnProfileManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("vpn_profiles", Context.MODE_PRIVATE)

    fun saveProfile(profile: VpnProfile) {
        prefs.edit().putString(profile.serverId.toString(), Gson().toJson(profile)).commit()
    }

    fun getProfile(serverId: Int): VpnProfile? =
        prefs.getString(serverId.toString(), null)?.let { Gson().fromJson(it, VpnProfile::class.java) }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?) = VpnProfileManager(context!!.applicationContext)
    }
}
