/*
 * Tests the servers list opened from the main screen. The list shows an auto entry followed by the
 * servers from a per-test stub backend, with their pings shown and saved to the database. The
 * tests also cover shortcut pinning, picking a server, and the alert raised when another server is
 * picked while connected. openServers opens the list and waits until the adapter holds four
 * entries.
 */
package apptest

import adapters.ServersAdapter
import adapters.setServers
import allowedapps.MainFragment
import allowedapps.ServersFragment
import android.content.pm.ShortcutManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.ProfileServiceHolder
import app.helpers.AppPrefs
import core.VpnStatusRegistry
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.ShortcutToServiceActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServersTest : ScreenTest() {
    /**
     * Each test gets its own stub servers because JUnit creates a new instance per test; stopStubs
     * ends them.
     */
    private val stub = TestEnv.startStubs()

    @After
    fun stopStubs() = stub.stop()

    private fun openServers(s: MainScreen): ServersFragment {
        s.views.currentLocationLayout.performClick()
        TestEnv.idle()
        val f = s.shown as ServersFragment
        // Four entries: the auto entry plus the three servers the stub backend serves.
        TestEnv.waitUntil { f.serversAdapter.servers.size == 4 }
        return f
    }

    private fun row(f: ServersFragment, position: Int) = rowAt(f.binding.serversList, position)

    private fun title(row: View) = row.findViewById<android.widget.TextView>(R.id.title)!!.text.toString()

    /** J13: auto first, then the backend's servers, pinged and saved; long press pins a shortcut; a tap picks the server. */
    @Test
    fun serversListedPingedSavedAndPicked() {
        val s = MainScreen()
        val f = openServers(s)
        // Servers are pinged before being saved, so up to 20 seconds are allowed for all three
        // rows to appear.
        TestEnv.waitUntil(20_000) { db { serverDao().getAll() }.size == 3 }
        val listed = f.serversAdapter.servers
        assertTrue(listed[0].isAuto)
        assertEquals(listOf(1, 2, 3), listed.drop(1).map { it.id })
        // Each listed server's ping equals the one saved for its id.
        assertEquals(listed.drop(1).associate { it.id to it.ping }, db { serverDao().getAll() }.associate { it.id to it.ping })
        assertEquals(s.activity.getString(R.string.auto), title(row(f, 0)))
        assertEquals("Germany", title(row(f, 2)))

        // Row 1 is server id 1, so the pinned shortcut to ShortcutToServiceActivity carries that
        // id.
        assertTrue(row(f, 1).performLongClick())
        val pinned = s.activity.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals(ShortcutToServiceActivity::class.java.name, pinned.intent!!.component!!.className)
        assertEquals(1, pinned.intent!!.getIntExtra("selected_server_id", -1))

        row(f, 2).performClick()
        TestEnv.waitUntil { s.shown is MainFragment && s.views.locationTitle.text == "Germany" }
        assertEquals(2, AppPrefs.getPrefs().getInt(AppPrefs.KEY_SERVER_ID, -1))
        // Not connected, so picking a server raises no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** Each ping refreshes the pinged server's own row (auto sits at 0); a failed ping is -1; all are saved after. */
    @Test
    fun pingRefreshesOwnRowAndFailureIsMinusOne() {
        val servers = runBlocking { ProfileServiceHolder.getServers(TestEnv.app) }.take(2)
        // An address that cannot be parsed makes this ping fail.
        servers[1].ip = "[bad"
        val adapter = ServersAdapter(TestEnv.app) {}
        // Auto goes first, so server i of the list sits at adapter position i + 1, which is what
        // the observer records.
        adapter.servers.add(Server.auto())
        adapter.servers.addAll(servers)
        val changed = ArrayList<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { changed.add(start) }
        })
        // setServers runs off the main thread, and the test polls until the job completes.
        val job = CoroutineScope(Dispatchers.IO).launch { setServers(servers, adapter, TestEnv.app) }
        TestEnv.waitUntil(20_000) { job.isCompleted }
        // One change per server, each at its own row: positions 1 and 2, never auto's 0.
        assertEquals(listOf(1, 2), changed)
        assertTrue(servers[0].ping >= 0)
        assertEquals(-1L, servers[1].ping)
        // Both pings are saved by server id, the failed one as -1.
        assertEquals(mapOf(1 to servers[0].ping, 2 to -1L), db { serverDao().getAll() }.associate { it.id to it.ping })
    }

    /** While connected: picking the connected server again asks nothing; another one brings the disconnect alert. */
    @Test
    fun pickingAnotherServerWhileConnectedAsksToDisconnect() {
        TestEnv.storeServers(2)
        val s = MainScreen()
        s.connect()
        // Server 2 is the connected one, so choosing it again returns to the main screen without
        // an alert.
        row(openServers(s), 2).performClick()
        TestEnv.waitUntil { s.shown is MainFragment }
        assertNull(ShadowDialog.getLatestDialog())
        row(openServers(s), 1).performClick()
        TestEnv.waitUntil { s.shown is MainFragment && ShadowDialog.getLatestDialog() != null }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(s.activity.getString(R.string.apps_using_change_disconnect_alert_message),
            alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Confirming the alert disconnects, and the remaining-time view hides.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestEnv.waitUntil { !VpnStatusRegistry.isVpnActive() }
        assertFalse(s.views.timeLeft.isShown)
    }
}
