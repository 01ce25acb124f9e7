/*
 * Sends the batch id unchanged to the api's deleteBatch call.
 */
package com.solneno.app.data.repository

suspend fun deleteBatchRequest(repository: SolneNoRepository, id: Int) = repository.api.deleteBatch(id)
