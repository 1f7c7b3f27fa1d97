// Stand-in for the VPN engine's callback interfaces (the engine is not available here).
package core

import vpn.VpnProfile

object VpnCallbacks {
    interface ConnectionCallback {
        fun onVpnStopped()
        fun onRetrying(count: Int)
    }

    interface AuthCallback {
        fun onStateChanged(profile: VpnProfile, operation: AuthType)
    }

    enum class AuthType { USER_PASS }
}
