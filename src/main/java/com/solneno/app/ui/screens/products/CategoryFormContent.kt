/*
 * Shows a row with a category name field and an add button. Typing writes straight into the shared
 * newName state. The button passes that text to vm.add and clears the field only when the callback
 * reports success. The button stays disabled while cState says a save is in progress or the text
 * is blank, and its label comes from CategoriesAddButtonContent reading the same state.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.theme.tr

internal class CategoryFormContent(
    private val vm: CategoriesViewModel,
    private val newName: MutableState<String>,
    private val cState: State<CategoriesViewModel.State>,
) {

    /**
     * This is an extension on ColumnScope, so callers must invoke it from inside a Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the field take all the width the button leaves.
            AppField(
                value = newName.value,
                onValueChange = { newName.value = it },
                label = tr("নাম", "Name"),
                placeholder = tr("যেমন: গুদাম-পণ্য", "e.g. Grocery"),
                modifier = Modifier.weight(1f),
            )
            // The field clears only when added is true, so on failure the typed name stays for a
            // retry.
            Button(
                onClick = { vm.add(newName.value) { added -> if (added) newName.value = "" } },
                enabled = !cState.value.saving && newName.value.isNotBlank(),
                modifier = Modifier.height(52.dp),
                shape = RoundedCornerShape(14.dp),
            ) { with(CategoriesAddButtonContent(cState)) { Content() } }
        }
    }
}
