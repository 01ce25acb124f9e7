/*
 * Handles push callbacks. onNewToken hands the token and the device model to the repository on an
 * IO scope and drops any failure. onMessageReceived reads title and body from the notification
 * part, falling back to the data part. It then makes sure the channel exists on Android 8 and
 * later, and posts a notification whose tap intent carries the data's "open" value.
 */
package com.solneno.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.solneno.app.MainActivity
import com.solneno.app.R
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Push (FCM): a new token registers this device on the server; a message posts a notification
 * whose tap opens MainActivity with the message's "open" screen.
 */
@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class)
class SolneNoMessagingService : Hilt_SolneNoMessagingService() {
    @Inject lateinit var repository: SolneNoRepository

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        // ব্যর্থ হলে পরের লগইনে আবার রেজিস্টার হবে
        scope.launch { runCatching { repository.registerDevice(token, Build.MODEL) } }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // With no title in either part, nothing is posted.
        val title = message.notification?.title ?: message.data["title"] ?: return
        val body = message.notification?.body ?: message.data["body"] ?: ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, tr("বিজ্ঞপ্তি", "Notifications"), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Time modulo 100000 gives a value from 0 to 99999; for example, a time ending in 12345 ms
        // gives 12345. It serves as both the notification ID and the PendingIntent request code,
        // so close messages get distinct intents. IDs repeat every 100 seconds, though, and a
        // repeat replaces the earlier notification.
        val id = (System.currentTimeMillis() % 100000).toInt()
        val open = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service; CLEAR_TOP reuses a
            // MainActivity already in the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("open", message.data["open"] ?: "notifications")
        }
        // IMMUTABLE is required on Android 12 and later; UPDATE_CURRENT refreshes the extras when
        // the request code is already in use.
        val pi = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notif = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        // Any exception from posting is dropped, so a failed notify does not crash the service.
        runCatching { NotificationManagerCompat.from(this).notify(id, notif) }
    }

    companion object {
        const val CHANNEL_ID = "solneno_push"
    }
}
