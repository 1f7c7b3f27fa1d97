/*
 * Posts and cancels notifications by id through NotificationManagerCompat; the lint suppression
 * leaves any notification-permission check to the callers.
 */
package notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

class NotificationPoster(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    fun cancel(id: Int) = manager.cancel(id)

    @SuppressLint("MissingPermission")
    fun notify(id: Int, notification: Notification) = manager.notify(id, notification)
}
