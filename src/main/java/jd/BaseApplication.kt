/*
 * Application base that subclasses build with their activity class and two debug switches.
 * onCreate publishes the application as App.instance first, makes sure the process lifecycle is
 * initialized, then plants the debug log tree, applies the stored display mode and registers three
 * notification channels. Notifications must be built with one of these channel ids, as the VPN
 * service does with "vpn_status".
 */
package jd

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.helpers.AppPrefs
import app.helpers.ThemeHelper
import base.App
import free.vpn.unblock.proxy.blocked.websites.R
import kd.AppConfig
import timber.log.Timber

// Base Application: context holder, logging, stored display mode, notification channels.
open class BaseApplication<A : Activity>(
    val activityClass: Class<A>,
    val showAdsInDebug: Boolean,
    val logInDebug: Boolean
) : android.app.Application() {

    override fun onCreate() {
        // Set before super.onCreate, so code that runs during the rest of startup can already
        // reach the application.
        App.instance = this
        super.onCreate()
        // The startup provider (ProcessLifecycleOwner) may not have run yet, e.g. under Robolectric.
        if (!AppInitializer.getInstance(this).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            InitializationProvider().attachInfo(this, null)
        }
        // Only debug builds that ask for logging plant a tree; with no tree planted, Timber writes
        // nothing.
        if (AppConfig.isDebug && logInDebug) {
            Timber.plant(Timber.DebugTree())
        }
        ThemeHelper.applyTheme(AppPrefs.getDisplayMode())
        // Channels exist only from Android O on. IMPORTANCE_LOW keeps the persistent and status
        // notifications from making a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel("push_notif", getString(R.string.channel_push), NotificationManager.IMPORTANCE_DEFAULT))
            manager.createNotificationChannel(NotificationChannel("persistent_notif", getString(R.string.channel_persistent), NotificationManager.IMPORTANCE_LOW))
            manager.createNotificationChannel(NotificationChannel("vpn_status", getString(R.string.channel_vpn_status), NotificationManager.IMPORTANCE_LOW))
        }
    }
}
