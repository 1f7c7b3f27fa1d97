// Stand-in for the VPN engine's remote entry (host, port, UDP flag) of a profile.
package vpn

class VpnRemote {
    var ip: String = ""
    var port: String = ""
    var isEnableUdp = false
}
