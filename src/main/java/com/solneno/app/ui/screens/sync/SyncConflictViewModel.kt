/*
 * Feeds the sync screen by merging repository flows for the pending count, conflicts and pending
 * records with a local message into one SyncUiState. Actions forward to the repository, then set a
 * message through tr. The UI clears that message with clearMessage once it has been shown.
 */
package com.solneno.app.ui.screens.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SyncConflictViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    private val _message = MutableStateFlow<String?>(null)

    // Pending parties and pending products shown together as one list.
    private val allRecords: Flow<List<PendingRecordEntity>> =
        combine(repo.pendingParties, repo.pendingProducts) { a, b -> a + b }

    /**
     * combine emits only after all four sources have emitted once, so the UI first sees the
     * default SyncUiState(). WhileSubscribed(5000) keeps the sources collected for five seconds
     * after the last collector leaves.
     */
    val state: StateFlow<SyncUiState> = combine(repo.pendingCount, repo.conflicts, allRecords, _message) { pending, conflicts, records, msg ->
        SyncUiState(pending = pending, conflicts = conflicts, records = records, message = msg)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SyncUiState())

    fun describe(item: PendingTransactionEntity): TransactionRequest? = repo.describePending(item)

    /**
     * The message is set only after retryConflict returns, so if it throws, the previous message
     * stays.
     */
    fun retry(id: Long): Job = viewModelScope.launch {
        repo.retryConflict(id)
        _message.value = tr("আবার চেষ্টা করা হচ্ছে…", "Retrying…")
    }

    fun drop(id: Long): Job = viewModelScope.launch {
        repo.dropConflict(id)
        _message.value = tr("লেনদেনটি বাতিল করা হয়েছে", "Transaction cancelled")
    }

    fun dropRecord(id: Long): Job = viewModelScope.launch {
        repo.dropRecord(id)
        _message.value = tr("সারিটি বাতিল করা হয়েছে", "Item cancelled")
    }

    fun syncNow() {
        repo.triggerSync()
        _message.value = tr("সিঙ্ক শুরু হয়েছে", "Sync started")
    }

    /**
     * Resetting to null matters because a StateFlow ignores a value equal to the current one.
     * Without it, the same text set twice in a row would not be shown again.
     */
    fun clearMessage() {
        _message.value = null
    }
}
