/*
 * When a nudge alarm fires, this receiver reads back the hour, request code and version that
 * UpdateNudges packed into the intent, and re-arms that same slot. It then posts an update
 * notification. On Android 13 and later it stops after re-arming if notification permission is
 * missing. The slot's request code is used both for the tap PendingIntent and as the notification
 * id, so each slot replaces only its own earlier notification.
 */
package com.solneno.app.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solneno.app.MainActivity
import com.solneno.app.R
import com.solneno.app.ui.theme.tr

/**
 * Fires at each scheduled nudge time: re-arms itself for the next day and posts
 * a system update notification.
 */
class UpdateNudgeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The defaults 10 and 950_000_001 match the first UpdateNudges slot, so an intent without
        // extras is handled as the 10:00 nudge.
        val hour = intent.getIntExtra("hour", 10)
        val requestCode = intent.getIntExtra("requestCode", 950_000_001)
        // A missing version becomes empty, which picks the generic body text below.
        val latest = intent.getStringExtra("latest") ?: ""

        // Re-arm for tomorrow first so an early return below never breaks the daily cadence.
        UpdateNudges.rearm(context, hour, requestCode, latest)

        if (Build.VERSION.SDK_INT >= 33) {
            val granted = ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) return
        }

        val title = tr("অ্যাপ আপডেট এসেছে 🔄", "App update available")
        val body = if (latest.isNotBlank())
            tr("সর্বশেষ সংস্করণ $latest এসেছে — অ্যাপ চালিয়ে যেতে আপডেট করুন।",
                "Version $latest is out — update the app to continue.")
        else
            tr("অ্যাপের নতুন সংস্করণ এসেছে — আপডেট করুন।",
                "A new version of the app is out — please update.")

        // One local notification entry per nudge fired.
        LocalNotifs.add(context, title, body, "update")

        // The channel id is shared with NoteAlarmReceiver, so update nudges use the note-alarm
        // channel and its sound settings.
        if (Build.VERSION.SDK_INT >= 26) {
            val ch = NotificationChannel(
                NoteAlarmReceiver.ALARM_CHANNEL_ID,
                tr("নোট ও রিমাইন্ডার অ্যালার্ম", "Note & reminder alarms"),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = tr("নির্ধারিত সময়ে নোট ও রিমাইন্ডারের শব্দসহ বিজ্ঞপ্তি",
                    "Scheduled note and reminder alerts with sound")
                // Creating a channel whose id already exists keeps the user's current settings, so
                // this runs harmlessly on every fire and the sound and vibration apply only the
                // first time.
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
                enableVibration(true)
            }
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(ch)
        }

        val open = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
            // replaces any existing app task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("open", "update")
        }
        val pi = PendingIntent.getActivity(
            context, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val built = NotificationCompat.Builder(context, NoteAlarmReceiver.ALARM_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setLargeIcon(NoteReminders.notificationLargeIcon(context))
            .setContentTitle(title).setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true).setContentIntent(pi)
            .build()
        // The id is 950000001 or 950000002, so the two daily slots never overwrite each other.
        NotificationManagerCompat.from(context).notify(requestCode, built)
    }
}
