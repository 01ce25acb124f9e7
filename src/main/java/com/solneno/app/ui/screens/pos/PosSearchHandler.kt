package com.solneno.app.ui.screens.pos

/** Forwards search queries to [PosViewModel.onSearch]. */
internal class PosSearchHandler(private val model: PosViewModel) : (String) -> Unit {
    /**
     * The query is forwarded unchanged, including an empty string.
     */
    override fun invoke(query: String) = model.onSearch(query)
}
