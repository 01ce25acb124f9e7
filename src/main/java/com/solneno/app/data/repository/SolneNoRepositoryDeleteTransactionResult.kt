/*
 * Runs deleteTransactionRequest inside call, so the return type is whatever call infers.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.deleteTransactionResult(id: Int) =
    call { deleteTransactionRequest(id) }
