/*
 * Shows the day-close screen for the preview in the view model's `s` flow, with pull-to-refresh
 * that calls `model.load()`. The counted-cash and note text live in this composable's state and
 * reach `DayCloseScreenBody` as `HeldText` objects, so edits there flow back up through callbacks.
 * On tab 1 a floating button opens a dialog that passes a title, amount and day of month to
 * `model.addRecurring`. A toast is cleared two seconds after it appears.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.enDigits
import com.solneno.app.data.remote.dto.DayCloseDto
import kotlinx.coroutines.delay

@Composable
fun DayCloseScreen(onBack: () -> Unit, model: DayCloseViewModel = hiltViewModel(), onOpenRoute: (String) -> Unit = {}) {
    val ui by model.s.collectAsState()
    val p = ui.preview
    // Keyed on `p?.expectedCash`, so each preview with a different expected cash resets the field
    // to that amount and drops any typed value. With no preview the field starts empty.
    var counted by remember(p?.expectedCash) { mutableStateOf(p?.expectedCash?.toString() ?: "") }
    var note by remember { mutableStateOf("") }
    var addOpen by remember { mutableStateOf(false) }
    // The effect is keyed on the toast value itself, so a different toast restarts the 2000 ms
    // wait before `clearToast`.
    ui.toast?.let { LaunchedEffect(it) { delay(2000); model.clearToast() } }

    // Using IME insets makes `pad` track the keyboard, and that padding is handed down to the body
    // content.
    Scaffold(contentWindowInsets = WindowInsets.ime,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            AppTopBar(
                title = tr("দিন শেষ", "Day close"),
                subtitle = p?.date,
                onBack = onBack,
                actions = { DayCloseTopBarActions(onOpenRoute) },
            )
        },
        floatingActionButton = {
            if (ui.tab == 1) {
                ExtendedFloatingActionButton(
                    onClick = { addOpen = true },
                    containerColor = emerald,
                    contentColor = Color.White,
                    icon = { Icon(Icons.Default.Add, null) },
                    text = { Text("নিয়মিত বাজার যোগ") },
                )
            }
        }) { pad ->
        BrandPullRefresh(
            refreshing = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {DayCloseScreenContent(pad, p, counted, { counted = it }, ui, model, note, { note = it })}
    }

    // These fields are remembered inside the `if`, so they leave composition on close and come
    // back as "", "" and "1" each time the dialog opens.
    if (addOpen) {
        var title by remember { mutableStateOf("") }
        var amount by remember { mutableStateOf("") }
        var day by remember { mutableStateOf("1") }
        // On confirm, an amount that does not parse leaves the dialog open and adds nothing. The
        // day falls back to 1 when unparsable and is clamped to 1..28, e.g. "31" gives 28 and "0"
        // gives 1.
        AkAlertDialog(onDismiss = { addOpen = false },
            icon = "🔁",
            title = { Text("নিয়মিত বাজার যোগ") },
            confirm = { TextButton(onClick = { val a = amount.enDigits().toDoubleOrNull(); if (a != null) { model.addRecurring(title, a, day.enDigits().toIntOrNull()?.coerceIn(1, 28) ?: 1); addOpen = false } }) { Text("যোগ করুন") } },
            dismiss = { TextButton(onClick = { addOpen = false }) { Text("বাতিল") } },
            content = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = title, onValueChange = { title = it }, label = { Text("নাম (যেমন: ওয়াইফাই বিল)") }, singleLine = true)
                    OutlinedTextField(value = amount, onValueChange = { amount = it }, label = { Text("অঙ্ক ৳") }, singleLine = true)
                    OutlinedTextField(value = day, onValueChange = { day = it }, label = { Text("প্রতি মাসের দিন (১-২৮)") }, singleLine = true)
                }
            })
    }
}

/**
 * The menu's `open` flag is local, and the lambda passed to `invoke` lets the settings content
 * close the menu.
 */
@Composable private fun DayCloseTopBarActions(onOpenRoute: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.Default.Settings, tr("সেটিংস", "Settings")) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            with(DayCloseSettingsContent(onOpenRoute)) { invoke { open = false } }
        }
    }
}

@Composable private fun DayCloseScreenContent(
    pad: PaddingValues,
    p: DayCloseDto?,
    counted: String,
    onCountedChange: (String) -> Unit,
    ui: DayUi,
    model: DayCloseViewModel,
    note: String,
    onNoteChange: (String) -> Unit,
) {
    // দুই ঘরের লেখা স্ক্রিনের অবস্থায় থাকে; Body সেগুলো MutableState হিসেবে পড়ে-লেখে
    val state = rememberUpdatedState(ui)
    // `state` is a State that always holds the latest `ui`, so the body reads current values
    // through `.value` rather than a captured copy.
    Box(Modifier.fillMaxSize()) {
        // New `HeldText` objects are built on each recomposition with the current strings. A write
        // calls the setter, which updates the variables in `DayCloseScreen` and triggers
        // recomposition.
        DayCloseScreenBody(pad, state, p, HeldText(counted, onCountedChange), HeldText(note, onNoteChange), model)
    }
}

/** A text value held by the caller, seen as a MutableState: writes go to [set]. */
private class HeldText(private val text: String, private val set: (String) -> Unit) : MutableState<String> {
    /**
     * The getter returns the text captured at construction, so after a write it still shows the
     * old text until recomposition supplies a new `HeldText`.
     */
    override var value: String
        get() = text
        set(v) = set(v)
    /**
     * Destructuring yields the captured text and the setter lambda, matching `MutableState`'s
     * `(value, setter)` shape.
     */
    override fun component1() = text
    override fun component2() = set
}
