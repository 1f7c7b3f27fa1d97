package apptest

import allowedapps.AllowedAppsFragment
import allowedapps.MainFragment
import allowedapps.ServersFragment
import allowedapps.SettingsFragment
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.view.GravityCompat
import app.helpers.AppPrefs
import core.VpnStatusRegistry
import databinding.FragmentMainBinding
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.Disconnect_Feature
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import free.vpn.unblock.proxy.blocked.websites.services.VPNService
import stubserver.StubServers

/** The main screen as the user reaches it: the service wired, MainActivity started, its home fragment shown. */
class MainScreen(val service: ServiceController<VPNService> = TestEnv.wireService()) {
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val home get() = activity.supportFragmentManager.findFragmentByTag(MainActivity.HOME) as MainFragment
    val views get() = home.binding as FragmentMainBinding
    val shown get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    init {
        opened.add(this)
        TestEnv.waitUntil { home.isResumed && home.vpnService != null && views.locationTitle.text.isNotEmpty() }
    }

    /** Taps connect and waits for the tunnel to the stub endpoint to come up. */
    fun connect() {
        ShadowVpnService.setPrepareResult(null)
        views.connect.performClick()
        TestEnv.deliverStarts(service)
        TestEnv.waitUntil { VpnStatusRegistry.isConnected() && views.info.isShown }
    }
}

/** Lays the list out and returns the row at [position]. */
fun rowAt(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 4000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

val opened = ArrayList<MainScreen>()

/** Tests that open the main screen: each ends its activities, so no window outlives its test. */
abstract class ScreenTest : AppTest() {
    @After
    fun closeScreens() {
        opened.forEach { runCatching { it.controller.pause().stop().destroy() } }
        opened.clear()
    }
}

fun resId(v: ImageView) = shadowOf(v.drawable).createdFromResId

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ScreenTest() {
    private var stub: StubServers? = null

    @After
    fun stopStubs() { stub?.stop() }

    private fun storeServer(id: Int) {
        stub = TestEnv.startStubs()
        TestEnv.storeServers(id)
    }

    /** J5: the stored server shows, disconnected; the drawer button opens the drawer; its items open the three screens. */
    @Test
    fun mainScreenShowsStoredServerAndDrawerOpensScreens() {
        storeServer(2)
        val s = MainScreen()
        assertEquals("Germany", s.views.locationTitle.text.toString())
        assertEquals(s.activity.getString(R.string.not_connected), s.views.tvLog.text.toString())
        assertEquals(s.activity.getString(R.string.connect), s.views.connect.text.toString())
        val drawer = s.activity.binding.drawerLayout
        s.activity.binding.drawerButton.performClick()
        TestEnv.waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        for ((item, screen) in listOf(s.activity.binding.drawerServers to ServersFragment::class.java,
                s.activity.binding.drawerAllowedApps to AllowedAppsFragment::class.java,
                s.activity.binding.drawerSettings to SettingsFragment::class.java)) {
            item.performClick()
            TestEnv.idle()
            assertEquals(screen, s.shown.javaClass)
            s.activity.onBackPressedDispatcher.onBackPressed()
            TestEnv.idle()
            assertTrue(s.shown is MainFragment)
        }
    }

    /** J5 rule: with no stored id, or one the database doesn't hold, the auto entry is selected. */
    @Test
    fun noOrUnknownStoredServerSelectsAuto() {
        val none = MainScreen()
        assertEquals(none.activity.getString(R.string.auto), none.views.locationTitle.text.toString())
        AppPrefs.getPrefs().edit().putInt(AppPrefs.KEY_SERVER_ID, 42).commit()
        val unknown = MainScreen(none.service)
        assertTrue(unknown.home.selectedServer.isAuto)
        assertEquals(none.activity.getString(R.string.auto), unknown.views.locationTitle.text.toString())
    }

    /** J10: while connected the info button opens the panel with the close icon; a second tap closes it. */
    @Test
    fun infoButtonOpensAndClosesPanel() {
        storeServer(2)
        val s = MainScreen()
        s.connect()
        val panel = s.views.infoLayout.root
        assertFalse(panel.isShown)
        s.views.info.performClick()
        assertTrue(panel.isShown)
        assertEquals(R.drawable.ic_baseline_close_24, resId(s.views.info))
        s.views.info.performClick()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(R.drawable.ic_baseline_error_24, resId(s.views.info))
        s.home.stopVpn()
    }

    /** J19: name and time show; a star stores the rating flag, marks the stars and thanks; back leaves. */
    @Test
    fun ratingScreenStoresRatingAndGoesBack() {
        val intent = Intent(TestEnv.app, Disconnect_Feature::class.java).putExtra("name", "Germany").putExtra("time", "00:01:02")
        val a = Robolectric.buildActivity(Disconnect_Feature::class.java, intent).setup().get()
        assertEquals("Germany", a.binding.name.text.toString())
        assertEquals("00:01:02", a.binding.time.text.toString())
        a.binding.star3.performClick()
        assertTrue(AppPrefs.getPrefs().getBoolean("is_btn_clicked", false))
        assertEquals(R.drawable.rate_ic_yellow_selected, resId(a.binding.star1))
        for (star in listOf(a.binding.star2, a.binding.star3, a.binding.star4, a.binding.star5))
            assertEquals(R.drawable.rate_ic_star_yellow, resId(star))
        assertEquals("Thanks For Your Rating", ShadowToast.getTextOfLatestToast())
        a.binding.back.performClick()
        assertTrue(a.isFinishing)
    }
}
