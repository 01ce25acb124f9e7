/*
 * Passes id straight to api.sendReminder, with no range check or error wrapping.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.sendReminder(id: Int) = api.sendReminder(id)
