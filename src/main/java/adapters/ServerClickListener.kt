package adapters

import android.view.View

// A tap on a server row hands that row's server to the adapter's click handler.
class ServerClickListener(private val holder: ServersAdapter.ServerViewHolder, private val adapter: ServersAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onServerClick(adapter.servers[holder.bindingAdapterPosition])
    }
}
