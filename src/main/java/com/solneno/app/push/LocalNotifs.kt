/*
 * Keeps a JSON array of LocalNotifDto entries in the app's files directory. Every public call
 * first goes through list, which drops entries older than 30 days and rewrites the file when
 * anything was dropped. Changes then go through save, which writes only the first CAP rows.
 * Because add inserts at index 0, the oldest entries are the ones cut once the store passes 30.
 */
package com.solneno.app.push

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Little on‑disk store of device‑local notifications (note/reminder alarm
 * firings). Capped at 30 entries total and any older than 30 days are dropped
 * on access.
 */
object LocalNotifs {
    private const val FILE = "local-notifications.json"
    private const val CAP = 30
    private val json = Json { ignoreUnknownKeys = true }

    // created_at is "yyyy-MM-dd HH:mm:ss" (device-local).
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    private fun file(ctx: Context) = File(ctx.filesDir, FILE)

    fun list(ctx: Context): List<LocalNotifDto> {
        // A missing, unreadable or malformed file is treated as an empty feed.
        val all = runCatching {
            json.decodeFromString(ListSerializer(LocalNotifDto.serializer()), file(ctx).readText())
        }.getOrDefault(emptyList())
        // 30 days is 2,592,000,000 ms, which is more than Int can hold, so the math stays in Long.
        val cutoff = System.currentTimeMillis() - 30L * 86_400_000L
        // A createdAt that fails to parse becomes time 0, so that entry is always dropped.
        val kept = all.filter { n ->
            val t = runCatching { fmt.parse(n.createdAt)?.time }.getOrNull() ?: 0L
            t >= cutoff
        }
        if (kept.size != all.size) save(ctx, kept)
        return kept
    }

    /**
     * Write failures are silently ignored.
     */
    private fun save(ctx: Context, rows: List<LocalNotifDto>) {
        runCatching {
            file(ctx).writeText(
                json.encodeToString(ListSerializer(LocalNotifDto.serializer()), rows.take(CAP)),
            )
        }
    }

    /** type: "note" | "due" (reminder). Newest first. */
    fun add(ctx: Context, title: String, body: String, type: String) {
        val rows = list(ctx).toMutableList()
        // An empty store gives id -1; with ids -1 and -3 present, the new id is -4.
        val id = (rows.minOfOrNull { it.id } ?: 0) - 1 // synthetic negative id
        val now = fmt.format(Date())
        rows.add(0, LocalNotifDto(id = id, title = title, body = body, type = type, createdAt = now, isRead = false))
        save(ctx, rows)
    }

    fun setRead(ctx: Context, id: Int) = save(ctx, list(ctx).map { if (it.id == id) it.copy(isRead = true) else it })

    fun markAllRead(ctx: Context) = save(ctx, list(ctx).map { it.copy(isRead = true) })
}
