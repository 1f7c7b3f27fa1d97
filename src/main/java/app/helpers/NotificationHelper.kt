/*
 * Builds the texts, icon and persistent notification that show the connection state. getFlagIcon,
 * getStatusText and getStateText map a Server and a ConnectionLevel to resources, and a null
 * server counts as still preparing or connecting. showPersistentNotification reads a stored
 * boolean and either cancels or posts an ongoing notification under id 6, which opens the given
 * activity when tapped.
 */
package app.helpers

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import countries.CountryResources
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.data.models.Server
import notifications.NotificationBuilder
import notifications.NotificationPoster
import strings.StringDecryptor
import core.ConnectionLevel as ConnectionState
import java.util.Locale

object NotificationHelper {

    /**
     * FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 or higher must set a mutability
     * flag, so it is added whenever the device supports it.
     */
    @JvmField
    val NOTIFICATION_FLAGS: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    fun getFlagIcon(ctx: Context, server: Server?) : Int {
        // A null server gives 0, which is not a valid resource id, and a country with no flag
        // falls back to the app icon.
        if(server == null) return 0
        return CountryResources.getFlagResId(ctx, server.countryCode).let {
            if(it != 0) it else R.drawable.app_icon
        }
    }

    fun getStatusText(ctx: Context, state: ConnectionState, server: Server?, timeRemaining: Long): String {
        if(server == null) return ctx.getString(R.string.preparing_to_connect)
        return when(state) {
            ConnectionState.LEVEL_NONETWORK -> ctx.getString(R.string.persistent_notif_text)
            ConnectionState.LEVEL_CONNECTED -> {
                // A remaining time of exactly 0 shows you_safe instead of a timer.
                if(timeRemaining == 0L)
                    ctx.getString(R.string.you_safe)
                else {
                    // For example, 3,725,000 ms is 3725 s, which gives hours 1, minutes 62 % 60 =
                    // 2 and seconds 5, so the text is "01:02:05". Hours are not capped at 24.
                    val remainingSeconds = timeRemaining.div(1000)
                    val hours = remainingSeconds.div(3600)
                    val minutes = (remainingSeconds.div(60)).rem(60)
                    val seconds = remainingSeconds.rem(60)
                    val remainingText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    ctx.getString(R.string.disconnect_in, remainingText)
                }
            }
            // Auth failure reuses the preparing text, and every other level shows connecting_to
            // with the server's country name.
            ConnectionState.LEVEL_AUTH_FAILED -> ctx.getString(R.string.preparing_to_connect)
            else -> ctx.getString(R.string.connecting_to, CountryResources.getCountryName(AppPrefs.getStringF(), server.countryCode))
        }
    }

    fun getStateText(ctx: Context, state: ConnectionState, server: Server?): String {
        if(server == null) return ctx.getString(R.string.state_connecting)
        return when(state) {
            ConnectionState.LEVEL_CONNECTED -> ctx.getString(R.string.connected_to, CountryResources.getCountryName(AppPrefs.getStringF(), server.countryCode))
            ConnectionState.LEVEL_NONETWORK -> ctx.getString(R.string.state_disconnected)
            else -> ctx.getString(R.string.state_connecting)
        }
    }

    @SuppressLint("MissingPermission")
    fun showPersistentNotification(ctx: Context, activityClass: Class<*>){
        val notificationsManager = NotificationPoster(ctx)
        // The stored flag defaults to true, so the notification is posted until it is explicitly
        // turned off.
        if(!AppPrefs
                .getPrefs()
                .getBoolean(StringDecryptor.decrypt(5396099790919728685L), true)){
            notificationsManager.cancel(6)
        } else {
            val notificationBuilder = NotificationBuilder(ctx, "persistent_notif")
            val notificationIntent = Intent(ctx, activityClass)
            // Request code 0 and FLAG_UPDATE_CURRENT make later calls reuse and update the same
            // PendingIntent.
            val pendingNotificationIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, NOTIFICATION_FLAGS)
            notificationBuilder.setTitle(ctx.getString(R.string.persistent_notif_title))
            notificationBuilder.setText(ctx.getString(R.string.persistent_notif_text))
            notificationBuilder.notification.icon = R.drawable.ic_baseline_notifications_24
            notificationBuilder.contentIntent = pendingNotificationIntent
            // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it
            // away.
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
            val notification = notificationBuilder.build()
            // Uses the same id 6 as the cancel branch.
            notificationsManager.notify(6, notification)
        }
    }
}
