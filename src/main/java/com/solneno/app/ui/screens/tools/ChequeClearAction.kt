/*
 * A no-argument callback that marks its cheque cleared by passing the cheque id and "cleared" to
 * vm.status.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.ChequeDto

internal class ChequeClearAction(private val vm: ChequeViewModel, private val dto: ChequeDto) : () -> Unit {
    override fun invoke() {
        vm.status(dto.id, "cleared")
    }
}
