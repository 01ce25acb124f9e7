/*
 * Shows a settings screen where the user picks a receipt slip design, sees a rendered sample of it
 * and chooses a Bluetooth printer. Values come from the view model's state flow, and user actions
 * go back through setStyle, loadPrinters and choose. The printer list is loaded on first
 * composition, again when the permission request returns, and again each time the picker opens.
 * The picker flag lives here as a MutableState, and that same holder, along with the state object
 * and the permission launcher, is handed to SlipSettingsColumnContent, so both places read and set
 * one value.
 */
package com.solneno.app.ui.screens.settings

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.LaunchedEffect
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.emeraldSoft
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.PrinterInfo
import com.solneno.app.util.SlipStyle
import com.solneno.app.util.toBitmap

@Composable
fun SlipSettingsScreen(
    onBack: () -> Unit,
    vm: SlipSettingsViewModel = hiltViewModel(),
    onOpenRoute: (String) -> Unit = {},
) {
    // The State object is kept as well as the delegated value so it can be passed down whole;
    // `state` below reads through it.
    val uiState = vm.state.collectAsState()
    val state by uiState
    val ctx = LocalContext.current
    // Held as a MutableState rather than a plain delegate so the same holder can be shared with
    // SlipSettingsColumnContent.
    val showPickerState = remember { mutableStateOf(false) }
    var showPicker by showPickerState

    val permLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The result map is ignored, so printers are reloaded whether the permission was
            // granted or denied.
            vm.loadPrinters(ctx)
        }
    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) { vm.loadPrinters(ctx) }

    // Re-render the sample receipt whenever the design or the printer width changes.
    val preview = remember(state.style, state.printerWidth) {
        // Only style and printer width are keys, so a change to anything else would not redraw the
        // bitmap until one of those two changes.
        vm.sample().toBitmap(scale = 2f)
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("স্লিপ ও প্রিন্টার", "Slip & printer"),
                subtitle = tr("নকশা বাছাই ও ব্লুটুথ প্রিন্টার", "Design choice and Bluetooth printer"),
                onBack = onBack,
                actions = {
                    TextButton(onClick = { onOpenRoute("settings") }) {
                        Text(tr("সব সেটিং", "All settings"))
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad ->
        Column(
            Modifier
                .padding(pad)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(14.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AlertBanner(state.error)
            AlertBanner(state.message, tone = BannerTone.SUCCESS)

            AppCard {
                Text(
                    tr("স্লিপের নকশা", "Slip design"),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Every design is listed in enum order, and the entry equal to state.style is
                // drawn as selected.
                SlipStyle.entries.forEach { option ->
                    StyleOption(option, option == state.style) { vm.setStyle(option) }
                }
            }

            AppCard {
                Image(
                    preview.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            AppCard {
                Text(
                    tr("ব্লুটুথ প্রিন্টার", "Bluetooth printer"),
                    style = MaterialTheme.typography.titleMedium,
                )
                // The permission prompt appears only while no printers are known, and it asks for
                // BLUETOOTH_CONNECT alone.
                if (state.printers.isEmpty()) {
                    ActionNote(
                        tr("প্রিন্টার খুঁজতে ব্লুটুথ অনুমতি দিন", "Allow Bluetooth to find printers"),
                        tr("অনুমতি দিন", "Allow"),
                    ) {
                        permLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_CONNECT))
                    }
                }
                // Opening the picker also reloads printers, and the sheet reads state.printers on
                // each recomposition, so the list can fill in while the sheet is open.
                TextButton(onClick = {
                    vm.loadPrinters(ctx)
                    showPicker = true
                }) {
                    Text(tr("প্রিন্টার বেছে নিন", "Choose printer"))
                }
            }

            AppCard { SlipSettingsColumnContent(uiState, vm, ctx, permLauncher, showPickerState) }
        }
    }

    if (showPicker) {
        // A null entry is put ahead of the printers, so the first row means no fixed printer, and
        // picking it passes null to choose.
        AppPickerSheet(
            title = tr("প্রিন্টার বেছে নিন", "Choose printer"),
            options = listOf<PrinterInfo?>(null) + state.printers,
            label = { it?.name ?: tr("— কোনোটি নয় —", "— None —") },
            onDismiss = { showPicker = false },
            onPick = { vm.choose(it) },
            subLabel = { p ->
                when {
                    // The null row's sub-label says the system dialog will be used.
                    p == null -> tr("সিস্টেম ডায়ালগ ব্যবহার হবে", "System dialog will be used")
                    // Entries flagged as likely printers get a prefix before their address, and
                    // all others show the bare address.
                    p.likelyPrinter -> tr(
                        "সম্ভাব্য প্রিন্টার · ${p.address}",
                        "Possible printer · ${p.address}"
                    )
                    else -> p.address
                }
            },
        )
    }
}

/**
 * Draws one selectable design row: selected rows get the emeraldSoft fill and a 1.5 dp emerald
 * border, while other rows get the surface color and a 1 dp outline.
 */
@Composable
private fun StyleOption(style: SlipStyle, selected: Boolean, onClick: () -> Unit) {
    // The clip comes before clickable so the touch ripple stays inside the 12 dp rounded corners.
    Surface(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) emeraldSoft else MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            if (selected) 1.5.dp else 1.dp,
            if (selected) emerald else MaterialTheme.colorScheme.outlineVariant
        ),
    ) {
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Filled green dot with a check for the selected design, a plain dot for the rest.
            Box(
                Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(if (selected) emerald else Color.Transparent)
                    .then(if (selected) Modifier else Modifier.background(MaterialTheme.colorScheme.surfaceVariant, CircleShape)),
                contentAlignment = Alignment.Center,
            ) {
                // Only the selected row draws the white check inside its 20 dp emerald circle, and
                // contentAlignment centers it. Other rows keep the surfaceVariant circle added
                // through `then`.
                if (selected) {
                    Icon(Icons.Default.Check, null, Modifier.size(13.dp), tint = Color.White)
                }
            }
            Spacer(Modifier.width(11.dp))
            // The weight lets the text column fill the space left after the dot and spacer, so
            // long notes wrap instead of pushing the row wider.
            Column(Modifier.weight(1f)) {
                // Each design carries a label and an English label, and a note and an English
                // note, which go to tr the same way as the screen's other texts.
                Text(
                    tr(style.label, style.labelEn),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    tr(style.note, style.noteEn),
                    style = MaterialTheme.typography.labelSmall, color = slate500
                )
            }
        }
    }
}

// Info icon in the warning tint, a short note and a text-button action.
@Composable
internal fun ActionNote(text: String, button: String, onAction: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Info, null, Modifier.size(17.dp), tint = warning)
        Spacer(Modifier.width(8.dp))
        // The weighted text takes the free width, which keeps the action button at the trailing
        // edge and wraps long notes.
        Text(
            text, Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium
        )
        TextButton(onClick = onAction) { Text(button) }
    }
}
