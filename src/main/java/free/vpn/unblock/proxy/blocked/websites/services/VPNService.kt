/*
 * A VpnService that runs one connection at a time. start clears any earlier connection and goes
 * foreground, then picks a server and fetches its profile on an IO coroutine before handing back
 * to the main-thread handler to build the VpnTunnel. Tunnel states arrive through
 * VpnStatusRegistry in onStateChanged and through the tunnel listener in onEnded and
 * onCredentialsNeeded; together they choose between retrying after a lost network, starting the
 * session timer and stopping the service. Most steps that follow go through the main handler,
 * which closeConnection empties so no stale retry or tick survives a new start or a stop. A bound
 * screen supplies the timer, connection and credential callbacks, which are cleared on unbind.
 */
package free.vpn.unblock.proxy.blocked.websites.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import api.ProfileServiceHolder
import app.helpers.AppPrefs
import app.helpers.NotificationHelper
import app.helpers.ProfileFetcher
import app.service.ServiceState
import core.ConnectionLevel
import core.VpnCallbacks
import core.VpnStatusRegistry
import core.VpnTunnel
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import notifications.NotificationBuilder
import notifications.NotificationPoster
import strings.StringDecryptor
import timer.RemainingTime
import vpn.VpnProfile
import vpn.VpnProfileManager

/**
 * Runs one VPN connection: picks the server, fetches its profile, drives the tunnel, keeps the session timer and the
 * foreground status notification, and retries a lost link.
 */
class VPNService : VpnService(), VpnStatusRegistry.StateListener, VpnTunnel.Listener {

    /**
     * Binder for in-process binding; the service property is also exposed to Java as service().
     */
    inner class LocalBinder : Binder() {
        val service: VPNService
            @JvmName("service") get() = this@VPNService

        fun getService() = service
    }

    /**
     * Called on the main thread once per second while the session timer runs.
     */
    interface TimerListener {
        fun onTimerTick(time: RemainingTime)
    }

    /**
     * Times in milliseconds; with isUnlimited set, remainingTime is never counted down.
     */
    class SessionTimer {
        var isUnlimited = false
        var remainingTime = 0L
        var totalTime = 0L
    }

    /**
     * Main-looper handler that orders the connection steps; closeConnection removes everything
     * queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Current tunnel, null between connections; the static setCredentials reaches it through
     * instance.
     */
    @Volatile
    private var tunnel: VpnTunnel? = null
    private var profile: VpnProfile? = null
    /**
     * Reconnect attempts since the last successful connection; reset on CONNECTED and by
     * closeConnection.
     */
    @Volatile
    private var retries = 0
    /**
     * Keeps repeated CONNECTED states from restarting the countdown.
     */
    private var timerRunning = false

    /**
     * Cleared at each start and set once a server is picked; the fetch callbacks compare against
     * it by identity to drop results from an earlier start.
     */
    @Volatile
    @JvmField
    var activeServer: Server? = null

    /**
     * Set in onStateChanged before the handler runs, when a lost link still has retries left;
     * onEnded reads it to choose a retry over a disconnect.
     */
    @Volatile
    var reconnecting = false
    var timerListener: TimerListener? = null
    var connectionCallback: VpnCallbacks.ConnectionCallback? = null
    var authCallback: VpnCallbacks.AuthCallback? = null
    val sessionTimer = SessionTimer()

    /**
     * instance lets the static setCredentials reach this service, and the registry listener feeds
     * onStateChanged.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        VpnStatusRegistry.addStateListener(this)
    }

    /**
     * Tears down without reporting a disconnected state, then unregisters from the registry.
     */
    override fun onDestroy() {
        closeConnection()
        ServiceState.running = false
        VpnStatusRegistry.stateListeners.remove(this)
        instance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    /** The screen is gone: the service now ends the session and answers credential requests itself. */
    override fun onUnbind(intent: Intent?): Boolean {
        timerListener = null
        connectionCallback = null
        authCallback = null
        return super.onUnbind(intent)
    }

    /**
     * The plain action or one held by StringDecryptor starts a connection; the server id comes
     * from "selected_server_id", else from a second extra key, else -1. Other actions and a null
     * intent do nothing, and START_NOT_STICKY keeps the system from restarting the service after
     * killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == "start_vpn" || action == StringDecryptor.decrypt(5396111249892474413L)) {
            start(intent!!.getIntExtra("selected_server_id", intent.getIntExtra(StringDecryptor.decrypt(5396111206942801453L), -1)))
        }
        return START_NOT_STICKY
    }

    private fun start(serverId: Int) {
        // Ends any previous tunnel and pending step first, so a second start replaces the running
        // connection.
        closeConnection()
        activeServer = null
        ServiceState.running = true
        // Goes foreground with the status notification before any lookup or network work.
        startForeground(NOTIFICATION_ID, statusNotification())
        // The server lookup runs on an IO thread because Room's queries refuse the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Any failure here, including having no server, is logged and ends the service
                // through disconnect.
                val server = pickServer(serverId) ?: throw IllegalStateException("no server to connect to")
                activeServer = server
                ProfileFetcher.getProfile(this@VPNService, server, object : ProfileFetcher.FetchCallback {
                    override fun onSuccess() {
                        handler.post {
                            // Drops a result that belongs to an earlier start or arrives after the
                            // service has stopped.
                            if (activeServer !== server || !ServiceState.running) return@post
                            profile = VpnProfileManager.getInstance(this@VPNService).getProfile(server.id)
                            startTunnel()
                        }
                    }

                    override fun onError(msg: String?) {
                        handler.post { if (activeServer === server && ServiceState.running) disconnect() }
                    }
                })
            } catch (e: Exception) {
                Logger.error(e, "connect failed")
                handler.post { disconnect() }
            }
        }
    }

    /** The given server, else one of the stored (or, with none stored, the backend's) servers by the auto mode. */
    private suspend fun pickServer(serverId: Int): Server? {
        val dao = AppDB.getInstance(this).serverDao()
        // An exact id match wins even in auto mode.
        dao.getById(serverId)?.let { return it }
        val servers = dao.getAll().ifEmpty { ProfileServiceHolder.getServers(this) }
        // Random mode takes any server; otherwise the lowest positive ping wins, and with no
        // positive ping the first server. Example: pings [0, 80, 40] pick the 40 ms server, [0, 0]
        // pick the first, and an empty list gives null.
        return if (AppPrefs.getAutoMode() == Server.autoModeValues[1].toString()) servers.randomOrNull()
        else servers.filter { it.ping > 0 }.minByOrNull { it.ping } ?: servers.firstOrNull()
    }

    private fun startTunnel() {
        // Without a profile the connection ends instead; the retry path reuses this stored
        // profile.
        tunnel = VpnTunnel(profile ?: return disconnect(), this).also { it.start() }
    }

    /** Ends the tunnel, the timer and any pending retry, without reporting a state. */
    private fun closeConnection() {
        // Clearing every queued callback cancels a pending retry, the timer tick and any posted
        // fetch result.
        handler.removeCallbacksAndMessages(null)
        tunnel?.close()
        tunnel = null
        retries = 0
        reconnecting = false
        timerRunning = false
    }

    /**
     * Closes the connection, reports LEVEL_DISCONNECTED with the state NOPROCESS to the registry's
     * listeners, then stops the service.
     */
    fun disconnect() {
        closeConnection()
        VpnStatusRegistry.updateStateString("NOPROCESS", "", 0, ConnectionLevel.LEVEL_DISCONNECTED)
        end()
    }

    /** Stops the service; activeServer stays readable, for the screen that reports the ended session. */
    private fun end() {
        ServiceState.running = false
        // true also removes the status notification.
        stopForeground(true)
        stopSelf()
    }

    override fun onCredentialsNeeded(profile: VpnProfile) {
        // With no screen to ask, the request is answered as a cancel, so the attempt ends disconnected.
        handler.post { authCallback.let { if (it != null) it.onStateChanged(profile, VpnCallbacks.AuthType.USER_PASS) else setCredentials(null, null) } }
    }

    /**
     * Three outcomes: a lost network with retries left runs startTunnel again after the reconnect
     * timeout, given in seconds; a lost network with none left disconnects and reports it; any
     * other end stops the service with no new state report. Example: a timeout of 5 waits 5000 ms,
     * and each retry raises the count passed to onRetrying.
     */
    override fun onEnded(level: ConnectionLevel) {
        handler.post {
            if (level == ConnectionLevel.LEVEL_NONETWORK && reconnecting) {
                connectionCallback?.onRetrying(++retries)
                handler.postDelayed({ startTunnel() }, AppPrefs.getReconnectTimeout() * 1000L)
            } else if (level == ConnectionLevel.LEVEL_NONETWORK) {
                disconnect()
            } else {
                closeConnection()
                end()
            }
        }
    }

    override fun onStateChanged(vpnStatus: String?, msg: String?, resId: Int, level: ConnectionLevel, intent: Intent?) {
        // Runs before the screen's listener, so it sees reconnecting already set for a lost link.
        if (level == ConnectionLevel.LEVEL_NONETWORK && tunnel != null) reconnecting = retries < AppPrefs.getReconnectRetries()
        if (level == ConnectionLevel.LEVEL_CONNECTED) reconnecting = false
        handler.post {
            if (level == ConnectionLevel.LEVEL_CONNECTED) {
                // A successful connection restores the full retry budget.
                retries = 0
                if (!timerRunning) startTimer()
            }
            // Skipped once the service has ended, so a late state does not post the notification
            // again.
            if (ServiceState.running) NotificationPoster(this).notify(NOTIFICATION_ID, statusNotification())
        }
    }

    private fun startTimer() {
        // Minutes from the server's freeConnectDuration; 0, a negative value or no server means
        // unlimited. Example: 30 gives totalTime 1,800,000 ms, and the first tick comes one second
        // later.
        val minutes = activeServer?.freeConnectDuration ?: 0L
        sessionTimer.isUnlimited = minutes <= 0
        sessionTimer.totalTime = minutes * 60_000
        sessionTimer.remainingTime = sessionTimer.totalTime
        timerRunning = true
        handler.postDelayed(tick, 1000)
    }

    private val tick = object : Runnable {
        override fun run() {
            // Counts down 1000 ms per tick and stops at 0; the listener and the notification are
            // updated on every tick.
            if (!sessionTimer.isUnlimited) sessionTimer.remainingTime = maxOf(0L, sessionTimer.remainingTime - 1000)
            timerListener?.onTimerTick(RemainingTime(sessionTimer.remainingTime, sessionTimer.totalTime))
            NotificationPoster(this@VPNService).notify(NOTIFICATION_ID, statusNotification())
            if (sessionTimer.isUnlimited || sessionTimer.remainingTime > 0) {
                handler.postDelayed(this, 1000)
            } else {
                // Time is up: the screen stops the connection; without a screen it stops here.
                timerRunning = false
                connectionCallback.let { if (it != null) it.onVpnStopped() else disconnect() }
            }
        }
    }

    private fun statusNotification(): Notification {
        // Reads the registry's last level and the current activeServer, which is still null before
        // a server is picked.
        val level = VpnStatusRegistry.lastLevel
        val server = activeServer
        val builder = NotificationBuilder(this, "vpn_status")
        builder.setTitle(NotificationHelper.getStateText(this, level, server))
        // Unlimited sessions pass 0 as the remaining time.
        builder.setText(NotificationHelper.getStatusText(this, level, server, if (sessionTimer.isUnlimited) 0 else sessionTimer.remainingTime))
        // A flag icon of 0 means none, so the app icon is used.
        builder.notification.icon = NotificationHelper.getFlagIcon(this, server).takeIf { it != 0 } ?: R.drawable.app_icon
        // Tapping the notification opens MainActivity.
        builder.contentIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), NotificationHelper.NOTIFICATION_FLAGS)
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
        return builder.build()
    }

    companion object {
        /** Push notifications take their positive row ids, and startForeground refuses 0. */
        const val NOTIFICATION_ID = -1

        /**
         * Set in onCreate and cleared in onDestroy; while it is null, setCredentials does nothing.
         */
        @Volatile
        private var instance: VPNService? = null

        /** The credentials dialog's answer for the tunnel that asked; a null user name cancels the connection. */
        @JvmStatic
        fun setCredentials(username: String?, password: String?) {
            // With no live service or no tunnel the answer is dropped.
            instance?.tunnel?.sendCredentials(username, password)
        }
    }
}
