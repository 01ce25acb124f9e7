package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Cashier চালু/বন্ধ করার বডি। `pin` ঐচ্ছিক। */
@Serializable
data class CashierSetRequest(
    val enabled: Boolean,
    val pin: String? = null,
)
