/*
 * Shows servers in a RecyclerView, one row per Server with a flag and a title, and attaches click
 * and long-click listener objects built from each holder. loadServerDetails hands a list to
 * setServers, which pings each server and refreshes rows by index. Titles use the language read
 * once from AppPrefs when the adapter is created.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import databinding.ItemServerBinding
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import java.util.ArrayList
import app.helpers.AppPrefs
import utils.getCountry

class ServersAdapter(val context: Context, val onServerClick: (server: Server) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val servers = ArrayList<Server>()

    /**
     * Passes this adapter so setServers can refresh rows; the call suspends until every server is
     * pinged and saved.
     */
    suspend fun loadServerDetails(servers: List<Server>, context: Context) = setServers(servers, this, context)
    private val language: String = AppPrefs.language
    var position = 0

    override fun getItemCount(): Int {
        return servers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val serverHolder = holder as ServerViewHolder
        val server = servers[position]
        with(serverHolder) {
            // The long-click listener is set on every bind and cleared in onViewRecycled, while
            // the click listener is set once per holder in its init block.
            val longCallback = ServerLongClickListener(this@ServersAdapter, serverHolder)
            itemView.setOnLongClickListener(longCallback)
            // The flash_icon drawable is passed to getFlagDrawable; if it cannot be loaded, the
            // flag image is set to null.
            binding.flag.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.flash_icon)?.let { server.getFlagDrawable(this@ServersAdapter.context, it) })
            // The auto entry shows a fixed string instead of a country name.
            if (server.isAuto) {
                binding.title.text = itemView.resources.getString(R.string.auto)
            } else {
                binding.title.text = language.getCountry(server.countryCode)
                // Connect duration and ping are read but not shown in the row
                server.freeConnectDuration
                // -1 is what setServers stores when a ping throws, and 0 is excluded too; a ping
                // of 120 passes, 800 does not.
                if (server.ping != 0L && server.ping != -1L && server.ping <= 500) {
                    server.ping
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ServerViewHolder(parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ServerViewHolder
        holder.itemView.setOnLongClickListener(null)
        super.onViewRecycled(holder)
    }

    inner class ServerViewHolder(parent: ViewGroup) : BaseViewHolder<ItemServerBinding>(
        ItemServerBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        init {
            // Built from the holder rather than an item, so one listener serves every item bound
            // to this view.
            val clickListener = ServerClickListener(this, this@ServersAdapter)
            itemView.setOnClickListener(clickListener)
        }

    }

    init {
        IconicsDrawable(context, FontAwesome.Icon.faw_server).apply {
            sizeDp = 14
            colorInt = ContextCompat.getColor(this@ServersAdapter.context, R.color.white)
        }
    }

}
