/*
 * Holds the immutable state of the transaction list, with its items, filters, messages and
 * exporting flag.
 */
package com.solneno.app.ui.screens.transactions

import com.solneno.app.data.remote.dto.TransactionDto

/**
 * Unlike the other fields, loading defaults to true.
 */
data class TransactionsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val items: List<TransactionDto> = emptyList(),
    val type: String? = null,
    val search: String = "",
    val from: String? = null,
    val to: String? = null,
    val rangeKey: String = "",
    val notice: String? = null,
    val exporting: Boolean = false,
)
