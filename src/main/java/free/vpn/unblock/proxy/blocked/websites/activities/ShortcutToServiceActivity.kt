/*
 * Switches the VPN to a server chosen from a launching intent. The activity binds to VPNService,
 * and once bound it reads selected_server_id. If a connection is ready and that server is already
 * active, it only reports so. Otherwise it drops any ready connection, sends a start_vpn command
 * carrying the id, and finishes. The binding is released in onStop.
 */
package free.vpn.unblock.proxy.blocked.websites.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast

import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.services.VPNService

import tc.ConnectionUtils

class ShortcutToServiceActivity : Activity() {
    var vpnService: VPNService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, VPNService::class.java)
        intent.action = "start_service"
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        unbindService(serviceConnection)
    }

    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            vpnService = (binder as VPNService.LocalBinder).service
            // This is the activity's launching intent, not the local intent built below, and a
            // missing extra yields -1.
            val selectedId = intent.getIntExtra("selected_server_id", -1)
            if (vpnService != null && ConnectionUtils.isReady()) {
                // let runs even when activeServer is null. For example, selected 3 with active id
                // 3 gives true, while selected 3 with active id 5 or no server gives false.
                val isAlreadyConnected = vpnService?.activeServer.let { it != null && selectedId == it.id }
                if (isAlreadyConnected) {
                    Toast.makeText(this@ShortcutToServiceActivity, R.string.already_connected, Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                // The current session is disconnected before a new start request is sent, but only
                // when ConnectionUtils reported it ready.
                vpnService?.disconnect()
            }
            Toast.makeText(this@ShortcutToServiceActivity, R.string.connecting, Toast.LENGTH_SHORT).show()
            val intent = Intent(this@ShortcutToServiceActivity, VPNService::class.java)
            intent.action = "start_vpn"
            intent.putExtra("selected_server_id", selectedId)
            // The server id is forwarded as an extra on the start_vpn command sent to the service.
            startService(intent)
            finish()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            vpnService = null
        }
    }
}
