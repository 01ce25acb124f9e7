/*
 * Feeds the repository's favorite ids for the current business to PosFavoritesCollector; load
 * returns only when that flow completes.
 */
package com.solneno.app.ui.screens.pos

class PosFavoritesLoader(private val viewModel: PosViewModel) {
    suspend fun load() {
        viewModel.repo.favoriteIds(viewModel.businessId).collect(PosFavoritesCollector(viewModel))
    }
}
