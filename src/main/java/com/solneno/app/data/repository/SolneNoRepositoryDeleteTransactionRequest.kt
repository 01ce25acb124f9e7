/*
 * Issues the raw transaction delete and returns the API's ApiResponse unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse

suspend fun SolneNoRepository.deleteTransactionRequest(id: Int): ApiResponse<Unit> = api.deleteTransaction(id)
