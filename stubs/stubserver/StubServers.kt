// Stand-in for the app's backend (server list, .ovpn profiles, caller address) and a VPN endpoint, both on loopback.
package stubserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StubServers(backendPort: Int = 0, endpointPort: Int = 0, dataFile: File = File("stubs/stubserver/servers.json")) {
    private val loopback = InetAddress.getLoopbackAddress()
    private val entries: List<Map<String, Any?>> =
        Gson().fromJson(dataFile.readText(), object : TypeToken<List<Map<String, Any?>>>() {}.type)
    private val endpoint = ServerSocket(endpointPort, 50, loopback)
    private val backend = HttpServer.create(InetSocketAddress(loopback, backendPort), 0)
    private val clients = CopyOnWriteArrayList<Socket>()

    /** While true the endpoint closes each new tunnel at once. */
    @Volatile var refuseConnections = false
    val endpointPort get() = endpoint.localPort
    val backendPort get() = backend.address.port
    val backendUrl get() = "http://127.0.0.1:$backendPort/"

    init {
        backend.createContext("/servers") { ex -> reply(ex, 200, Gson().toJson(entries.map { listed(it) })) }
        backend.createContext("/profile/") { ex ->
            val e = find(ex.requestURI.path.substringAfterLast('/'))
            if (e == null) reply(ex, 404, "no such server") else reply(ex, 200, ovpn(e))
        }
        backend.createContext("/ip") { ex -> reply(ex, 200, Gson().toJson(mapOf("value" to ex.remoteAddress.address.hostAddress))) }
        backend.start()
        thread(isDaemon = true, name = "stub-endpoint") {
            while (!endpoint.isClosed) {
                val s = runCatching { endpoint.accept() }.getOrNull() ?: break
                if (refuseConnections) s.close() else thread(isDaemon = true) { serve(s) }
            }
        }
    }

    private fun find(id: String?) = entries.firstOrNull { (it["id"] as Number).toInt().toString() == id }

    private fun listed(e: Map<String, Any?>) =
        e.filterKeys { it != "username" && it != "password" && it != "ca" } + mapOf("ip" to "127.0.0.1", "port" to endpointPort)

    private fun ovpn(e: Map<String, Any?>) = buildString {
        append("client\ndev tun\nproto ${e["protocol"]}\nremote 127.0.0.1 $endpointPort\n")
        if (e["username"] != null) append("auth-user-pass\n")
        e["ca"]?.let { append("<ca>\n$it\n</ca>\n") }
    }

    private fun reply(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A tunnel sends its server id, user name and password (one line each); then every line is echoed. */
    private fun serve(s: Socket) = runCatching {
        clients.add(s)
        s.use {
            val input = BufferedReader(InputStreamReader(s.getInputStream()))
            val out = s.getOutputStream()
            val e = find(input.readLine()) ?: return@runCatching
            val user = input.readLine()
            val pass = input.readLine()
            if (e["username"] != null && (user != e["username"] || pass != e["password"])) {
                out.write("AUTH_FAILED\n".toByteArray())
                return@runCatching
            }
            out.write("OK\n".toByteArray())
            while (true) out.write(((input.readLine() ?: break) + "\n").toByteArray())
        }
    }.also { clients.remove(s) }

    /** Drops every open tunnel, as a lost link would. */
    fun dropConnections() = clients.forEach { runCatching { it.close() } }

    fun stop() {
        backend.stop(0)
        endpoint.close()
        dropConnections()
    }
}
