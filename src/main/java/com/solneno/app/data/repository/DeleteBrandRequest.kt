/*
 * Sends the brand id unchanged to the api's deleteBrand call.
 */
package com.solneno.app.data.repository

suspend fun deleteBrandRequest(repository: SolneNoRepository, id: Int) = repository.api.deleteBrand(id)
