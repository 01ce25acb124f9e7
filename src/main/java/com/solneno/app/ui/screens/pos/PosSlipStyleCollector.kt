/*
 * Converts each emitted string with SlipStyle.from and stores the result as the view model's
 * slipStyle, replacing the previous value.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.util.SlipStyle

import kotlinx.coroutines.flow.FlowCollector

class PosSlipStyleCollector(private val viewModel: PosViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.slipStyle = SlipStyle.from(value)
    }
}
