// Stand-in for Firebase Cloud Messaging (not served): FirebaseMessagingService, a Service handing each delivered
// message (the start intent's extras) to onMessageReceived, and RemoteMessage, read from a Bundle
// ("title" and "body" make its notification; with neither key it has none).
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        return START_NOT_STICKY
    }
}

class RemoteMessage(val data: Bundle) {
    val notification: Notification?
        get() = if (data.containsKey("title") || data.containsKey("body")) Notification(data.getString("title"), data.getString("body")) else null

    class Notification(val title: String?, val body: String?)
}
