/*
 * Fetches the site brand name and then the logo from the repository, one after the other, storing
 * each on the view model.
 */
package com.solneno.app.ui.screens.pos

class PosSiteInfoLoader(private val viewModel: PosViewModel) {
    suspend fun load() {
        viewModel.siteTitle = viewModel.repo.siteBrandName()
        viewModel.siteLogo = viewModel.repo.siteLogo()
    }
}
