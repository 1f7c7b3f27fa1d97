/*
 * Builds a VpnProfile for a Server, saves it through VpnProfileManager and reports through
 * FetchCallback. When useFile is false, the profile is assembled in code from fixed credentials,
 * the four AppConfig DNS entries and one remote. Otherwise, a config text is downloaded by server
 * id and parsed by ConfigParser. Both paths then copy the server's name, id and country and the
 * stored excluded-app set before saving.
 */
package app.helpers

import android.content.Context
import api.ProfileServiceHolder
import kd.AppConfig
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import free.vpn.unblock.proxy.blocked.websites.helpers.ConfigParser
import logging.Logger
import strings.StringDecryptor
import vpn.VpnProfile
import vpn.VpnProfileManager
import vpn.VpnRemote
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

object ProfileFetcher {

    suspend fun getProfile(context: Context?, server: Server?, cb: FetchCallback?) {
        // server is dereferenced with !! outside any try, so a null server throws out of this
        // function instead of reaching cb.
        val profile = if (!server!!.useFile) {
            VpnProfile().apply {
                Logger.info(StringDecryptor.decrypt(5396097454457519661L))
                // Set required fields
                setDefaults()
                useCustomDns = true
                isEnabled = true
                address = StringDecryptor.decrypt(5396097351378304557L)
                username = StringDecryptor.decrypt(5396097308428631597L)
                password = StringDecryptor.decrypt(5396097256889024045L)
                mtu = 0
                allowLan = true
                allowIpv6 = true
                isPersistTun = true
                caCert = null
                clientCert = null

                val dnsList = listOf(AppConfig.DNS_1, AppConfig.DNS_2, AppConfig.DNS_3, AppConfig.DNS_4)

                // Each DNS field joins a decoded prefix to the matching list entry: index 0 goes
                // to dns1 and index 3 goes to dns4.
                dns1 = StringDecryptor.decrypt(5396097218234318381L) + dnsList[0]
                dns2 = StringDecryptor.decrypt(5396097170989678125L) + dnsList[1]
                dns3 = StringDecryptor.decrypt(5396097123745037869L) + dnsList[2]
                dns4 = StringDecryptor.decrypt(5396097076500397613L) + dnsList[3]

                val remote = VpnRemote().apply {
                ip = server.ip
                port = server.port.toString()
                // isEnableUdp is true only when the protocol matches that string, ignoring case,
                // and false for any other value.
                isEnableUdp = server.protocol.equals(StringDecryptor.decrypt(5396097029255757357L), ignoreCase = true)
                }
                remotes = arrayOf(remote)
            }
        } else {
            try {
                val service = ProfileServiceHolder.getService(context!!)
                val response = service.fetchProfile(server.id)
                val configText = response.body()
                // A null body makes configText!! throw, and the catch below turns that into
                // onError.
                val configBytes = configText!!.toByteArray()
                val configParser = ConfigParser()
                configParser.parse(InputStreamReader(ByteArrayInputStream(configBytes)))
                configParser.buildProfile()
            } catch (e: Exception) {
                Logger.error(e, StringDecryptor.decrypt(5396098068637842989L))
                cb!!.onError(StringDecryptor.decrypt(5396097974148562477L))
                // Returning here skips the common fields and saveProfile, so onSuccess never
                // follows onError.
                return
            }
        }


        // Set the common fields
        profile!!.name = server.profileName
        profile.serverId = server.id
        profile.countryCode = server.countryCode
        if (server.city != null) {
        }

        profile.excludedApps = AppPrefs.getStoredSet()

        VpnProfileManager.getInstance(context).saveProfile(profile)
        cb!!.onSuccess()
    }

    interface FetchCallback {
        fun onSuccess()
        fun onError(msg: String?)
    }
}
