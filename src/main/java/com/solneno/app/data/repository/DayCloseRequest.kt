/*
 * Sends the given date unchanged to the api's dayClose call and returns its result.
 */
package com.solneno.app.data.repository

suspend fun dayCloseRequest(repository: SolneNoRepository, date: String) = repository.api.dayClose(date)
