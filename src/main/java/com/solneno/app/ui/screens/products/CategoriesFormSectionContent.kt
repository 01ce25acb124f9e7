/*
 * Renders an entry form for a new unit, where two text fields write straight into mutable states
 * owned by the caller and a full-width button submits both values through the view model's add
 * call. The button is disabled while the view model state reports saving or while either field is
 * blank, and a successful add clears both fields through the callback.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.theme.tr

@Composable
internal fun ColumnScope.CategoriesFormSectionContent(
    unitsVm: UnitsViewModel,
    newUnitName: MutableState<String>,
    newUnitShort: MutableState<String>,
    uState: State<UnitsViewModel.State>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The name field takes whatever width the row has left through weight, while the short
            // field keeps a fixed 120dp.
            AppField(
                value = newUnitName.value,
                onValueChange = { newUnitName.value = it },
                label = tr("নাম", "Name"),
                modifier = Modifier.weight(1f),
                placeholder = tr("যেমন: কেজি", "e.g. Kilogram")
            )
            AppField(
                value = newUnitShort.value,
                onValueChange = { newUnitShort.value = it },
                label = tr("সংক্ষেপ", "Short"),
                modifier = Modifier.width(120.dp),
                placeholder = tr("কেজি", "kg")
            )
        }
        // For example, name "Kilogram" with a short value of "  " keeps the button disabled,
        // because isBlank treats text that is only whitespace as empty.
        val addDisabled = uState.value.saving ||
            newUnitName.value.isBlank() || newUnitShort.value.isBlank()
        val addShape = RoundedCornerShape(14.dp)
        // The lambda is kept across recompositions because it is keyed only on unitsVm, yet it
        // still submits the current text, since it reads each state's value at click time rather
        // than capturing it during composition.
        val onAddClick = remember(unitsVm) {
            {
                unitsVm.add(newUnitName.value, newUnitShort.value) { ok ->
                    // Clear the inputs only once the unit was added
                    if (ok) {
                        newUnitName.value = ""
                        newUnitShort.value = ""
                    }
                }
            }
        }
        Button(
            onClick = onAddClick,
            enabled = !addDisabled,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = addShape
        ) {
            AddButtonContent(uState)
        }
    }
}
