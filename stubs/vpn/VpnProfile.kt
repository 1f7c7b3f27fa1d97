// Stand-in for the VPN engine's connection profile (only the fields the app sets or reads).
package vpn

class VpnProfile {
    var name: String? = null
    var serverId = -1
    var countryCode: String? = null
    var useCustomDns = false
    var isEnabled = false
    var address: String? = null
    var username: String? = null
    var password: String? = null
    /** Set from the profile's auth-user-pass: the endpoint wants a user name and password. */
    var authUserPass = false
    var mtu = 0
    var allowLan = false
    var allowIpv6 = false
    var isPersistTun = false
    var caCert: String? = null
    var clientCert: String? = null
    var dns1 = ""
    var dns2 = ""
    var dns3 = ""
    var dns4 = ""
    var remotes: Array<VpnRemote> = emptyArray()
    var excludedApps: HashSet<String> = HashSet()

    fun setDefaults() {
        mtu = 1500
        useCustomDns = false
        allowLan = false
        allowIpv6 = false
        isPersistTun = false
    }
}
