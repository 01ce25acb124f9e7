package com.solneno.app

import android.os.Looper
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solneno.app.sync.SyncWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * The app's SyncWorker, built by its own Hilt worker factory, run once (pushes the outbox) until [sent]
 * holds. The queued work waits on a delay Robolectric's clock never reaches, so flow tests run it here.
 * It runs off the main thread while the test keeps the main looper turning (it needs the looper, and the
 * app's queued DataStore writes run on it); then its cache refresh is given time to end, so no work of
 * this test outlives it.
 */
fun AppHarness.runSync(sent: () -> Boolean) {
    val app = compose.activity.application as SolneNoApplication
    val exec = Executors.newSingleThreadExecutor()
    val params = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec,
        Dispatchers.Default, WorkManagerTaskExecutor(exec), Configuration.Builder().build().workerFactory,
        { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
    )
    val worker = app.workerFactory.createWorker(app, SyncWorker::class.java.name, params) as CoroutineWorker
    val run = CoroutineScope(Dispatchers.IO).launch { worker.doWork() }
    compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); sent() }
    runCatching { compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); run.isCompleted } }
}
