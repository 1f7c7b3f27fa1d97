// Stand-in for the VPN engine's status registry: current level, state and byte-count listeners, traffic totals.
package core

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

object VpnStatusRegistry {
    interface StateListener {
        fun onStateChanged(vpnStatus: String?, msg: String?, resId: Int, level: ConnectionLevel, intent: Intent?)
    }

    interface ByteCountListener {
        fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long)
    }

    class Traffic(@JvmField val bytesIn: Long, @JvmField val bytesOut: Long)
    class Delta(@JvmField val latest: Traffic, @JvmField val previous: Traffic)

    class TrafficHistory {
        @Volatile var latest = Traffic(0, 0)
        @Volatile var previous = Traffic(0, 0)
        fun lastDelta(unused: Any?) = Delta(latest, previous)
    }

    @JvmField val stateListeners: MutableCollection<StateListener> = CopyOnWriteArrayList()
    @JvmField val byteCountListeners: MutableList<ByteCountListener> = CopyOnWriteArrayList()
    @JvmField val trafficHistory = TrafficHistory()
    @Volatile var lastLevel = ConnectionLevel.LEVEL_DISCONNECTED
    @Volatile private var lastState: String? = "NOPROCESS"
    @Volatile private var lastMsg: String? = null
    @Volatile private var lastResId = 0

    fun isConnected() = lastLevel == ConnectionLevel.LEVEL_CONNECTED

    fun isVpnActive() = isConnected() || lastLevel == ConnectionLevel.LEVEL_CONNECTING

    fun addStateListener(listener: StateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
        listener.onStateChanged(lastState, lastMsg, lastResId, lastLevel, null)
    }

    fun updateStateString(state: String, msg: String, resId: Int, level: ConnectionLevel) {
        lastState = state; lastMsg = msg; lastResId = resId; lastLevel = level
        if (level == ConnectionLevel.LEVEL_DISCONNECTED) {
            trafficHistory.previous = Traffic(0, 0); trafficHistory.latest = Traffic(0, 0)
        }
        for (l in stateListeners) l.onStateChanged(state, msg, resId, level, null)
    }

    /** Adds the bytes that crossed the tunnel since the last call and tells the byte-count listeners. */
    fun addBytes(diffIn: Long, diffOut: Long) {
        val now = synchronized(VpnStatusRegistry::class.java) {
            trafficHistory.previous = trafficHistory.latest
            Traffic(trafficHistory.previous.bytesIn + diffIn, trafficHistory.previous.bytesOut + diffOut)
                .also { trafficHistory.latest = it }
        }
        for (l in byteCountListeners) l.updateByteCount(now.bytesIn, now.bytesOut, diffIn, diffOut)
    }
}
