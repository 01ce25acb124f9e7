package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the payload. In creditBlocked, a limit of 0 or a
 * nonpositive due never blocks; with limit 1000 and balance 900, the 0.009 margin lets a due of
 * 100.005 (1000.005) pass but blocks 100.01 (1000.01).
 */
@Serializable
data class PartyDto(
    val id: Int,
    val name: String,
    val identity: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val company: String? = null,
    val proprietor: String? = null,
    val note: String? = null,
    val type: String = "customer",
    val category: String? = null,
    @SerialName("opening_balance") val openingBalance: Double = 0.0,
    val balance: Double = 0.0,
    @SerialName("credit_limit") val creditLimit: Double = 0.0,   // 0 = no limit
    @SerialName("price_list") val priceList: String = "retail",
    val birthday: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
    val duplicate: Boolean = false,
    @SerialName("photo_url") val photoUrl: String? = null,
) {
    /**
     * True when this party has a nonzero credit limit and the proposed
     * [additionalDue] would push [balance] past it, with a small float guard.
     */
    fun creditBlocked(additionalDue: Double): Boolean =
        creditLimit > 0.0 && additionalDue > 0.0 &&
            (balance + additionalDue) > (creditLimit + 0.009)

    /** Whether this party is on the wholesale price list. */
    val isWholesale: Boolean get() = priceList == "wholesale"
}
