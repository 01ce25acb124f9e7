/*
 * Serializable QR claim result; a missing ok field decodes as false.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class QrClaimDto(val ok: Boolean = false)
