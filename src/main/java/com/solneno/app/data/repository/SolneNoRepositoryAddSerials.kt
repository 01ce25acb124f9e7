/*
 * Sends a new serials body for one product through call, wrapped in withRetry.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.AddSerialsRequest

suspend fun SolneNoRepository.addSerials(productId: Int, body: AddSerialsRequest) =
    withRetry { call { api.addSerials(productId, body) } }
