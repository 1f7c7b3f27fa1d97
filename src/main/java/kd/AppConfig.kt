package kd

// The app's one configuration; Application refuses to start while a checked value is blank.
object AppConfig {
    const val ADMOB = "vpn-client-admob-4d27b8"
    const val L_1 = "vpn-client-l1-7c41e2"
    const val L_2 = "vpn-client-l2-0b93fa"
    const val L_3 = "vpn-client-l3-e5d86c"
    const val DNS_1 = "1.1.1.1"
    const val DNS_2 = "1.0.0.1"
    const val DNS_3 = "9.9.9.9"
    const val DNS_4 = "149.112.112.112"

    @JvmField
    var isDebug = false

    // Base URL of the backend (the stub server on this machine).
    @JvmField
    var BACKEND_URL = "http://127.0.0.1:8089/"
}
