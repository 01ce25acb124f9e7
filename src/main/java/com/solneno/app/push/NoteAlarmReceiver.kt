/*
 * Handles an alarm broadcast and turns it into a notification. It reads the id, title, body and
 * open extras, and stops if alarm notifications are disabled or, on API 33+, notification
 * permission is missing. Otherwise it records the firing in LocalNotifs, creates the alarm channel
 * and posts a notification. Tapping that notification restarts MainActivity with the same open
 * extra.
 */
package com.solneno.app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solneno.app.MainActivity
import com.solneno.app.R
import com.solneno.app.data.local.alarmNotifsEnabled
import com.solneno.app.ui.theme.tr

/**
 * Receives a scheduled note/reminder alarm, records it in the device-local
 * feed and posts the notification on a high‑importance, sound‑enabled channel.
 */
class NoteAlarmReceiver : BroadcastReceiver() {
    companion object {
        const val ALARM_CHANNEL_ID = "solneno_alarms"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Local alarm notifications can be switched off entirely.
        if (!alarmNotifsEnabled(context)) return
        // With no id extra, it falls back to the current millis mod 100000, a value in 0..99999.
        // The id serves as both the PendingIntent request code and the notification id.
        val id = intent.getIntExtra("id", (System.currentTimeMillis() % 100000).toInt())
        val title = intent.getStringExtra("title") ?: tr("নোট-রিমাইন্ডার", "Note reminder")
        val body = intent.getStringExtra("body") ?: ""
        // An open of "reminders" is stored in the feed as type "due"; any other value, including
        // the default "notes", is stored as "note".
        val open = intent.getStringExtra("open") ?: "notes"

        // This check runs before LocalNotifs.add, so alarms that fire without permission are never
        // recorded in the feed.
        if (Build.VERSION.SDK_INT >= 33 &&
            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) return

        // Record that this alarm fired (device-local, 30-cap/30-day).
        LocalNotifs.add(context, title, body, if (open == "reminders") "due" else "note")

        // The channel is created on every alarm, because the channel must exist before notify is
        // called on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH so the alarm heads‑up‑pops and plays with its sound.
            val ch = NotificationChannel(
                ALARM_CHANNEL_ID,
                tr("নোট ও রিমাইন্ডার অ্যালার্ম", "Note & reminder alarms"),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = tr("নির্ধারিত সময়ে নোট ও রিমাইন্ডারের শব্দসহ বিজ্ঞপ্তি",
                    "Scheduled note and reminder alerts with sound")
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
                enableVibration(true)
            }
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(ch)
        }

        // On API 26+ the channel owns the sound; older versions set it on the notification.
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TASK replaces
        // any existing app task.
        val launch = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("open", open)
        }
        // IMMUTABLE is required on API 31+. UPDATE_CURRENT refreshes the open extra on an existing
        // PendingIntent with the same request code.
        val pi = PendingIntent.getActivity(
            context,
            id,
            launch,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // The vibrate pattern means no delay, a 400 ms buzz, a 250 ms pause, then another 400 ms
        // buzz. The sound is set here only below API 26.
        val notif = NotificationCompat.Builder(context, ALARM_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setLargeIcon(NoteReminders.notificationLargeIcon(context))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) alarmSound else null)
            .setVibrate(longArrayOf(0, 400, 250, 400))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()

        // Posting with an id that is already showing replaces that notification.
        NotificationManagerCompat.from(context).notify(id, notif)
    }
}
