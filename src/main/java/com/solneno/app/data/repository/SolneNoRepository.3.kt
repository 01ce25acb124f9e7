package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.DeletePreviewData

class SolneNoRepository {
    suspend fun deletePreview(): ApiResponse<DeletePreviewData> = io { api.profileDeletePreview() }
    suspend fun deletePrinter(id: Int) = io { callOk { api.deletePrinter(id) } }
    /**
     * The declared Result<Unit> type fixes what call must produce here.
     */
    suspend fun deleteProduct(id: Int): Result<Unit> {
        val res = io { call { api.deleteProduct(id) } }
        return res
    }
    suspend fun deleteParty(id: Int): Result<Unit> {
        val res = io { call { api.deleteParty(id) } }
        return res
    }
    /**
     * Unlike the other deletes, this returns the api result directly, without call or callOk
     * wrapping.
     */
    suspend fun deleteReminder(id: Int) = io { api.deleteReminder(id) }
    suspend fun deleteNote(id: Int) = io { call { api.deleteNote(id) } }
    suspend fun deleteSalary(id: Int) = io { callOk { api.deleteSalary(id) } }
}
