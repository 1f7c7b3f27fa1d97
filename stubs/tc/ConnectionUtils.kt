// Stand-in for the VPN engine's readiness check: a connection is under way or up.
package tc

import core.VpnStatusRegistry

object ConnectionUtils {
    @JvmStatic
    fun isReady() = VpnStatusRegistry.isVpnActive()
}
