/*
 * Stores each non-null emitted business name on the view model; a null emission returns early and
 * leaves the existing name untouched.
 */
package com.solneno.app.ui.screens.pos

import kotlinx.coroutines.flow.FlowCollector

class PosBusinessNameCollector(private val viewModel: PosViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        viewModel.businessName = value ?: return
    }
}
