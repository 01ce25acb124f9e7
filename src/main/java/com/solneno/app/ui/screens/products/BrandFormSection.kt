/*
 * Shows one row with a brand-name input and an Add button, built from a view model, a shared text
 * holder and the observed brands state, all supplied by the caller. Every keystroke is written
 * straight into `newBrandName`, which the row reads back both to show the text and to decide
 * whether the button is enabled. Pressing the button hands the current text to `brandsVm.add`.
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

// Name field plus Add button for creating a brand. The field is cleared after a
// successful add; `bState` drives the Add button's disabled/loading state.
internal class BrandFormSection(
    private val brandsVm: BrandsViewModel,
    private val newBrandName: MutableState<String>,
    private val bState: State<BrandsViewModel.State>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Draws into the caller's column; the ColumnScope receiver itself is not used.
     */
    @Composable
    override fun invoke(p1: ColumnScope) { // receiver of the enclosing form section
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Weight 1f lets the field take whatever width the fixed-height button leaves in the
            // row.
            AppField(
                newBrandName.value,
                { newBrandName.value = it },
                tr("নাম", "Name"),
                Modifier.weight(1f),
                placeholder = tr("যেমন: Samsung", "e.g. Samsung"),
            )
            val shape = RoundedCornerShape(14.dp)
            // Enabled only while no save is running and the name has a non-whitespace character,
            // so "  " keeps it disabled. The callback clears the field only when `add` reports
            // true, so the typed text stays otherwise.
            Button(
                { brandsVm.add(newBrandName.value) { if (it) newBrandName.value = "" } },
                Modifier.height(52.dp),
                enabled = !bState.value.saving && !newBrandName.value.isBlank(),
                shape = shape,
                content = { BrandAddButtonContent(bState)(this) },
            )
        }
    }
}
