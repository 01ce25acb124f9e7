/*
 * Calls viewModel.load(true) on every emission; the Long value itself is ignored, so each emission
 * only triggers a reload.
 */
package com.solneno.app.ui.screens.pos

import kotlinx.coroutines.flow.FlowCollector

class PosReloadCollector(private val viewModel: PosViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        viewModel.load(true)
    }
}
