package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.TransactionEntity
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.Paginated
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.TransactionDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
) {
    /**
     * Result.Error messages are compared to this exact string; only an exact match takes the
     * cache-only path.
     */
    private val OFFLINE = "__offline__"

    /**
     * List transactions. Pending rows are merged into the result and a successful
     * server refresh updates the cache; when offline the cached rows are returned.
     */
    suspend fun transactions(
        type: String? = null, partyId: Int? = null, status: String? = null,
        from: String? = null, to: String? = null, perPage: Int = 30, search: String? = null,
        onCached: ((List<TransactionDto>) -> Unit)? = null,
    ): Result<Paginated<TransactionDto>> {
        // 1) Cache first (for instant UI).
        onCached?.let { cb ->
            session.businessIdBlocking()?.let { bid ->
                val cached = dao.transactionsOnce(bid)
                    .filter { type.isNullOrBlank() || it.type == type }
                    .map {
                        // The cache keeps only the party name, so cached rows carry party id 0.
                        TransactionDto(
                            id = it.id, type = it.type, invoiceNo = it.invoiceNo, date = it.date,
                            total = it.total, paid = it.paid, due = it.due,
                            party = it.partyName?.let { name -> PartyDto(id = 0, name = name) },
                        )
                    }
                // Fires only when a business id exists and the cache has rows of this type;
                // pending rows go first.
                if (cached.isNotEmpty()) cb(pendingRows(type) + patchTransactions(cached))
            }
        }
        // 2) Server refresh + cache write.
        val res = call { api.transactions(type, partyId, status, from, to, perPage, search,) }
        if (res is Result.Success) {
            session.businessIdBlocking()?.let { bid ->
                dao.upsertTransactions(res.data.data.map {
                    TransactionEntity(it.id, bid, it.type, it.invoiceNo, it.date, it.total, it.paid, it.due, it.party?.name)
                })
            }
            val paged = res.data
            return Result.Success(paged.copy(data = pendingRows(type) + patchTransactions(paged.data)))
        }
        // 3) Offline → cache-only.
        if ((res as Result.Error).message == OFFLINE) {
            // With no business id the offline error is returned as is.
            session.businessIdBlocking()?.let { bid ->
                val cached = dao.transactionsOnce(bid)
                    .filter { type.isNullOrBlank() || it.type == type }
                    .map {
                        TransactionDto(
                            id = it.id, type = it.type, invoiceNo = it.invoiceNo, date = it.date,
                            total = it.total, paid = it.paid, due = it.due,
                            party = it.partyName?.let { name -> PartyDto(id = 0, name = name) },
                        )
                    }
                val data = patchTransactions(cached); val pend = pendingRows(type)
                // Total counts cached rows only: 5 cached plus 2 pending gives total 5 and 7 rows.
                return Result.Success(Paginated(data = pend + data, total = data.size))
            }
        }
        // Errors other than offline pass through unchanged.
        return res
    }
}
