// Stand-in for the VPN tunnel (a device): a TCP link to the profile's first remote, with the engine's states and byte counts.
package core

import vpn.VpnProfile
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue

/**
 * Unlike a real VPN tunnel, this thread routes no packets: it sends the server id, user name and
 * password as plain text lines over a TCP socket, then pings once a second and counts each echoed
 * line as tunnel traffic.
 */
class VpnTunnel(private val profile: VpnProfile, private val listener: Listener) : Thread("vpn-tunnel") {
    interface Listener {
        fun onCredentialsNeeded(profile: VpnProfile)
        /** The tunnel ended by itself (not through close()) after reporting [level]. */
        fun onEnded(level: ConnectionLevel)
    }

    @Volatile private var closed = false
    @Volatile private var socket: Socket? = null
    private val credentials = LinkedBlockingQueue<Array<String?>>()

    /** Answers a credentials request; a null user name cancels the connection. */
    fun sendCredentials(username: String?, password: String?) {
        credentials.offer(arrayOf(username, password))
    }

    fun close() {
        closed = true
        interrupt()
        runCatching { socket?.close() }
    }

    private fun end(state: String, level: ConnectionLevel) {
        if (closed) return
        VpnStatusRegistry.updateStateString(state, "", 0, level)
        listener.onEnded(level)
    }

    override fun run() {
        VpnStatusRegistry.updateStateString("CONNECTING", "", 0, ConnectionLevel.LEVEL_CONNECTING)
        if (profile.authUserPass && profile.username.isNullOrEmpty()) {
            VpnStatusRegistry.updateStateString("WAIT", "", 0, ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT)
            listener.onCredentialsNeeded(profile)
            val answer = try { credentials.take() } catch (e: InterruptedException) { return }
            if (answer[0] == null) return end("NOPROCESS", ConnectionLevel.LEVEL_DISCONNECTED)
            profile.username = answer[0]
            profile.password = answer[1]
            VpnStatusRegistry.updateStateString("CONNECTING", "", 0, ConnectionLevel.LEVEL_CONNECTING)
        }
        try {
            val remote = profile.remotes[0]
            Socket().use { s ->
                socket = s
                if (closed) return
                s.connect(InetSocketAddress(remote.ip, remote.port.toInt()), 5000)
                val input = BufferedReader(InputStreamReader(s.getInputStream()))
                val out = s.getOutputStream()
                val hello = "${profile.serverId}\n${profile.username ?: ""}\n${profile.password ?: ""}\n".toByteArray()
                out.write(hello)
                val reply = input.readLine()
                if (reply == "AUTH_FAILED") return end("AUTH_FAILED", ConnectionLevel.LEVEL_AUTH_FAILED)
                if (reply != "OK") throw java.io.IOException("no answer from the endpoint")
                VpnStatusRegistry.addBytes(3, hello.size.toLong())
                VpnStatusRegistry.updateStateString("CONNECTED", "", 0, ConnectionLevel.LEVEL_CONNECTED)
                var n = 0
                while (!closed) {
                    val ping = "ping ${n++}\n".toByteArray()
                    out.write(ping)
                    val echo = input.readLine() ?: throw java.io.EOFException("link dropped")
                    VpnStatusRegistry.addBytes(echo.length + 1L, ping.size.toLong())
                    sleep(1000)
                }
            }
        } catch (e: Exception) {
            end("NONETWORK", ConnectionLevel.LEVEL_NONETWORK)
        }
    }
}
