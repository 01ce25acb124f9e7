/*
 * Provides a single-line search field with a leading search icon, a clear button while text is
 * present, and an optional voice button. SearchBar accepts two sets of names for the same inputs.
 * query, onQueryChange, onVoiceResult and onVoice each default to an earlier parameter, so a
 * caller may pass value/onValueChange or query/onQueryChange. Pressing the keyboard's search
 * action passes the trimmed text to onScan.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.ui.text.input.ImeAction

/**
 * When compact is set, the mic shrinks from 20dp to 18dp, matching the leading search icon's
 * sizing.
 */
@Composable
private fun SearchBarVoiceIcon(compact: Boolean) {
    Icon(
        imageVector = Icons.Default.Mic,
        contentDescription = tr("\u09ad\u09af\u09bc\u09c7\u09b8", "Voice"),
        modifier = Modifier.size(if (compact) 18.dp else 20.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Search box with clear and voice buttons. [onScan] gets the text when the
 * keyboard's search key (or a scanner's Enter) is pressed.
 */
@Composable
fun SearchBar(
    value: String = "",
    onValueChange: (String) -> Unit = {},
    modifier: Modifier = Modifier,
    placeholder: String = tr("খুঁজুন…", "Search…"),
    voiceInput: (() -> Unit)? = null,
    compact: Boolean = false,
    showVoice: Boolean = false,
    query: String = value,
    onQueryChange: (String) -> Unit = onValueChange,
    onVoiceResult: (() -> Unit)? = voiceInput,
    onVoice: (() -> Unit)? = onVoiceResult,
    onScan: ((String) -> Unit)? = null,
) {
    // A handler from rememberVoiceInput, given onQueryChange, is made only when showVoice is true
    // and no onVoice, onVoiceResult or voiceInput was passed.
    val own = if (showVoice && onVoice == null) rememberVoiceInput(onQueryChange) else null
    // A handler from the caller wins over the built-in one. When showVoice is false and no handler
    // was passed, voice stays null and no mic button is drawn.
    val voice = onVoice ?: own
    // The field shows query and reports typing only through onQueryChange. On the search action,
    // blank or whitespace-only text is ignored. Otherwise onScan gets the trimmed text, so "  abc
    // " arrives as "abc". A null onScan does nothing.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth().heightIn(min = if (compact) 48.dp else 56.dp),
        singleLine = true,
        placeholder = { Text(placeholder, maxLines = 1) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(if (compact) 18.dp else 20.dp)) },
        trailingIcon = {
            Row {
                // Clearing sends an empty string to onQueryChange. The field only empties once the
                // caller passes that back as query.
                if (query.isNotEmpty()) IconButton(onClick = { onQueryChange("") }) {
                    Icon(Icons.Default.Close, contentDescription = tr("মুছুন", "Clear"))
                }
                if (voice != null) IconButton(onClick = voice) { SearchBarVoiceIcon(compact) }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { if (query.isNotBlank()) onScan?.invoke(query.trim()) }),
        textStyle = if (compact) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodyLarge,
        shape = RoundedCornerShape(12.dp),
        colors = appFieldColors(),
    )
}
