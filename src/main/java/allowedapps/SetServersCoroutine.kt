package allowedapps

import android.view.View
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import vpn.VpnStatus

internal suspend fun ServersFragment.setServers(servers: List<Server>) {
    Timber.a("Updating servers")
    val adapter = serversAdapter
    val context = requireContext()
    adapter.servers.clear()
    // The auto entry always sits first, ahead of the supplied servers, so an empty list still
    // leaves one row.
    adapter.servers.add(0, Server.auto())
    adapter.servers.addAll(servers)
    adapter.notifyDataSetChanged()

    if (!VpnStatus.isConnected()) {
        // Server details are loaded only while disconnected, and off the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            adapter.loadServerDetails(servers, context)
        }
    }
    Timber.a("set servers done")
    binding.serversList.visibility = View.VISIBLE
    binding.loadingServers.visibility = View.GONE
}
