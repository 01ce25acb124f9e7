package com.solneno.app.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import com.solneno.app.R
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Schedules user-set NOTE reminders on-device so they fire at the exact time
 * (exact and allowed while idle when permitted) as a system notification.
 *
 * The per-note PendingIntent request code is the note id, so identical
 * PendingIntents can be re-created and replayed via [rescheduleAll].
 */
object NoteReminders {

    /** Parse the note `remind_at` ("YYYY-MM-DD HH:MM:SS" local TIMESTAMP). Null = unset. */
    fun parse(at: String?): Long? {
        if (at.isNullOrBlank()) return null
        // Patterns are tried in order and the first that parses wins. parse(String) reads from the
        // start and ignores trailing text, so a seconds-bearing value matched by the first pattern
        // drops anything after the seconds.
        for (pat in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")) {
            // A fresh formatter for each attempt. A parse failure just moves on to the next
            // pattern.
            try { SimpleDateFormat(pat, Locale.US).parse(at)?.time?.let { return it } } catch (_: Exception) {}
        }
        return null
    }

    private fun pending(ctx: Context, note: NoteDto): PendingIntent {
        val i = Intent(ctx, NoteAlarmReceiver::class.java).apply {
            putExtra("id", note.id)
            // A null title falls back to the first 40 characters of the body. A non-null blank
            // title is kept as is.
            putExtra("title", note.title ?: note.body.take(40))
            putExtra("body", note.body)
        }
        // The request code is the note id, so note ids must stay below PARTY_CODE_BASE or they
        // share a PendingIntent with a party reminder. FLAG_UPDATE_CURRENT swaps in the new
        // extras, and re-arming replaces the old alarm.
        return PendingIntent.getBroadcast(
            ctx, note.id, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Arm (or re-arm) one note's reminder; cancels it if unset or already past. */
    fun schedule(ctx: Context, note: NoteDto) {
        // Unset or unparseable clears any alarm armed earlier under this id.
        val t = parse(note.remindAt) ?: run { cancel(ctx, note.id); return }
        // A time at or before now is cancelled rather than armed, because AlarmManager fires past
        // times immediately.
        if (t <= System.currentTimeMillis()) { cancel(ctx, note.id); return }
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = pending(ctx, note)
        // On API 31+ without exact-alarm permission, it fires somewhere in t..t+10 min (600,000
        // ms). The SDK check short-circuits, so canScheduleExactAlarms is only called where it
        // exists.
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setWindow(AlarmManager.RTC_WAKEUP, t, 10 * 60_000L, pi)
        } else {
            @Suppress("DEPRECATION")
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, t, pi)
        }
    }

    /** Cancel a note's reminder. */
    fun cancel(ctx: Context, noteId: Int) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // PendingIntents match on request code and component, not extras, so this bare intent
        // finds the armed one.
        val pi = PendingIntent.getBroadcast(
            ctx, noteId, Intent(ctx, NoteAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        am.cancel(pi)
    }

    /** Re-arm all given note reminders. */
    fun rescheduleAll(ctx: Context, notes: List<NoteDto>) {
        // Listed notes that have no time or a past time get cancelled. Notes not in the list are
        // left alone.
        notes.forEach { schedule(ctx, it) }
    }

    // ── Party recovery reminders ────────────────────────────────────────────────
    // Local due-time notification for recovery (dues) reminders. Distinct
    // request-code band from notes so ids never collide.

    private const val PARTY_CODE_BASE = 900_000_000

    /** Parse a party reminder's `remind_at` ("YYYY-MM-DD[ HH:MM[:SS]]"). Null = unparseable. */
    fun parseParty(at: String?): Long? {
        if (at.isNullOrBlank()) return null
        // The seconds pattern must come before "HH:mm", or seconds would be silently dropped. A
        // date-only value means local midnight, which is often already past and then cancelled.
        for (pat in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            try { SimpleDateFormat(pat, Locale.US).parse(at)?.time?.let { return it } } catch (_: Exception) {}
        }
        return null
    }

    /** Human notification text for a recovery reminder. */
    private fun partyText(r: ReminderDto): Pair<String, String> {
        // Null or blank party name falls back to the generic label.
        val who = r.partyName?.takeIf { it.isNotBlank() } ?: tr("পার্টি", "Party")
        val title = tr("বাকি কালেকশন — $who", "Collection due — $who")
        // Zero or negative amount shows the reminder's message, or generic text if that is blank.
        val body = if (r.amount > 0) {
            tr("${r.amount.toBdt()} বাকি কালেকশনের সময় হয়েছে।",
               "Time to collect ${r.amount.toBdt()}.")
        } else {
            r.message?.takeIf { it.isNotBlank() } ?: tr("বাকির কথা মনে করিয়ে দেওয়ার সময় হয়েছে।",
                "Time to remind them about their dues.")
        }
        return title to body
    }

    private fun partyPending(ctx: Context, r: ReminderDto, title: String, body: String): PendingIntent {
        val i = Intent(ctx, NoteAlarmReceiver::class.java).apply {
            // For example, id 42 becomes 900000042. Ids must stay below 50,000,001 to keep clear
            // of the update-nudge codes from 950000001 up.
            putExtra("id", PARTY_CODE_BASE + r.id)   // distinct id space from notes
            putExtra("title", title)
            putExtra("body", body)
            // Only party alarms set "open". Note alarms carry no such extra.
            putExtra("open", "reminders")
        }
        return PendingIntent.getBroadcast(
            ctx, PARTY_CODE_BASE + r.id, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** (Re)arm one recovery reminder; cancels it if already sent, unparseable or past. */
    fun scheduleParty(ctx: Context, r: ReminderDto) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // An already-sent reminder must never fire.
        if (r.status == "sent") { cancelParty(ctx, r.id); return }
        val t = parseParty(r.remindAt)
        if (t == null || t <= System.currentTimeMillis()) { cancelParty(ctx, r.id); return }
        // The text is frozen into the extras now. Later changes to name or amount show only after
        // rescheduling.
        val (title, body) = partyText(r)
        val pi = partyPending(ctx, r, title, body)
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.setWindow(AlarmManager.RTC_WAKEUP, t, 10 * 60_000L, pi)
        } else {
            @Suppress("DEPRECATION")
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, t, pi)
        }
    }

    /** Cancel a recovery reminder. */
    fun cancelParty(ctx: Context, reminderId: Int) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The offset must match partyPending, or the cancel misses the armed alarm.
        am.cancel(
            PendingIntent.getBroadcast(
                ctx, PARTY_CODE_BASE + reminderId, Intent(ctx, NoteAlarmReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        )
    }

    /** Re-arm all recovery reminders from the given list. */
    fun rescheduleParties(ctx: Context, rows: List<ReminderDto>) {
        rows.forEach { scheduleParty(ctx, it) }
    }

    // ── Notification branding helpers ───────────────────────────────────────────
    // Each step is guarded so a decode failure on one source falls through to the
    // next instead of dropping the large icon.

    /** The packaged app logo drawable, or null if it can't be decoded here. */
    fun appLogoBitmap(ctx: Context): Bitmap? = try {
        // Null when the resource can't be decoded as a bitmap, so the chain moves on.
        BitmapFactory.decodeResource(ctx.resources, R.drawable.img_app_logo)
    } catch (_: Throwable) { null }

    /** The site logo saved to app-private storage, or null. */
    fun siteLogoBitmap(ctx: Context): Bitmap? = try {
        // Null when the file is absent.
        BitmapFactory.decodeFile(File(ctx.filesDir, "site-logo.png").absolutePath)
    } catch (_: Throwable) { null }

    /** The app's launcher icon rasterised to a 128x128 bitmap, or null. */
    fun launcherIconBitmap(ctx: Context): Bitmap? = try {
        val size = 128
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val drawable = ctx.packageManager.getApplicationIcon(ctx.packageName)
        // Drawable bounds start empty, and without them nothing is drawn.
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        bmp
    } catch (_: Throwable) { null }

    /**
     * The logo bitmap to use as a notification's large icon. Walks the chain —
     * packaged logo → stored site logo → rasterised launcher icon.
     */
    fun notificationLargeIcon(ctx: Context): Bitmap? =
        appLogoBitmap(ctx) ?: siteLogoBitmap(ctx) ?: launcherIconBitmap(ctx)
}
