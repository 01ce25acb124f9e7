package com.solneno.app.ui.screens.parties

import com.solneno.app.data.remote.dto.PartyDto
import kotlin.jvm.internal.Lambda

/** Default contentType for the party list items: no content type for any party. */
object PartiesItemsNullContentType : Lambda<Any?>(1),
    Function1<PartyDto, Any?> {
    /**
     * Null for every party, so all rows share one reuse type.
     */
    override fun invoke(p1: PartyDto): Any? {
        return null
    }
}
