/*
 * Each long press reads the row's server, builds a VIEW intent to ShortcutToServiceActivity
 * carrying its id under "selected_server_id", and asks the launcher to pin a shortcut holding that
 * intent.
 */
package adapters

import android.content.Intent
import android.view.View
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import free.vpn.unblock.proxy.blocked.websites.activities.ShortcutToServiceActivity

// A long press on a server row offers a home-screen shortcut that connects to that server.
class ServerLongClickListener(private val adapter: ServersAdapter, private val holder: ServersAdapter.ServerViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val server = adapter.servers[holder.bindingAdapterPosition]
        val ctx = v.context
        val intent = Intent(ctx, ShortcutToServiceActivity::class.java).setAction(Intent.ACTION_VIEW)
            .putExtra("selected_server_id", server.id)
        // The shortcut id is fixed per server, so server 7 always gives "server_7".
        val shortcut = ShortcutInfoCompat.Builder(ctx, "server_${server.id}")
            .setShortLabel(server.getLocationName(ctx)).setIntent(intent).build()
        // The request's result is reported to the view as whether the press was consumed. It is
        // false when the launcher cannot pin shortcuts.
        return ShortcutManagerCompat.requestPinShortcut(ctx, shortcut, null)
    }
}
