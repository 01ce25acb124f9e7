/*
 * Zero-argument callback bound to one party that passes that party's id to onPick.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.PartyDto

private class PartyClickAction(
    private val onPick: (Int?) -> Unit,
    private val party: PartyDto,
) : () -> Unit {
    override fun invoke() = onPick(party.id)
}
