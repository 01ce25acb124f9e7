package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.PhotoUrlDto
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    @ApplicationContext private val context: Context,
) {

    companion object {
    }

    // ---- Parties -------------------------------------------------------------

    // Applies queued offline edits and deletes to the server list and prepends the
    // queued offline creations that match the type and search filters.
    suspend fun mergePendingParties(base: List<PartyDto>, search: String?, type: String?): List<PartyDto> {
        // Without a business id no queued changes can be looked up, so the server list is returned
        // as is.
        val bizId = session.businessIdBlocking() ?: return base
        val edits = dao.editsFor("party_", bizId)
        val deletedIds = edits.filter { it.kind == "party_delete" }.map { it.targetId }.toSet()
        // Payloads that fail to decode are skipped rather than failing the list. If several edits
        // target one party, toMap keeps the last one in query order.
        val editMap = edits.filter { it.kind == "party_edit" }
            .mapNotNull { e -> runCatching { json.decodeFromString<PartyRequest>(e.payloadJson) }.getOrNull()?.let { e.targetId to it } }
            .toMap()
        // Deletes are dropped before edits are applied, so a party both edited and deleted offline
        // stays hidden. Edits replace only name, phone, address and type; balances keep the server
        // values.
        val merged = base
            .filter { it.id !in deletedIds }
            .map { p -> editMap[p.id]?.let { p.copy(name = it.name, phone = it.phone, address = it.address, type = it.type) } ?: p }
        // queued-offline creations
        val created = dao.recordsOnce("party", bizId)
            .filter { it.serverId == null }
            .mapNotNull { r -> runCatching { json.decodeFromString<PartyRequest>(r.payloadJson) }.getOrNull()
                ?.let { req -> PartyDto(id = r.tempId, name = req.name, phone = req.phone, address = req.address, type = req.type, openingBalance = req.openingBalance, balance = req.openingBalance) } }
            .filter { p -> (type.isNullOrBlank() || p.type == type) &&
                (search.isNullOrBlank() || p.name.contains(search, true) || (p.phone?.contains(search, true) == true)) }
        // Offline creations come first; their ids are temp ids and their balance equals the
        // opening balance.
        return created + merged
    }

    suspend fun createParty(body: PartyRequest): Result<PartyDto> {
        // A caller-supplied clientUuid is kept, so repeated calls queue the same identifier.
        val uuid = body.clientUuid ?: UUID.randomUUID().toString()
        val withUuid = body.copy(clientUuid = uuid)
        queueRecord("party", withUuid.name, json.encodeToString(withUuid), withUuid.clientUuid!!)
        notifyDataChanged(); SyncWorker.enqueueOnce(context, delayMinutes = 1)
        return Result.Error(tr("পার্টি সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Party saved — syncing shortly"))
    }

    suspend fun uploadPartyPhoto(partyId: Int, uriString: String): Result<PartyDto> =
        photoQueueable("party", partyId, uriString, { api.uploadPartyPhoto(partyId, it) }, tr("ইন্টারনেট নেই — ছবি সংরক্ষিত, সংযোগ এলে যাবে", "No internet — photo saved, will upload when online"))


    suspend fun uploadTransactionPhoto(transactionId: Int, uriString: String): Result<PhotoUrlDto> =
        photoQueueable("transaction", transactionId, uriString, { api.uploadTransactionPhoto(transactionId, it) }, tr("ইন্টারনেট নেই — ছবি সংরক্ষিত, সংযোগ এলে যাবে", "No internet — photo saved, will upload when online"))

}
