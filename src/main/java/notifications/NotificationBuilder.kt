/*
 * Wraps NotificationCompat.Builder. Title, text and content intent go straight to the builder,
 * while the small icon and the flags collect in a plain Notification until build copies them over.
 * build ORs those flags onto whatever flags the built notification already has.
 */
package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    /** Holds the small icon and the flags that the built notification gets. */
    val notification = Notification()
    var contentIntent: PendingIntent? = null

    fun setTitle(title: String) {
        builder.setContentTitle(title)
    }

    fun setText(text: String) {
        builder.setContentText(text)
    }

    fun setFlag(flag: Int, on: Boolean) {
        // Sets or clears only the given bit; setFlag(FLAG_ONGOING_EVENT, false) leaves every other
        // flag as it was.
        notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
    }

    fun build(): Notification = builder.setSmallIcon(notification.icon).setContentIntent(contentIntent).build()
        .also { it.flags = it.flags or notification.flags }
}
