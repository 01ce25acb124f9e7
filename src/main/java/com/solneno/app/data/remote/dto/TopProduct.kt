/*
 * Serializable product entry: a required name, plus a quantity and an amount that become zero when
 * absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TopProduct(val name: String, val qty: Double = 0.0, val amount: Double = 0.0)
