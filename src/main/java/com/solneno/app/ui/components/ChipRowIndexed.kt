package com.solneno.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [ChipRow] over plain labels: [selected] and [onSelect] use the label's index. */
@Composable
fun ChipRow(labels: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) =
    ChipRow(labels.mapIndexed { i, l -> i.toString() to l }, selected.toString(), { onSelect(it.toInt()) }, modifier)
