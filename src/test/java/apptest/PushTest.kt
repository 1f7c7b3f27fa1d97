/*
 * Drives the push path by starting the Messaging service with message extras, then checks the
 * notifications, the rows in the notifications table and the local broadcasts that result. Other
 * cases check that pushes leave notification 6 alone, and leave the VPN service's status
 * notification alone while connected. Notification 6 is posted either by NotificationHelper or by
 * the settings switch.
 */
package apptest

import allowedapps.SettingsFragment
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.TwoStatePreference
import app.helpers.AppPrefs
import app.helpers.NotificationHelper
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.services.Messaging
import free.vpn.unblock.proxy.blocked.websites.services.VPNService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest : ScreenTest() {
    private val manager get() = TestEnv.app.getSystemService(NotificationManager::class.java)!!
    /**
     * Counts local broadcasts with the messaging action; each test starts at zero because JUnit
     * builds a new instance per test.
     */
    private var broadcasts = 0

    @Before
    fun listen() = LocalBroadcastManager.getInstance(TestEnv.app).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
    }, IntentFilter("messaging_notification_action"))

    /** Delivers a message to Messaging as the system does (the start intent's extras are the message). */
    private fun push(vararg data: Pair<String, String>) {
        // startCommand runs onStartCommand with flags 0 and start id 1, handing the service an
        // intent whose extras are the message pairs.
        Robolectric.buildService(Messaging::class.java).create()
            .withIntent(Intent("com.google.firebase.MESSAGING_EVENT").putExtras(bundleOf(*data))).startCommand(0, 1)
        TestEnv.idle()
    }

    /**
     * The query runs on the IO dispatcher because Room refuses database access on the main thread;
     * use closes the cursor.
     */
    private fun rows(): List<String> = runBlocking(Dispatchers.IO) {
        AppDB.getInstance(TestEnv.app).openHelper.readableDatabase.query("SELECT title FROM notifications")
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
    }

    /** J17: a message is stored and shown; details opens MainActivity; delete removes its own row and notification. */
    @Test
    fun pushMessageIsStoredAndShown() {
        push("title" to "News", "body" to "New servers")
        TestEnv.waitUntil { manager.activeNotifications.isNotEmpty() }
        push("title" to "Later", "body" to "Maintenance")
        TestEnv.waitUntil { manager.activeNotifications.size == 2 }
        assertEquals(2, broadcasts)
        assertEquals(listOf("News", "Later"), rows())
        val n = manager.activeNotifications.single { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE) == "News" }.notification
        assertEquals("New servers", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The action order is delete, then details, which is why index 1 opens MainActivity and
        // index 0 deletes.
        assertEquals(listOf(R.string.delete, R.string.details).map { TestEnv.app.getString(it) }, n.actions.map { it.title.toString() })
        n.actions[1].actionIntent.send()
        TestEnv.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(TestEnv.app).nextStartedActivity.component?.className)
        n.actions[0].actionIntent.send()
        // Both the notification and its row must be gone before the remaining ones are checked.
        TestEnv.waitUntil { manager.activeNotifications.size == 1 && rows().size == 1 }
        assertEquals(listOf("Later"), rows())
        assertEquals("Later", manager.activeNotifications.single().notification.extras.getCharSequence(Notification.EXTRA_TITLE))
    }

    /** Without title and body nothing is stored or shown, yet each message is broadcast; pushes leave id 6 alone. */
    @Test
    fun incompleteMessagesAndPersistentNotification() {
        // Posts the persistent notification, id 6, before any push, so the pushes can be shown not
        // to replace it.
        NotificationHelper.showPersistentNotification(TestEnv.app, MainActivity::class.java)
        push("campaign" to "spring")
        push("title" to "Only a title")
        // Neither incomplete message was stored or shown, yet each was broadcast.
        assertEquals(2, broadcasts)
        push("title" to "T", "body" to "B")
        // Any notification other than 6 means the complete message has been shown.
        TestEnv.waitUntil { manager.activeNotifications.any { it.id != 6 } }
        assertEquals(listOf("T"), rows())
        assertEquals(3, broadcasts)
        assertNotNull(shadowOf(manager).getNotification(6))
    }

    /** A push that arrives while connected stays beside the status notification, which no row id can replace. */
    @Test
    fun pushWhileConnectedStays() {
        val stub = TestEnv.startStubs()
        TestEnv.storeServers(1)
        val screen = MainScreen()
        try {
            screen.connect()
            push("title" to "Flash sale", "body" to "Premium at half price today.")
            // The pushed message is expected under notification id 1.
            fun title() = shadowOf(manager).getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TITLE)
            TestEnv.waitUntil { title() == "Flash sale" }
            // Two more seconds of main-looper time let later status updates run, so a replacement
            // of id 1 would show here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals("Flash sale", title())
            assertNotNull(shadowOf(manager).getNotification(VPNService.NOTIFICATION_ID))
        } finally {
            // Runs even when an assertion fails, so the tunnel and the stub server do not outlive
            // the test.
            screen.service.get().disconnect()
            stub.stop()
        }
    }

    /** J18: the settings switch posts the ongoing notification 6 and, with the service stopped, cancels it. */
    @Test
    fun persistentNotificationSwitch() {
        // Stored as off first, so the first click turns the switch on and the second turns it off.
        AppPrefs.getPrefs().edit().putBoolean("persistent_notif", false).commit()
        TestEnv.wireService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.drawerSettings.performClick()
        TestEnv.idle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val switch = settings.findPreference<TwoStatePreference>("persistent_notif")!!
        switch.performClick()
        TestEnv.idle()
        val n = shadowOf(manager).getNotification(6)
        // The ongoing flag is set on notification 6.
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(TestEnv.app.getString(R.string.persistent_notif_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        switch.performClick()
        TestEnv.idle()
        // With no VPN connection started, turning the switch off removes notification 6.
        assertNull(shadowOf(manager).getNotification(6))
    }
}
