package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/** List of product batches with counts of expiring and expired ones. */
@Serializable
data class BatchIndexDto(
    val batches: List<ProductBatchDto> = emptyList(),
    val expiring: Int = 0,
    val expired: Int = 0,
)
