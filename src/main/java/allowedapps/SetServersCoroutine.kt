/*
 * Fills the servers list with an auto entry followed by the given servers, then swaps the loading
 * indicator for the list.
 */
package allowedapps

import android.view.View
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import core.VpnStatusRegistry as VpnStatus

internal suspend fun ServersFragment.setServers(servers: List<Server>) {
    Timber.d("Updating servers")
    val adapter = serversAdapter
    val context = requireContext()
    adapter.servers.clear()
    // The auto entry at index 0 puts adapter positions one ahead of the input list.
    adapter.servers.add(0, Server.auto())
    adapter.servers.addAll(servers)
    adapter.notifyDataSetChanged()

    // Details load in the background only while disconnected, and the list shows without waiting
    // for them.
    if (!VpnStatus.isConnected()) {
        CoroutineScope(Dispatchers.Default).launch {
            adapter.loadServerDetails(servers, context)
        }
    }
    Timber.d("set servers done")
    binding.serversList.visibility = View.VISIBLE
    binding.loadingServers.visibility = View.GONE
}
