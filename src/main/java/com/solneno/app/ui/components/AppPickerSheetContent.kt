package com.solneno.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

// --- Searchable app-styled picker sheet ----------------------------

@Composable
private fun AppPickerSheetContent(
    title: String,
    searchable: Boolean,
    items: List<Any?>,
    filtered: List<Any?>,
    emptyText: String,
    onPick: (Any?) -> Unit,
    onDismiss: () -> Unit,
    label: (Any?) -> String,
    subtitle: ((Any?) -> String?)?,
    footer: (@Composable () -> Unit)?,
    query: MutableState<String>
) {
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        // Tests the full list, not the filtered one, so the box stays put while a query narrows
        // the results. Lists of six or fewer never get a search box.
        if (searchable && items.size > 6) {
            // Search box with an inline mic — dictate a list selection.
            val listVoice = rememberVoiceInput { query.value = it }
            OutlinedTextField(query.value, { query.value = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp), singleLine = true,
                placeholder = { Text(tr("খুঁজুন…", "Search…")) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = slate500) },
                trailingIcon = { key(listVoice != null) { AppMicButton(listVoice) } },
                shape = RoundedCornerShape(12.dp), colors = appFieldColors())
            Spacer(Modifier.height(8.dp))
        }
        // Also reached when items exist but the query matches none of them.
        if (filtered.isEmpty()) {
            Text(emptyText, color = slate500, style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth().padding(32.dp), textAlign = TextAlign.Center)
        } else {
            // Capped at 420 dp so long lists scroll inside the sheet and the footer below stays
            // reachable.
            LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                items(filtered.size) { index ->
                    val item = filtered[index]
                    // The pick is delivered before the sheet is dismissed.
                    Row(Modifier.fillMaxWidth().clickable { onPick(item); onDismiss() }
                            .padding(horizontal = 12.dp, vertical = 11.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The weight lets the label fill the spare width, which pushes any
                        // subtitle to the right edge.
                        Text(label(item), style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.weight(1f))
                        // A missing subtitle function or a null result both leave out the second
                        // text.
                        subtitle?.invoke(item)?.let {
                            Text(it, style = MaterialTheme.typography.bodySmall, color = slate500)
                        }
                    }
                }
            }
        }
        if (footer != null) {
            Spacer(Modifier.height(12.dp))
            footer()
        }
    }
}

/**
 * Bottom-sheet list picker with search (over six items). Callers name the
 * parts either way (items/options, label/itemTitle, onPick/onSelect, …).
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> AppPickerSheet(
    title: String,
    items: List<T> = emptyList(),
    label: (T) -> String = { it.toString() },
    onDismiss: () -> Unit,
    onPick: (T) -> Unit = {},
    subtitle: ((T) -> String?)? = null,
    emptyText: String = tr("কিছু পাওয়া যায়নি", "Nothing found"),
    options: List<T> = items,
    itemTitle: (T) -> String = label,
    itemSubtitle: ((T) -> String?)? = subtitle,
    subLabel: ((T) -> String?)? = itemSubtitle,
    trailing: ((T) -> String?)? = null,
    onSelect: (T) -> Unit = onPick,
    headerAction: (@Composable () -> Unit)? = null,
) {
    val query = remember { mutableStateOf("") }
    val all: List<Any?> = options
    val name: (Any?) -> String = { itemTitle(it as T) }
    val side: ((Any?) -> String?)? = if (subLabel == null && trailing == null) null else { x ->
        listOfNotNull(subLabel?.invoke(x as T), trailing?.invoke(x as T)).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { null }
    }
    val q = query.value.trim()
    val filtered = if (q.isEmpty()) all else all.filter { name(it).contains(q, true) || side?.invoke(it)?.contains(q, true) == true }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        AppPickerSheetContent(title, true, all, filtered, emptyText, { onSelect(it as T) }, onDismiss, name, side, headerAction, query)
    }
}
