/*
 * Boots the app: once Hilt has injected its fields it restores the saved language and starts
 * background sync, and it gives WorkManager the injected worker factory.
 */
package com.solneno.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.savedLocale
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.AppLang
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@HiltAndroidApp
class SolneNoApplication : Hilt_SolneNoApplication(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    // reconnect = স্বয়ংক্রিয় sync
    @Inject lateinit var connectivity: ConnectivityObserver
    /**
     * SupervisorJob keeps one failed child from cancelling the others in this app-wide scope.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .apply {
                // Before injection has run the field is unset, so WorkManager gets its default
                // factory instead of a lateinit crash.
                if (::workerFactory.isInitialized) setWorkerFactory(workerFactory)
            }
            .build()

    override fun onCreate() {
        // Injection happens in this call, so connectivity is usable only after it.
        super.onCreate()
        // সংরক্ষিত ভাষা প্রয়োগ
        runCatching {
            AppLang.current = savedLocale(this)
        }
        SyncWorker.enqueuePeriodic(this)   // অফলাইন offline-queue ব্যাকগ্রাউন্ডে sync
        connectivity.autoSyncOnReconnect(appScope)  // অনলাইনে ফিরলে তৎক্ষণাৎ sync
    }
}
