/*
 * Adapts a per-party contentType function to the index-based form a lazy list needs, by looking up
 * items[index].
 */
package com.solneno.app.ui.screens.parties

import com.solneno.app.data.remote.dto.PartyDto
import kotlin.jvm.internal.Lambda

class PartiesItemsContentType(
    private val contentType: (PartyDto) -> Any?,
    private val items: List<PartyDto>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        val partyDto = items[p1]
        return contentType(partyDto)
    }
}
