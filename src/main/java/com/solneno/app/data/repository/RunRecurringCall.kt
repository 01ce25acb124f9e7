/*
 * Triggers the api's recurring run and returns its result unchanged.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.runRecurringCall() = api.runRecurring()
