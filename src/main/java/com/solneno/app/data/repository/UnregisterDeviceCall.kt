/*
 * Unregisters a device by sending its token in a one-entry map keyed "token", through call.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.unregisterDeviceCall(token: String) =
    call { api.unregisterDevice(mapOf("token" to token)) }
