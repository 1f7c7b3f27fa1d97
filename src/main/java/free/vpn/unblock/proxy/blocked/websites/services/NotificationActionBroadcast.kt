package free.vpn.unblock.proxy.blocked.websites.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import kotlin.concurrent.thread

/** Handles the push notification's actions: delete removes its stored row and the notification, dismiss removes the notification. */
class NotificationActionBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notifId = intent.getLongExtra("notif_id", -1L)
        when (intent.action) {
            "delete_notification_action" -> {
                NotificationManagerCompat.from(context).cancel(notifId.toInt())
                val pending = goAsync()
                // Room refuses the main thread.
                thread {
                    AppDB.getInstance(context).notificationDao().deleteById(notifId)
                    pending?.finish()
                }
            }
            "dismiss_notification_action" -> if (notifId != -1L) NotificationManagerCompat.from(context).cancel(notifId.toInt())
        }
    }
}
