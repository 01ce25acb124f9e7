/*
 * Holds one cheque record decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * such as due_date to camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to it: direction becomes "in", status
 * "pending", amount 0.0, and the nullable fields become null.
 */
@Serializable
data class ChequeDto(
    val id: Int = 0,
    @SerialName("party_id") val partyId: Int? = null,
    @SerialName("party_name") val partyName: String = "",
    val direction: String = "in",
    @SerialName("direction_label") val directionLabel: String = "",
    val number: String = "",
    val bank: String? = null,
    val amount: Double = 0.0,
    @SerialName("issue_date") val issueDate: String? = null,
    @SerialName("due_date") val dueDate: String? = null,
    val status: String = "pending",
    @SerialName("status_label") val statusLabel: String = "",
    val note: String? = null,
)
