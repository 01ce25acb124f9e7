package com.solneno.app.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar

/**
 * Schedules daily "update the app" notifications at 10 AM and 6 PM. Uses exact
 * alarms (with an inexact fallback, mirroring [NoteReminders]) and re-arms itself
 * each fire in [UpdateNudgeReceiver] so the nudges continue daily.
 *
 * Request codes 950000001 (10:00) / 950000002 (18:00) live in their own id band,
 * so they never collide with note reminders or party reminders.
 */
object UpdateNudges {

    /**
     * Hour to request code. Each code must be unique, because it is the alarm key, the
     * PendingIntent key and the notification id.
     */
    private val SLOTS = listOf(10 to 950_000_001, 18 to 950_000_002)

    /** Next occurrence of [hour]:00 — today if still in the future, else tomorrow. */
    private fun nextAt(hour: Int): Long {
        // For example, at 14:30 hour 10 gives tomorrow 10:00, and hour 18 gives today 18:00.
        val cal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Equal counts as past. The receiver re-arms at or after the slot time, so it always lands
        // on the next day, even when the inexact window delays it up to 10 minutes.
        if (cal.timeInMillis <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_YEAR, 1)
        return cal.timeInMillis
    }

    private fun pending(ctx: Context, hour: Int, requestCode: Int, latest: String): PendingIntent {
        val i = Intent(ctx, UpdateNudgeReceiver::class.java).apply {
            putExtra("hour", hour)
            putExtra("requestCode", requestCode)
            // "latest" is carried through every re-arm unchanged until schedule passes a new
            // value.
            putExtra("latest", latest)
        }
        // The same request code with FLAG_UPDATE_CURRENT makes each re-arm replace that slot's
        // pending alarm, never stack a second one.
        return PendingIntent.getBroadcast(
            ctx, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Arm one slot for its next occurrence (exact when allowed, inexact otherwise). */
    fun rearm(ctx: Context, hour: Int, requestCode: Int, latest: String) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = pending(ctx, hour, requestCode, latest)
        val t = nextAt(hour)
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setWindow(AlarmManager.RTC_WAKEUP, t, 10 * 60_000L, pi)
        } else {
            @Suppress("DEPRECATION")
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, t, pi)
        }
    }

    /** Arm both 10 AM and 6 PM nudges. */
    fun schedule(ctx: Context, latest: String) {
        SLOTS.forEach { (hour, code) -> rearm(ctx, hour, code, latest) }
    }

    /** Cancel both nudge slots. */
    fun cancel(ctx: Context) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancel matches on request code and receiver component only, so the bare intent suffices.
        SLOTS.forEach { (_, code) ->
            am.cancel(PendingIntent.getBroadcast(
                ctx, code, Intent(ctx, UpdateNudgeReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            ))
        }
    }
}
