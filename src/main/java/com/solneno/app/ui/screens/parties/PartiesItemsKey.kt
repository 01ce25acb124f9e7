/*
 * Adapts a per-party key function to index lookup; an index outside items throws from the list
 * access.
 */
package com.solneno.app.ui.screens.parties

import com.solneno.app.data.remote.dto.PartyDto
import kotlin.jvm.internal.Lambda

class PartiesItemsKey(
    private val key: (PartyDto) -> Any?,
    private val items: List<PartyDto>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        val partyDto = items[p1]
        return key(partyDto)
    }
}
