/*
 * Renders the Bluetooth thermal printer part of the slip settings inside the caller's Column. It
 * reads a SlipUiState snapshot and sends every user action to SlipSettingsViewModel. A when block
 * picks one of three layouts: a permission prompt that uses the caller's permission launcher, a
 * Bluetooth-off note whose retry reloads printers through the view model, or the full printer
 * controls. Tapping the printer field only sets the caller-supplied showPicker flag to true.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.EscPos
import com.solneno.app.util.enDigits

@Composable
internal fun ColumnScope.SlipSettingsColumnContent(
    uiState: State<SlipUiState>,
    vm: SlipSettingsViewModel,
    context: Context,
    permLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    showPicker: MutableState<Boolean>
) {
    Text(tr("ব্লুটুথ থার্মাল প্রিন্টার", "Bluetooth thermal printer"), style = MaterialTheme.typography.titleMedium)
    Text(
        tr("সিস্টেম ডায়ালগ ছাড়াই সরাসরি ছাপে — সস্তা POS প্রিন্টারে যা কাজ করে", "Prints directly without the system dialog — works with cheap POS printers"),
        style = MaterialTheme.typography.bodySmall, color = slate500
    )
    Spacer(Modifier.height(10.dp))

    // Permission is checked before Bluetooth state, so when both flags are set the user is asked
    // for permission first.
    when {
        uiState.value.needPermission -> ActionNote(
            tr("ব্লুটুথের অনুমতি দরকার", "Bluetooth permission needed"),
            tr("অনুমতি দিন", "Grant")
        ) { permLauncher.launch(EscPos.requiredPermissions()) }

        uiState.value.bluetoothOff -> ActionNote(
            tr("ব্লুটুথ বন্ধ আছে", "Bluetooth is off"),
            tr("আবার দেখুন", "Retry")
        ) { vm.loadPrinters(context) }

        else -> {
            // A null printer name is passed as an empty string.
            AppSelect(
                value = uiState.value.printerName.orEmpty(),
                label = tr("প্রিন্টার", "Printer"),
                placeholder = tr("— বাছাই করা হয়নি —", "— Not chosen —"),
                leading = Icons.Default.Print,
                onClick = { showPicker.value = true }
            )
            Spacer(Modifier.height(10.dp))
            // Option keys are printer dot widths as strings: "384" for 58 mm and "576" for 80 mm.
            // The chip shown as selected is the key equal to printerWidth.toString(). On select,
            // enDigits runs before toIntOrNull, so picking "576" gives 576. A key that still fails
            // to parse falls back to EscPos.DOTS_58MM.
            ChipRow(
                label = tr("কাগজের প্রস্থ", "Paper width"),
                options = listOf("384" to tr("৫৮ মিমি", "58 mm"), "576" to tr("৮০ মিমি", "80 mm")),
                selected = uiState.value.printerWidth.toString(),
                onSelect = { vm.setWidth(enDigits(it).toIntOrNull() ?: EscPos.DOTS_58MM) }
            )
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(
                        tr("বিল শেষে নিজে থেকেই ছাপবে", "Prints automatically after each bill"),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        tr("ব্যস্ত দোকানে প্রতিবার «প্রিন্ট» চাপতে হয় না", "No need to tap Print on every bill"),
                        color = slate500, style = MaterialTheme.typography.labelSmall
                    )
                }
                // The switch is disabled until a printer address exists, so auto-print can't be
                // turned on while no printer is selected.
                Switch(
                    checked = uiState.value.autoPrint,
                    onCheckedChange = { vm.setAutoPrint(it) },
                    enabled = uiState.value.printerAddress != null
                )
            }
            Spacer(Modifier.height(10.dp))
            // As with the switch, the sample print is enabled only when a printer address exists.
            // The state's busy flag is also passed to the button.
            PrimaryButton(
                tr("নমুনা স্লিপ ছাপুন", "Print sample slip"),
                { vm.testPrint(context) },
                Modifier.fillMaxWidth(),
                uiState.value.printerAddress != null,
                uiState.value.busy,
                Icons.Default.Print
            )
        }
    }
}
