package com.solneno.app.data.local

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

/**
 * The delegate keeps one store per process; a second DataStore on the same file name would
 * conflict.
 */
val Context.dataStore by preferencesDataStore(name = "solneno_session")

/** Synchronous locale read. Defaults to "bn". */
fun savedLocale(context: Context): String = runCatching {
    // Blocks the calling thread until the first read completes; any failure also yields "bn".
    runBlocking { context.dataStore.data.first()[SessionStore.Keys.LOCALE] ?: "bn" }
}.getOrDefault("bn")

/** Synchronous read of the alarm notifications toggle. Defaults to on. */
fun alarmNotifsEnabled(context: Context): Boolean = runCatching {
    runBlocking {
        // A missing key and a failed read both count as enabled.
        context.dataStore.data.first()[SessionStore.Keys.ALARM_NOTIFS] ?: true
    }
}.getOrDefault(true)
