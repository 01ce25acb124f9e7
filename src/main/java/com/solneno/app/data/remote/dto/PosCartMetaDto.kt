package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Metadata of a POS cart. */
@Serializable
data class PosCartMetaDto(
    val party: String = "",
)
