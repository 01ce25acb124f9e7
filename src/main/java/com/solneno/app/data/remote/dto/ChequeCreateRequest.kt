/*
 * Body for creating a cheque; number and amount must always be given.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The party, bank and both dates are optional and stay null unless set; direction starts as "in".
 */
@Serializable
data class ChequeCreateRequest(
    @SerialName("party_id") val partyId: Int? = null,
    val direction: String = "in",
    val number: String,
    val bank: String? = null,
    val amount: Double,
    @SerialName("issue_date") val issueDate: String? = null,
    @SerialName("due_date") val dueDate: String? = null,
)
