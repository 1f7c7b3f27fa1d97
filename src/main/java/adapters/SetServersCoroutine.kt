/*
 * Pings each server in turn, stores the elapsed milliseconds on the Server and refreshes its row
 * on the main thread, then saves the whole list through the server DAO on the IO dispatcher.
 */
package adapters

import android.content.Context
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.net.InetAddress

@Suppress("SpellCheckingInspection")
suspend fun setServers(servers: List<Server>, adapter: ServersAdapter, context: Context) {

    servers.forEachIndexed { index, server ->
        Logger.debug("Pinging $index")
        val ip = server.ip
        val ping = try {
            val timeBefore = System.currentTimeMillis()
            // Times the whole isReachable call with its 10000 ms timeout; the boolean result is
            // not checked, so an unreachable host still gets its elapsed time, near 10000, and
            // only an exception gives -1.
            InetAddress.getByName(ip).isReachable(10000)
            System.currentTimeMillis() - timeBefore
        } catch (e: Exception) {
            Logger.error(e)
            -1L
        }
        server.ping = ping
        withContext(Dispatchers.Main) {
            // Each row is refreshed on the main thread as soon as its ping is known; row 0 is the auto entry.
            adapter.notifyItemChanged(index + 1)
        }
    }
    withContext(Dispatchers.IO) {
        AppDB.getInstance(context).serverDao().insertAll(servers)
    }

}
