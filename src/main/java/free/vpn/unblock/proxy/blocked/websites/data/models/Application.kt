package free.vpn.unblock.proxy.blocked.websites.data.models

import android.graphics.drawable.Drawable

// An installed app of the allowed-apps list; active = its traffic goes through the VPN.
class Application(val name: String, val packageName: String, val icon: Drawable, var isActive: Boolean = true)
