package com.solneno.app.ui.screens.parties

/**
 * Named callback for the party-list search box. Stores a [PartiesViewModel]
 * receiver and forwards the query into [PartiesViewModel.onSearch].
 */
internal class PartiesSearchHandler(private val receiver: PartiesViewModel) : (String) -> Unit {
    /**
     * Forwards the query unchanged, including an empty one.
     */
    override fun invoke(query: String) = receiver.onSearch(query)
}
