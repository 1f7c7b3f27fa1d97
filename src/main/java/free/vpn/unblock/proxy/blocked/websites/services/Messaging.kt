/*
 * Handles Firebase Cloud Messaging pushes. A message whose notification payload has both a title
 * and a body is saved to the app database and then posted as a system notification with delete,
 * details, dismiss and tap actions. Saving and posting run in a coroutine on the Default
 * dispatcher. A local broadcast goes out at once for every message, whether or not anything was
 * saved. The row id returned by the insert serves as both the notification id and the delete
 * action's request code, tying each notification to its stored row.
 */
package free.vpn.unblock.proxy.blocked.websites.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.helpers.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import free.vpn.unblock.proxy.blocked.websites.R
import free.vpn.unblock.proxy.blocked.websites.activities.MainActivity
import free.vpn.unblock.proxy.blocked.websites.data.db.AppDB
import free.vpn.unblock.proxy.blocked.websites.data.models.Notification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class Messaging : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages, and payloads missing a title or body, are neither stored nor shown.
        message.notification?.let { n ->
            if (n.title != null && n.body != null) {
                // A new scope is created for each message, not tied to the service's lifecycle, so
                // the database insert does not run on the calling thread.
                CoroutineScope(Dispatchers.Default).launch {
                    val notif = Notification().apply {
                        title = n.title
                        body = n.body
                        receiveTime = System.currentTimeMillis()
                    }
                    // The insert returns the new row's id as a Long. It is narrowed with toInt for
                    // the request code and the notification id.
                    val notifId = AppDB.getInstance(this@Messaging).notificationDao().insert(notif)

                    val context: Context = this@Messaging
                    // Both values were checked for null before the coroutine launched, so these
                    // assertions hold.
                    val title = n.title!!
                    val body = n.body!!
                    // Posts to the channel id push_notif. On Android 8 and later, that channel
                    // must exist for the notification to appear.
                    val builder = NotificationCompat.Builder(context, "push_notif")
                    val manager = NotificationManagerCompat.from(context)

                    val deleteLabel = context.getString(R.string.delete)
                    val deleteIntent = Intent(context, NotificationActionBroadcast::class.java)
                    // The row id travels with the intent, so the delete action refers to this
                    // notification's own row.
                    deleteIntent.putExtra("notif_id", notifId)
                    deleteIntent.action = "delete_notification_action"
                    val flags = NotificationHelper.NOTIFICATION_FLAGS
                    // Each PendingIntent here uses its own request code (0, 5, 7, and the row id for
                    // the delete action, so each notification deletes its own row).
                    val deletePending = PendingIntent.getBroadcast(context, notifId.toInt(), deleteIntent, flags)
                    val deleteAction = NotificationCompat.Action.Builder(0, deleteLabel, deletePending).build()

                    val dismissIntent = Intent(context, NotificationActionBroadcast::class.java)
                    dismissIntent.action = "dismiss_notification_action"
                    // The fixed request code 5 means every notification shares this one dismiss
                    // PendingIntent.
                    val dismissPending = PendingIntent.getBroadcast(context, 5, dismissIntent, flags)

                    val detailsLabel = context.getString(R.string.details)
                    val detailsIntent = Intent(context, MainActivity::class.java)
                    detailsIntent.action = "show_notification_action"
                    // Starts MainActivity in a fresh task and clears any existing one.
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    val detailsPending = PendingIntent.getActivity(context, 7, detailsIntent, flags)
                    val detailsAction = NotificationCompat.Action.Builder(0, detailsLabel, detailsPending).build()

                    builder.priority = NotificationCompat.PRIORITY_MAX
                    // The shown timestamp is zero rather than the receive time.
                    builder.setWhen(0L)
                    builder.setContentTitle(title)
                    builder.setContentText(body)
                    builder.setSmallIcon(R.drawable.ic_baseline_notifications_24)
                    builder.setOnlyAlertOnce(true)
                    builder.setOngoing(false)
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.app_icon))
                    builder.addAction(deleteAction)
                    builder.addAction(detailsAction)
                    builder.setContentIntent(
                        PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), flags)
                    )
                    builder.setDeleteIntent(dismissPending)
                    val notification = builder.build()
                    // Uses the same id as the delete request code, so each stored message gets its
                    // own notification slot.
                    manager.notify(notifId.toInt(), notification)

                    Logger.d("Notification received. id=$notifId")
                }
            }
        }

        // Sent for every incoming message, including ones that were not stored, and usually before
        // the coroutine has finished saving.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("messaging_notification_action"))
    }

    override fun onNewToken(token: String) {
        // The new token is neither stored nor sent anywhere here.
        Logger.d("Token changed")
    }
}
