package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so a body missing either key still decodes.
 */
@Serializable
data class PosCartPut(
    val cart: List<PosCartLineDto> = emptyList(),
    val meta: PosCartMetaDto = PosCartMetaDto(),
)

/** The server answers with the cart in the same shape it was put. */
typealias PosCartDto = PosCartPut
