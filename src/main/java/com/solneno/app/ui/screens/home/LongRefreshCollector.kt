/*
 * Turns each emitted Long into a silent refresh of HomeViewModel.
 */
package com.solneno.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

private class LongRefreshCollector(
    private val model: HomeViewModel,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The emitted value is ignored, so each emission triggers a refresh whatever its number.
        model.refresh(silent = true)
    }
}
