/*
 * Zero-argument callback that passes the captured party's id to onPick when invoked.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.PartyDto

private class PartyClickActionAlt(
    private val onPick: (Int?) -> Unit,
    private val party: PartyDto,
) : () -> Unit {
    override fun invoke() = onPick(party.id)
}
