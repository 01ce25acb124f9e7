/*
 * Updates transaction id with the given body, routed through the repository's call wrapper.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.TransactionRequest

internal suspend fun SolneNoRepository.updateTransactionCall(id: Int, body: TransactionRequest) =
    call { api.updateTransaction(id, body) }
