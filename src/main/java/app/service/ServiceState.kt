package app.service

/** Whether VPNService has a connection started (from its start until it disconnects or ends). */
object ServiceState {
    @Volatile
    @JvmField
    var running = false

    @JvmStatic
    fun isRunning() = running
}
