package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.NameRequest
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.ReminderEditRequest
import com.solneno.app.data.remote.dto.ReminderRequest
import com.solneno.app.data.remote.dto.ReminderSendDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UnitRequest
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    // Encodes and decodes the payloads of queued offline records.
    private val json: Json,
) {
    companion object

    /**
     * A negative id takes the queued-record path: the stored payload is rewritten with the new
     * name and no api call is made. A null result from patchQueuedRecord becomes an error.
     */
    suspend fun updateBrand(id: Int, name: String): Result<BrandDto> = if (id < 0) {
        val payload = json.encodeToString(NameRequest.serializer(), NameRequest(name))
        patchQueuedRecord<BrandDto>(id, payload, name)
            ?: Result.Error(tr("অপেক্ষমাণ ব্র্যান্ডটি আর নেই", "The pending brand no longer exists"))
    } else {
        queueable({ api.updateBrand(id, NameRequest(name)) }, "brand_edit", name,
            { json.encodeToString(NameRequest.serializer(), NameRequest(name)) }, NameRequest(name),
            tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online",
            ), tempId = id)
    }

    /**
     * A negative id only drops the queued record and reports success without checking whether one
     * was found.
     */
    suspend fun deleteBrand(id: Int): Result<Unit> = if (id < 0) {
        dropQueuedRecord(id)
        Result.Success(Unit)
    } else {
        queueable({ api.deleteBrand(id) }, "brand_delete",
            tr("মুছে ফেলা — ব্র্যান্ড #${bnNum(id)}", "Delete — brand #$id"),
            { "{}" }, Unit,
            tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ), tempId = id)
    }

    suspend fun createUnit(name: String, shortName: String): Result<UnitDto> = queueable(
        block = { api.createUnit(UnitRequest(name, shortName)) },
        kind = "unit",
        name = name,
        encode = { json.encodeToString(UnitRequest.serializer(), it) },
        body = UnitRequest(name, shortName),
        message = tr(
            "ইন্টারনেট নেই — ইউনিট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — unit saved, will sync when online",
        ),
    )

    suspend fun updateUnit(id: Int, name: String, shortName: String): Result<UnitDto> =
        if (id < 0) {
            val payload = json.encodeToString(UnitRequest.serializer(), UnitRequest(name, shortName))
            patchQueuedRecord<UnitDto>(id, payload, name)
                ?: Result.Error(tr("অপেক্ষমাণ ইউনিটটি আর নেই", "The pending unit no longer exists"))
        } else {
            queueable({ api.updateUnit(id, UnitRequest(name, shortName)) }, "unit_edit", name,
                { json.encodeToString(UnitRequest.serializer(), it) }, UnitRequest(name, shortName),
                tr(
                    "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — change saved, will sync when online",
                ), tempId = id)
        }

    suspend fun deleteUnit(id: Int): Result<Unit> = if (id < 0) {
        dropQueuedRecord(id)
        Result.Success(Unit)
    } else {
        queueable({ api.deleteUnit(id) }, "unit_delete",
            tr("মুছে ফেলা — ইউনিট #${bnNum(id)}", "Delete — unit #$id"),
            { "{}" }, Unit,
            tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ), tempId = id)
    }

    // Reminders still waiting in the offline queue are listed first, marked "pending";
    // queued rows whose payload cannot be decoded are skipped.
    suspend fun reminders(): Result<List<ReminderDto>> {
        val base = cached("reminders", ListSerializer(ReminderDto.serializer())) { api.getReminders() }
        // A failed or non-success base result is returned unchanged, so queued reminders are not
        // shown without it.
        if (base !is Result.Success) return base
        val queued = pendingKind("reminder").map { entity ->
            runCatching {
                json.decodeFromString(ReminderRequest.serializer(), entity.payloadJson)
            }.getOrNull()?.let { payload ->
                ReminderDto(
                    id = entity.tempId,
                    partyId = payload.partyId,
                    remindAt = payload.remindAt,
                    amount = payload.amount ?: 0.0,
                    channel = payload.channel,
                    message = payload.message,
                    status = "pending",
                )
            }
        }.filterNotNull()
        // With nothing queued, the cached result is returned as is rather than wrapped again.
        return if (queued.isEmpty()) base else Result.Success(queued + base.data)
    }

    suspend fun createReminder(body: ReminderRequest): Result<ReminderDto> = queueable(
        block = { api.createReminder(body) },
        kind = "reminder",
        name = tr("রিমাইন্ডার — ${body.remindAt}", "Reminder — ${body.remindAt}"),
        encode = { json.encodeToString(ReminderRequest.serializer(), it) },
        body = body,
        message = tr(
            "ইন্টারনেট নেই — রিমাইন্ডার সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — reminder saved, will sync when online",
        ),
    )

    /**
     * Send, edit and delete use call, not queueable, so no offline record is created for them.
     */
    suspend fun sendReminder(id: Int): Result<ReminderSendDto> = call { api.sendReminder(id) }

    suspend fun updateReminder(id: Int, body: ReminderEditRequest): Result<ReminderDto> =
        call { api.updateReminder(id, body) }

    suspend fun deleteReminder(id: Int): Result<Unit> = call { api.deleteReminder(id) }

    suspend fun createWarehouse(body: WarehouseRequest): Result<WarehouseDto> {
        // Give the request a client_uuid when the caller supplied none.
        val stamped = if (body.clientUuid.isNullOrBlank())
            // The uuid is fixed once here, before queueable. The direct call and any queued
            // payload then carry the same client_uuid for this warehouse.
            body.copy(clientUuid = UUID.randomUUID().toString())
        else body
        return queueable(
            block = { api.createWarehouse(stamped) },
            kind = "warehouse",
            name = tr("গুদাম — ${body.name}", "Warehouse — ${body.name}"),
            encode = { json.encodeToString(WarehouseRequest.serializer(), it) },
            body = stamped,
            message = tr(
                "ইন্টারনেট নেই — গুদাম সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — warehouse saved, will sync when online",
            ),
        )
    }

}
