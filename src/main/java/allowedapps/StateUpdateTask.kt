package allowedapps

import android.os.SystemClock
import androidx.core.graphics.drawable.DrawableCompat
import core.ConnectionLevel
import core.VpnStatusRegistry
import databinding.FragmentMainBinding
import extensions.hide
import extensions.show
import free.vpn.unblock.proxy.blocked.websites.R

// Runs on the UI thread after a VPN state change: shows the connected, connecting or disconnected state.
class StateUpdateTask(private val vpnStatus: String?, private val fragment: MainFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        if (VpnStatusRegistry.isConnected()) {
            showConnectedState(fragment.binding as FragmentMainBinding)
            // While connected, UiTickThread updates the connected time once a second.
            if (fragment.uiTickThread == null) {
                fragment.connectedSince = SystemClock.elapsedRealtime()
                fragment.uiTickThread = UiTickThread(fragment).apply { start() }
            }
            return
        }
        fragment.uiTickThread?.interrupt()
        fragment.uiTickThread = null
        if (VpnStatusRegistry.isVpnActive() || VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT) {
            // Already animating (a connect or retry in progress): keep its text.
            if (!fragment.connectAnimator.isStarted) fragment.showConnectingState(0)
        } else if (fragment.vpnService?.reconnecting != true) {
            fragment.showDisconnectedState()
            showControls(fragment.binding as FragmentMainBinding)
        }
    }

    private fun showConnectedState(binding: FragmentMainBinding) {
        fragment.connectAnimator.end()
        showControls(binding)
        binding.connect?.setText(R.string.disconnect)
        binding.tvLog.setText(R.string.connected)
        binding.ivStatusForeground.contentDescription = fragment.getString(R.string.connected)
        DrawableCompat.wrap(binding.ivStatusForeground.background).setTint(fragment.getColorCompat(R.color.primary))
        binding.timeInfoTv?.show()
        binding.timeLeftProgress.show()
        binding.timeLeft.show()
        binding.moreTime.show()
        binding.info?.show()
        binding.flAdplaceholder?.show()
    }

    // The connect control comes back in place of the loading animation that showConnectingState put up.
    private fun showControls(binding: FragmentMainBinding) {
        binding.loadingAnimation?.hide()
        binding.connectLayout.show()
    }
}
