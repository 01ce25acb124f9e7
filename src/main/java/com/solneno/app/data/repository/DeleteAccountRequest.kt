/*
 * Wraps the confirmation name in a NameConfirmRequest and sends it to deleteProfile.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.NameConfirmRequest

suspend fun deleteAccountRequest(repository: SolneNoRepository, confirmName: String) = repository.api.deleteProfile(NameConfirmRequest(confirmName))
