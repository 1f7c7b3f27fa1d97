/*
 * Exercises the VPN connection flows end to end. Setup starts the stub servers, wires the
 * VPNService controller and marks VPN permission as granted. Most tests open the main screen on a
 * chosen server id, tap connect, deliver the service's start commands and wait until both
 * VpnStatusRegistry and the log text report connected. Each then drives one flow: disconnect and
 * rating screen, session countdown, extra time, reconnect retries, the credentials dialog,
 * shortcuts, original IP lookup, profile parsing or automatic server choice. Teardown disconnects
 * the service and stops the stubs.
 */
package apptest

import allowedapps.ExtendSessionAction
import allowedapps.MainFragment
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import app.helpers.AppPrefs
import app.helpers.ProfileFetcher
import app.service.ServiceState
import core.ConnectionLevel
import core.VpnStatusRegistry
import databinding.FragmentMainBinding
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.activities.ShortcutToServiceActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import free.vpn.unblock.proxy.blocked.websites.helpers.AdsManager
import free.vpn.unblock.proxy.blocked.websites.helpers.ConfigParser
import free.vpn.unblock.proxy.blocked.websites.services.VPNService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import stubserver.StubServers
import vpn.VpnProfileManager
import java.io.IOException
import java.io.StringReader
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionTest : ScreenTest() {
    private lateinit var stub: StubServers
    private lateinit var svc: ServiceController<VPNService>
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Getters, so each use reads the current application and service instance.
     */
    private val app get() = TestEnv.app
    private val service get() = svc.get()

    @Before
    fun setUp() {
        stub = TestEnv.startStubs()
        svc = TestEnv.wireService()
        ShadowVpnService.setPrepareResult(null) // VPN permission already granted
    }

    @After
    fun tearDown() {
        service.disconnect()
        // Any failure while stopping the stubs is swallowed so it cannot hide the test's own
        // result; one test stops them itself.
        runCatching { stub.stop() }
    }

    /** Stores [serverId] as the selected server, opens the main screen and returns its fragment once it shows it. */
    private fun open(serverId: Int): MainFragment {
        // The id is stored as the selected server before the screen is built; the wait below
        // confirms the fragment picked it up.
        TestEnv.storeServers(serverId)
        val screen = MainScreen(svc)
        main = screen.controller
        TestEnv.waitUntil { screen.home.selectedServer.id == serverId }
        return screen.home
    }

    /**
     * binding is cast to reach the main layout's views.
     */
    private val MainFragment.b get() = binding as FragmentMainBinding
    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    private fun tapConnect(f: MainFragment) = f.b.connect.performClick()

    private fun connect(f: MainFragment) {
        tapConnect(f)
        awaitConnected(f)
    }

    private fun awaitConnected(f: MainFragment) {
        // Start commands sent to the service are delivered by hand before waiting.
        TestEnv.deliverStarts(svc)
        // Waits for both the registry and the log text, so later checks see the screen already
        // updated.
        TestEnv.waitUntil { VpnStatusRegistry.isConnected() && f.b.tvLog.text == str(R.string.connected) }
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /** J6: offline -> toast; refused permission -> always-on warning; granted -> profile fetched, connecting, connected. */
    @Test
    fun connectShowsConnectedWithTrafficAndTimeLeft() {
        // Connecting needs this launched flag; the last test shows the refusal without it.
        assertTrue(AppPrefs.prefs().getBoolean(AppPrefs.KEY_CONNECT_ENABLED, false))
        val f = open(1)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val cm = shadowOf(manager)
        val network = manager.activeNetworkInfo
        // No active network: the tap only toasts and no server becomes active.
        cm.setActiveNetworkInfo(null)
        tapConnect(f)
        assertEquals(str(R.string.log_no_internet), ShadowToast.getTextOfLatestToast())
        assertNull(service.activeServer)
        cm.setActiveNetworkInfo(network)

        // A non-null prepare result means permission is still needed, so the fragment asks through
        // startActivityForResult; a cancelled answer shows the always-on warning and stays
        // disconnected.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETUP_VPN"))
        tapConnect(f)
        val ask = shadowOf(main.get()).nextStartedActivityForResult
        shadowOf(main.get()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        TestEnv.idle()
        assertEquals(str(R.string.nought_alwayson_warning), latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatusRegistry.lastLevel)
        // Permission granted again for the real connect.
        ShadowVpnService.setPrepareResult(null)

        tapConnect(f)
        // The connecting text shows right on the tap, before the start commands are delivered.
        assertEquals(str(R.string.connecting), f.b.tvLog.text)
        awaitConnected(f)
        assertEquals(1, service.activeServer!!.id)
        // The backend's .ovpn was parsed: its inline <ca> reached the stored profile.
        assertEquals("MIIBstubCAforUS", VpnProfileManager.getInstance(app).getProfile(1)!!.caCert)
        // The traffic labels fill in after connecting; both carry the Up and Down prefixes.
        TestEnv.waitUntil { f.b.infoLayout.dataUp.text.isNotEmpty() && f.b.infoLayout.dataDown.text.isNotEmpty() }
        assertTrue(f.b.infoLayout.dataUp.text.startsWith("Up: ") && f.b.infoLayout.dataDown.text.startsWith("Down: "))
        assertTrue(f.b.timeLeft.isShown && f.b.timeLeftProgress.isShown && f.b.moreTime.isShown)
    }

    /** J7: the same button while connected stops the VPN, toasts, shows the interstitial, then the rating screen. */
    @Test
    fun disconnectOpensRatingScreenAndAsksForReview() {
        val f = open(2)
        connect(f)
        // The review manager is lazy; only the user's disconnect creates it.
        assertFalse(f.reviewManagerLazy.isInitialized())
        f.b.connect.performClick()
        assertEquals(str(R.string.not_connected), f.b.tvLog.text)
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatusRegistry.lastLevel)
        assertEquals(ae.a_2.a(5396110644302085677L), ShadowToast.getTextOfLatestToast())
        TestEnv.idle()
        // Drains started intents until the first one for Disconnect_Feature; first() throws if the
        // sequence ends on null without one.
        val next = generateSequence { shadowOf(main.get()).nextStartedActivity }
            .first { it.component?.className == Disconnect_Feature::class.java.name }
        // The rating screen receives the active server's location name and the time shown in
        // timeInfoTv.
        assertEquals(service.activeServer!!.getLocationName(app), next.getStringExtra("name"))
        assertEquals(f.b.timeInfoTv.text.toString(), next.getStringExtra("time"))
        assertTrue(f.reviewManagerLazy.isInitialized())
    }

    /** J8: each tick moves the time left; at zero the fragment stops the VPN. */
    @Test
    fun sessionTimerCountsDownAndStopsAtZero() {
        val f = open(2)
        connect(f)
        idleFor(1)
        // One second in, a one-hour session shows 00:59:59; 3,599 s of 3,600 s gives progress 99
        // when rounded down.
        assertEquals(str(R.string.time_left, "00:59:59"), f.b.timeLeft.text)
        assertEquals(99, f.b.timeLeftProgress.progress)
        // With 2,000 ms left, the next tick shows one second and the VPN is still up; the tick
        // after reaches zero and the fragment stops it.
        service.sessionTimer.remainingTime = 2000
        idleFor(1)
        assertEquals(str(R.string.time_left, "00:00:01"), f.b.timeLeft.text)
        assertTrue(VpnStatusRegistry.isConnected())
        idleFor(1)
        TestEnv.waitUntil { VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_DISCONNECTED }
        assertEquals(str(R.string.not_connected), f.b.tvLog.text)
        // The session ended by itself: no user-disconnect rating screen opens.
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    /** J9: the rewarded stand-in rewards and the session grows by 30 minutes. */
    @Test
    fun moreTimeAddsThirtyMinutes() {
        val f = open(2)
        connect(f)
        // Remaining time before the extension; the rewarded path adds 1,800,000 ms (30 minutes).
        val left = service.sessionTimer.remainingTime
        f.b.moreTime.performClick()
        TestEnv.idle()
        assertEquals(left + 1_800_000, service.sessionTimer.remainingTime)
        // The session's total becomes 90 minutes.
        assertEquals(90 * 60_000L, service.sessionTimer.totalTime)
        // Without a rewarded ad the stored interstitial shows, is replaced, and the session still grows.
        val ads = AdsManager.instance.apply { rewardedAd = null }
        val interstitial = ads.interstitialAd!!
        f.b.moreTime.performClick()
        TestEnv.idle()
        assertNotSame(interstitial, ads.interstitialAd!!)
        // After two extensions remaining time is left plus 2 × 1,800,000 ms.
        assertEquals(left + 3_600_000, service.sessionTimer.remainingTime)
    }

    /** J11: a dropped link is retried reconnect-retries times, reconnect-timeout apart, then it is disconnected. */
    @Test
    fun droppedLinkRetriesThenDisconnects() {
        // Two retries 3 s apart, set before the screen opens.
        AppPrefs.prefs().edit().putInt("reconnect_retries", 2).putInt("reconnect_timeout", 3).commit()
        val f = open(2)
        connect(f)
        val shown = mutableListOf<Pair<String, Long>>()
        // Records each log text with the uptime at which it appeared.
        f.b.tvLog.doAfterTextChanged { shown += it.toString() to SystemClock.uptimeMillis() }
        // Refusing new connections before dropping the current one makes every retry fail.
        stub.refuseConnections = true
        stub.dropConnections()
        TestEnv.waitUntil { VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_DISCONNECTED && shown.lastOrNull()?.first == str(R.string.not_connected) }
        // Each text with the time it first showed: retry 1, retry 2 one timeout later, disconnected after one more.
        val firsts = shown.distinctBy { it.first }
        assertEquals(listOf(str(R.string.retrying_count, 1, 2), str(R.string.retrying_count, 2, 2), str(R.string.not_connected)), firsts.map { it.first })
        // Each first appearance comes at least 3,000 ms, the configured timeout, after the one
        // before.
        assertTrue(firsts.zipWithNext().all { (a, b) -> b.second - a.second >= 3000 })
        assertEquals(ConnectionLevel.LEVEL_DISCONNECTED, VpnStatusRegistry.lastLevel)
        // The reconnecting flag is cleared once the service gives up.
        assertFalse(service.reconnecting)
    }

    /** J12: the credentials dialog is prefilled, toggles the password, stores on OK and connects; cancel ends it. */
    @Test
    fun credentialsDialogStoresAndConnectsOrCancels() {
        // Stored credentials prefill the dialog that connecting to server 3 shows.
        AppPrefs.saveNamePair("vpnuser", "old")
        val f = open(3)
        tapConnect(f)
        TestEnv.deliverStarts(svc)
        TestEnv.waitUntil { latestDialog()?.findViewById<EditText>(R.id.username) != null }
        val d = latestDialog()!!
        val user = d.findViewById<EditText>(R.id.username)!!
        val pass = d.findViewById<EditText>(R.id.password)!!
        assertEquals("vpnuser", user.text.toString())
        assertEquals("old", pass.text.toString())
        val show = d.findViewById<CheckBox>(R.id.show_password)!!
        // The checkbox toggles the transformation: null shows the password, and
        // PasswordTransformationMethod hides it again.
        show.performClick()
        assertNull(pass.transformationMethod)
        show.performClick()
        assertTrue(pass.transformationMethod is PasswordTransformationMethod)
        // Save is checked by default, so OK stores the new password in AppPrefs before connecting.
        assertTrue(d.findViewById<CheckBox>(R.id.save_credentials)!!.isChecked)
        pass.setText("vpnpass")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil { VpnStatusRegistry.isConnected() }
        assertEquals("vpnpass", AppPrefs.prefs().getString(AppPrefs.KEY_PASSWORD, null))

        service.disconnect()
        TestEnv.idle()
        tapConnect(f)
        TestEnv.deliverStarts(svc)
        // Waits for a new dialog, not the first round's, to be showing.
        TestEnv.waitUntil { latestDialog() !== d && latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestEnv.waitUntil { VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_DISCONNECTED && f.b.tvLog.text == str(R.string.not_connected) }
    }

    private fun shortcut(id: Int): ShortcutToServiceActivity {
        // The shortcut activity gets a server id, must finish right away, and leaves the work to
        // the service through a start command that is then delivered.
        val a = Robolectric.buildActivity(ShortcutToServiceActivity::class.java, Intent().putExtra("selected_server_id", id)).setup().get()
        TestEnv.idle()
        assertTrue(a.isFinishing)
        TestEnv.deliverStarts(svc)
        return a
    }

    /** J16: the shortcut connects its server; the same one again only toasts; another one replaces it. */
    @Test
    fun shortcutStartsServerOrSaysAlreadyConnected() {
        TestEnv.storeServers()
        shortcut(1)
        TestEnv.waitUntil { VpnStatusRegistry.isConnected() }
        assertEquals(1, service.activeServer!!.id)
        shortcut(1)
        assertEquals(str(R.string.already_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(VpnStatusRegistry.isConnected())
        shortcut(2)
        TestEnv.waitUntil { VpnStatusRegistry.isConnected() && service.activeServer?.id == 2 }
    }

    /** J21: resumed while disconnected, the backend's answer is stored; a failure clears it. */
    @Test
    fun resumeStoresOriginalIpOrClearsItOnFailure() {
        // With -1 no server is selected; resumed while disconnected, the fragment stores the
        // original IP, which the stub answers as 127.0.0.1.
        open(-1)
        TestEnv.waitUntil { AppPrefs.prefs().getString(AppPrefs.KEY_ORIGINAL_IP, null) == "127.0.0.1" }
        // With the stub stopped, the next resume's lookup fails and the stored IP is removed.
        stub.stop()
        main.pause().resume()
        TestEnv.waitUntil { AppPrefs.prefs().getString(AppPrefs.KEY_ORIGINAL_IP, null) == null }
    }

    /** ConfigParser rejects malformed profiles; ProfileFetcher reports a failed fetch and saves nothing. */
    @Test
    fun malformedOrMissingProfilesAreErrors() {
        assertThrows(IOException::class.java) { ConfigParser().parse(StringReader("client\n")) }
        // The smallest profile accepted here: remote, port and proto udp give one UDP remote whose
        // port is kept as the string "443", and auth-user-pass sets authUserPass.
        val p = ConfigParser().apply { parse(StringReader("proto udp\nremote h\nport 443\nauth-user-pass\n")) }.buildProfile()
        assertEquals("443", p.remotes[0].port)
        assertTrue(p.remotes[0].isEnableUdp && p.authUserPass)

        val results = mutableListOf<String>()
        val cb = object : ProfileFetcher.FetchCallback {
            override fun onSuccess() { results += "ok" }
            override fun onError(msg: String?) { results += "error" }
        }
        // Id 99 is unknown to the backend, so the fetch must call onError once and store no
        // profile.
        val unknown = Server(99, "127.0.0.1", 1, "tcp", 0, false, "FR", null, 60, true, "x")
        // Runs the fetch on the IO dispatcher; the callback has run by the time runBlocking
        // returns.
        runBlocking(Dispatchers.IO) { ProfileFetcher.getProfile(app, unknown, cb) }
        assertEquals(listOf("error"), results)
        assertNull(VpnProfileManager.getInstance(app).getProfile(99))
    }

    /** With the screen closed the service acts alone: at zero it ends the session (J8); it cancels a credentials request (J16). */
    @Test
    fun withNoScreenTheServiceEndsItself() {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false) // as on a device
        connect(open(2))
        // With the screen destroyed and unbound the service has no client and must end the session
        // itself when the last second runs out.
        main.pause().stop().destroy()
        svc.unbind()
        service.sessionTimer.remainingTime = 1000
        idleFor(1)
        TestEnv.waitUntil { VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_DISCONNECTED && !ServiceState.running }

        // Server 3 needs credentials; with no screen to ask, the service keeps it active but ends
        // disconnected and not running.
        shortcut(3)
        TestEnv.waitUntil { service.activeServer?.id == 3 && VpnStatusRegistry.lastLevel == ConnectionLevel.LEVEL_DISCONNECTED && !ServiceState.running }
    }

    private fun startFor(id: Int): Server {
        // Sends start_vpn directly with the server id; the chosen server is returned and then
        // disconnected, so each call starts fresh.
        svc.withIntent(Intent("start_vpn").putExtra("selected_server_id", id)).startCommand(0, 1)
        TestEnv.waitUntil { service.activeServer != null }
        return service.activeServer!!.also { service.disconnect() }
    }

    /** Auto pick: the backend list when none are stored; stored: lowest ping > 0 ("fastest"), any one ("random"). */
    @Test
    fun autoServerFollowsAutoMode() {
        // With nothing stored, the automatic pick comes from the backend's list and yields id 1
        // here.
        assertEquals(1, startFor(-1).id)
        fun s(id: Int, ping: Long) = Server(id, "127.0.0.1", stub.endpointPort, "tcp", ping, false, "US", null, 60, false, "p$id")
        // Pings 0, 80 and 30: a ping of 0 is not counted, so fastest picks id 3.
        db { serverDao().insertAll(listOf(s(1, 0), s(2, 80), s(3, 30))) }
        assertEquals(3, startFor(-1).id)
        // An id that is not stored (42) also falls back to the automatic pick, while a stored id
        // is used as is.
        assertEquals(3, startFor(42).id)
        assertEquals(1, startFor(1).id)
        // Random mode may pick any of the three stored servers.
        AppPrefs.prefs().edit().putString("auto_mode", "random").commit()
        assertTrue(startFor(-1).id in 1..3)
    }

    /** Connecting is refused without the launched flag; more time leaves an unlimited session alone. */
    @Test
    fun connectNeedsLaunchedFlagAndUnlimitedSessionStays() {
        val f = open(2)
        AppPrefs.prefs().edit().putBoolean(AppPrefs.KEY_CONNECT_ENABLED, false).commit()
        // With the flag cleared, toggleConnection throws a RuntimeException instead of connecting.
        assertThrows(RuntimeException::class.java) { f.toggleConnection() }
        // An unlimited session with 5 ms left out of 5 is left unchanged by the extend action.
        service.sessionTimer.apply { isUnlimited = true; remainingTime = 5; totalTime = 5 }
        ExtendSessionAction(f).invoke()
        assertEquals(5L, service.sessionTimer.remainingTime)
        assertEquals(5L, service.sessionTimer.totalTime)
    }
}
