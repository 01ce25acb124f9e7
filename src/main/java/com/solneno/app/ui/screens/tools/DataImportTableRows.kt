/*
 * Draws one review-table row and routes its edit and delete taps into the shared index states.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * One review-table row wired to its edit and delete actions.
 */
@Composable
fun LazyItemScope.DataImportTableRows(
    i: Int,
    shown: List<Pair<Int, Map<String, String>>>,
    sDelegate: State<ImportState>,
    editIndex: MutableState<Int?>,
    deleteIndex: MutableState<Int?>,
) {
    // Each pair carries the row's own index idx, separate from the list position i, and the
    // callbacks store idx, not i.
    val (idx, row) = shown[i]
    val type = sDelegate.value.type
    ImportTableRow(idx, row, type,
        { editIndex.value = idx },
        { deleteIndex.value = idx })
}
