package com.solneno.app.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.SolneNoRepository
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.coroutineScope

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val dao: SolneNoDao,
    // Lazy: the repository is only constructed when the worker body runs.
    private val repoLazy: Lazy<SolneNoRepository>,
) : CoroutineWorker(appContext, params) {

    private suspend fun refreshCache(full: Boolean = false) {
        val repo = repoLazy.get()
        coroutineScope { repo }
        try {
            val age = repo.cacheAge()
            // 6 * 60 * 60 * 1000L is 21,600,000 ms, six hours; an older cache or a full request
            // triggers preloadAll.
            if (full || age > 6 * 60 * 60 * 1000L) repo.preloadAll()   // değişiklikler + 6 saatlik tam tazeleme
        } catch (_: Throwable) {}
    }

    // Bir kuyruk satırının gövdesindeki geçici (negatif) yerel id'leri
    // sunucu id'sine çevirir.
    // Null dönerse id'ler henüz çözümlenemedi.
    private suspend fun resolveTempIds(body: com.solneno.app.data.remote.dto.TransactionRequest):
        com.solneno.app.data.remote.dto.TransactionRequest? {
        var out = body
        val pid = out.partyId
        if (pid != null && pid < 0) {
            val server = dao.recordByTempId(pid)?.serverId ?: return null
            out = out.copy(partyId = server)
        }
        // Without items, only the party id needed resolving.
        val items = out.items ?: return out
        // When no product id is negative, the item list is not copied; null ids count as 0.
        if (items.none { (it.productId ?: 0) < 0 }) return out
        out = out.copy(items = items.map { it ->
            val prodId = it.productId
            if (prodId != null && prodId < 0) {
                // A negative product id with no serverId yet aborts the whole body with null, so
                // no partly resolved request is returned.
                val server = dao.recordByTempId(prodId)?.serverId ?: return null
                it.copy(productId = server)
            } else it
        })
        return out
    }

}
