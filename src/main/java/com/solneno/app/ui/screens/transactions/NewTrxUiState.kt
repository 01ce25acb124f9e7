/*
 * Holds the immutable state of the new-transaction screen: lookup lists of products, parties and
 * categories, the cart being built, save flags with an error or notice message, and an optional
 * loaded transaction.
 */
package com.solneno.app.ui.screens.transactions

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto

/**
 * Every field has a default of empty, false or null, so NewTrxUiState() alone is a valid starting
 * state.
 */
data class NewTrxUiState(
    val products: List<ProductDto> = emptyList(),
    val parties: List<PartyDto> = emptyList(),
    val incomeCats: List<CategoryDto> = emptyList(),
    val expenseCats: List<CategoryDto> = emptyList(),
    val cart: List<CartLine> = emptyList(),
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
    /** Shown once saved: the queued-offline message when the save waits for the network. */
    val notice: String? = null,
    val loaded: TransactionDto? = null,
)
