/*
 * Carries one staff salary record as a serializable payload; only staffName and period must be
 * given, while the money fields default to zero and the payment method to cash.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, values equal to their defaults are left out of the encoded output,
 * and properties without SerialName keep their own names as keys.
 */
@Serializable
data class SalaryRequest(
    @SerialName("user_id")        val userId: Int? = null,
    @SerialName("staff_name")     val staffName: String,
                                  val designation: String? = null,
                                  val period: String,
                                  val date: String? = null,
                                  val basic: Double = 0.0,
                                  val allowance: Double = 0.0,
                                  val bonus: Double = 0.0,
                                  val overtime: Double = 0.0,
                                  val deduction: Double = 0.0,
                                  val advance: Double = 0.0,
                                  val paid: Double = 0.0,
    @SerialName("payment_method") val paymentMethod: String = "cash",
                                  val note: String? = null,
    @SerialName("client_uuid")    val clientUuid: String? = null,
)
