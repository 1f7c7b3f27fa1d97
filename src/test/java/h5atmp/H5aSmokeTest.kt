package h5atmp

import allowedapps.MainFragment
import allowedapps.ServersFragment
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import core.ConnectionLevel
import core.VpnStatusRegistry
import databinding.FragmentMainBinding
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class H5aSmokeTest {
    @Test
    fun main() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val svc = Robolectric.buildService(free.vpn.unblock.proxy.blocked.websites.services.VPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, free.vpn.unblock.proxy.blocked.websites.services.VPNService::class.java), svc.onBind(Intent()))
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = ctl.get()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        val f = a.supportFragmentManager.findFragmentByTag(MainActivity.HOME) as MainFragment
        val b = f.binding as FragmentMainBinding
        println("tvLog=" + b.tvLog.text + " loc=" + b.locationTitle.text + " connect=" + b.connect.text)
        a.binding.drawerButton.performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("drawer open=" + a.binding.drawerLayout.isDrawerOpen(GravityCompat.START) + " visible=" + a.binding.drawerLayout.isDrawerVisible(GravityCompat.START))
        // info panel
        b.info.performClick(); assertEquals(View.VISIBLE, b.infoLayout.root.visibility)
        b.info.performClick(); assertEquals(View.GONE, b.infoLayout.root.visibility)
        // state task: connected
        VpnStatusRegistry.updateStateString("CONNECTED", "", 0, ConnectionLevel.LEVEL_CONNECTED)
        shadowOf(Looper.getMainLooper()).idle()
        println("connected: tvLog=" + b.tvLog.text + " connect=" + b.connect.text + " thread=" + f.uiTickThread)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); Thread.sleep(1300); shadowOf(Looper.getMainLooper()).idle()
        println("time=" + b.timeInfoTv.text)
        // servers via drawer, then restoreHomeFragment
        a.binding.drawerServers.performClick(); shadowOf(Looper.getMainLooper()).idle()
        println("top=" + a.supportFragmentManager.findFragmentById(free.vpn.unblock.proxy.blocked.websites.R.id.fragment_container))
        val extras = Bundle(); extras.putSerializable(strings.StringDecryptor.decrypt(5396109793898561069L),
            Server(2, "127.0.0.1", 1, "tcp", 5, false, "de", "Frankfurt", 60, false, "p"))
        a.restoreHomeFragment(extras, true); shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        val f2 = a.supportFragmentManager.findFragmentById(free.vpn.unblock.proxy.blocked.websites.R.id.fragment_container)
        println("after restore: " + f2 + " same=" + (f2 === f) + " loc=" + ((f2 as MainFragment).binding as FragmentMainBinding).locationTitle.text + " dialog=" + ShadowDialog.getLatestDialog())
        VpnStatusRegistry.updateStateString("NOPROCESS", "", 0, ConnectionLevel.LEVEL_DISCONNECTED)
        shadowOf(Looper.getMainLooper()).idle()
        println("disc: tvLog=" + b.tvLog.text + " connect=" + b.connect.text + " thread=" + f.uiTickThread)
        // rating screen
        val i = Intent(a, Disconnect_Feature::class.java).putExtra("name", "Frankfurt").putExtra("time", "Connected for 00:00:03")
        val d = Robolectric.buildActivity(Disconnect_Feature::class.java, i).setup().get()
        d.star3.performClick()
        assertEquals("Thanks For Your Rating", ShadowToast.getTextOfLatestToast())
        assertTrue(d.prefs!!.getBoolean("is_btn_clicked", false))
        assertEquals("Frankfurt", d.binding.name.text.toString())
        d.binding.back.performClick()
        assertTrue(d.isFinishing)
    }
}
