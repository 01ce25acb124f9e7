/*
 * Orders parties by their lowercased names, so names differing only in letter case compare equal
 * and keep their relative order under a stable sort.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.PartyDto

import java.util.Comparator

import kotlin.comparisons.compareValues

class PosPartyNameComparator : Comparator<PartyDto> {
    override fun compare(first: PartyDto, second: PartyDto): Int {
        return compareValues(first.name.lowercase(), second.name.lowercase())
    }
}
