/*
 * Renders an editor for the dashboard widget list. It collects state from
 * CustomizeDashboardViewModel and turns each user action (toggle, size change, move, preset,
 * reset, save) into a call on that model, keeping no widget data of its own. Locally it only
 * tracks whether the presets dialog and each row's size menu are open. The body chooses loading,
 * error or list content from the state, and once the state reports saved the screen hands control
 * back through onDone.
 */
package com.solneno.app.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.LoadingBox
import com.solneno.app.ui.theme.tr

/**
 * Reorder + show/hide dashboard widgets. Toggle on/off, move up/down
 * with arrow buttons.
 */
@Composable
fun CustomizeDashboardScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    model: CustomizeDashboardViewModel = hiltViewModel(),
) {
    // Collected state drives every branch below, so each new emission from the model recomposes
    // the screen with fresh widgets, presets and flags.
    val s by model.state.collectAsState()
    var presetsOpen by remember { mutableStateOf(false) }

    // Keyed on s.saved, so the effect restarts only when the flag changes. onDone runs when it
    // turns true, including when the screen is first composed with saved already true.
    LaunchedEffect(s.saved) {
        if (s.saved) onDone()
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("ড্যাশবোর্ড সাজান", "Customize dashboard"),
                onBack = onBack,
                actions = {
                    TextButton(onClick = { presetsOpen = true }) {
                        Text("📊 " + tr("প্রি‑সেট", "Quick set"))
                    }
                },
            )
        },
        bottomBar = {
            Surface(shadowElevation = 8.dp) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shares model.load() with the error box's retry action; the screen itself
                    // keeps no edits that this would need to clear.
                    TextButton(onClick = { model.load() }) { Text(tr("বাতিল", "Reset")) }
                    Spacer(Modifier.weight(1f))
                    Button(onClick = { model.save() }) { Text(tr("সংরক্ষণ", "Save")) }
                }
            }
        },
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets(0.dp),
    ) { padding ->
        when {
            // Loading wins over everything. The error box appears only when there are also no
            // widgets, so an error while widgets exist still shows the list.
            s.loading -> LoadingBox(Modifier.padding(padding))
            // The !! relies on the same condition having just checked that error is not null.
            s.error != null && s.widgets.isEmpty() ->
                ErrorBox(s.error!!, onRetry = { model.load() })
            else -> LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The first item is a static hint, so widget rows start at list position one while
                // idx below still counts from zero.
                item {
                    Text(
                        tr(
                            "টগল করলে উইজেট দেখা/লুকানো যাবে। তীর চিহ্নে ক্লিক করে উপর/নিচে সরান।",
                            "Toggle widgets on/off and use the arrows to reorder.",
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The first/last flags come from the index. With three widgets, idx 0 disables up
                // and idx 2 disables down; a single widget has both arrows disabled. Callbacks
                // pass w.key, so the model addresses widgets by key, not position.
                itemsIndexed(s.widgets) { idx, w ->
                    WidgetRow(
                        dto = w,
                        isFirst = idx == 0,
                        isLast = idx == s.widgets.lastIndex,
                        onToggle = { model.toggle(w.key) },
                        onSize = { sz -> model.changeSize(w.key, sz) },
                        onMove = { up -> model.move(w.key, up) },
                    )
                }
                // Adds 72dp of empty space after the last widget row.
                item { Spacer(Modifier.height(72.dp)) }
            }
        }
    }

    // Drawn outside the Scaffold and only while presetsOpen is true. It closes on dismiss, on
    // Close, or right after a preset is applied.
    if (presetsOpen) {
        AkAlertDialog(
            onDismissRequest = { presetsOpen = false },
            confirmButton = {
                TextButton(onClick = { presetsOpen = false }) {
                    Text(tr("বন্ধ", "Close"))
                }
            },
            icon = "📊",
            title = { Text(tr("দ্রুত প্রি‑সেট প্রয়োগ করুন", "Apply a quick preset")) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text(
                        tr(
                            "একক ক্লিকে ড্যাশবোর্ড আপনার ব্যবসার ভূমিকার সাথে মিলিয়ে নিন — যেকোনো সময় কাস্টমাইজ করা যাবে।",
                            "One tap to tune the dashboard to your role — you can always customize from here.",
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Fixed display order of preset groups. A preset whose section matches none of
                    // these three keys is never shown.
                    val sections = listOf(
                        "general" to tr("সাধারণ", "General"),
                        "role" to tr("আপনার ভূমিকা", "Your role"),
                        "platform" to tr("আপনার প্ল্যাটফর্ম", "Platform"),
                    )
                    // groupBy keeps the presets' original order inside each section.
                    val grouped = s.presets.groupBy { it.section }
                    for ((sec, lbl) in sections) {
                        val items = grouped[sec].orEmpty()
                        // A section with no presets is skipped entirely, header included.
                        if (items.isEmpty()) continue
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(
                                lbl.uppercase(),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontWeight = FontWeight.SemiBold,
                            )
                            // Tapping a preset calls applyPreset with its key and closes the
                            // dialog in the same click. It does not call save().
                            items.forEach { p ->
                                Surface(
                                    onClick = {
                                        model.applyPreset(p.key)
                                        presetsOpen = false
                                    },
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
                                    tonalElevation = 1.dp,
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    Row(
                                        modifier = Modifier.padding(12.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(p.icon, modifier = Modifier.size(28.dp))
                                        Spacer(Modifier.width(12.dp))
                                        Column {
                                            Text(p.label, fontWeight = FontWeight.SemiBold)
                                            Text(
                                                p.description,
                                                style = MaterialTheme.typography.bodySmall,
                                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
        )
    }
}

/**
 * Draws one widget as a card with a visibility checkbox, icon, label, optional description, an
 * optional size picker and up/down arrows. Its only state is whether its size menu is open; every
 * change is reported through onToggle, onSize or onMove for the caller to apply to the model.
 */
@Composable
private fun WidgetRow(
    dto: com.solneno.app.data.remote.dto.DashboardWidgetDto,
    isFirst: Boolean,
    isLast: Boolean,
    onToggle: () -> Unit,
    onSize: (String) -> Unit,
    onMove: (up: Boolean) -> Unit,
) {
    var sizeMenu by remember { mutableStateOf(false) }
    // Hidden widgets use the surfaceVariant container, so visibility shows in the card colour as
    // well as the checkbox.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (dto.isVisible) MaterialTheme.colorScheme.surface
                             else MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The new checked value is ignored and onToggle is called. The box only changes once
            // the model emits a dto with a different isVisible.
            Checkbox(checked = dto.isVisible, onCheckedChange = { onToggle() })
            // Icon and its spacer appear together, so a widget without an icon has no leading gap
            // after the checkbox.
            if (dto.icon != null) {
                Text(dto.icon, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.width(8.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(dto.label, fontWeight = FontWeight.Medium)
                // Description is optional and drawn smaller and muted under the label.
                if (dto.description != null) {
                    Text(
                        dto.description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // Size picker — only renders if widget supports >1 size.
            if (dto.sizes.size > 1) {
                // The Box wraps both the button and the menu, so the DropdownMenu is placed
                // relative to this button.
                Box(contentAlignment = Alignment.TopStart) {
                    TextButton(
                        onClick = { sizeMenu = true },
                        contentPadding = PaddingValues(6.dp),
                    ) {
                        // Shows the widget's current size, not the menu choices. A value outside
                        // the four known keys is shown as its raw string.
                        Text(
                            "↔ " + sizeLabel(dto.size),
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    DropdownMenu(expanded = sizeMenu, onDismissRequest = { sizeMenu = false }) {
                        // Each listed size, including the current one, calls onSize and then
                        // closes the menu. The choices are exactly dto.sizes, in their given
                        // order.
                        dto.sizes.forEach { s ->
                            DropdownMenuItem(
                                text = { Text(sizeLabel(s)) },
                                onClick = {
                                    onSize(s)
                                    sizeMenu = false
                                },
                            )
                        }
                    }
                }
            }
            Column {
                // onMove(true) means up. It is disabled for the first row, and onMove(false) for
                // the last, so the model is never asked to move past either end from here.
                IconButton(onClick = { onMove(true) }, modifier = Modifier.size(28.dp), enabled = !isFirst) {
                    Text("▲", style = MaterialTheme.typography.labelSmall)
                }
                IconButton(onClick = { onMove(false) }, modifier = Modifier.size(28.dp), enabled = !isLast) {
                    Text("▼", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * Maps the four known size keys to a Bangla/English label pair via tr. Any other string, for
 * example "xl", is returned unchanged, so new sizes still show something.
 */
private fun sizeLabel(size: String): String = when (size) {
    "small" -> tr("ছোট", "Small")
    "medium" -> tr("মাঝারি", "Medium")
    "large" -> tr("বড়", "Large")
    "full" -> tr("পূর্ণ", "Full")
    else -> size
}
