package com.solneno.app.ui.screens.parties

import com.solneno.app.data.remote.dto.PartyDto

/**
 * Bridges a parties-list [PartyDto] row into the navigation callback
 * by passing the row's id to [onOpenParty].
 */
internal class PartiesOpenPartyAction(
    private val onOpenParty: (Int) -> Unit,
    private val p: PartyDto,
) : () -> Unit {
    /**
     * Reads p.id at call time and passes only the id.
     */
    override fun invoke() = onOpenParty(p.id)
}
