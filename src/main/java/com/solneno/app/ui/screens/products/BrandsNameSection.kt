/*
 * Lays out a brand name field with an add button beside it. The caller owns the field text through
 * newName and onNewNameChange, so this section keeps no state of its own. Tapping the button
 * passes the name to vm.add, and AddButtonLabel draws the button content from state.saving.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.theme.tr

@Composable
private fun ColumnScope.BrandsNameSection(
    vm: BrandsViewModel,
    newName: String,
    state: BrandsViewModel.State,
    onNewNameChange: (String) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AppField(
            value = newName,
            onValueChange = onNewNameChange,
            label = tr("নাম", "Name"),
            placeholder = tr("যেমন: Samsung", "e.g. Samsung"),
            modifier = Modifier.weight(1f),
        )
        Button(
            onClick = {
                vm.add(newName) { ok -> if (ok) onNewNameChange("") }
            },
            enabled = !state.saving && newName.isNotBlank(),
            shape = RoundedCornerShape(14.dp),
            modifier = Modifier.height(52.dp),
        ) { AddButtonLabel(state) }
    }
}
