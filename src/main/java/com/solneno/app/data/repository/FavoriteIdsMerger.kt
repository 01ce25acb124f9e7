package com.solneno.app.data.repository

// Orders ids by a comma-separated preference string: ids named there and present in the list
// come first in that order, then the remaining ids of the list in their original order.
internal class FavoriteIdsMerger {
    fun merge(list: List<Int>, serverIds: String): List<Int> {
        // Entries that do not parse as integers, such as blanks, are dropped.
        val requested = serverIds.split(',').mapNotNull { it.trim().toIntOrNull() }
        val inList = list.toSet()
        val keep = requested.filter { it in inList }
        val tail = list.filter { it !in keep }
        // E.g. list [1,2,3,4] with "3, x,1" gives [3,1,2,4].
        return keep + tail
    }
}
