/*
 * Shows the notes list and, in its place, a form to write or edit a note, all driven by the view
 * model's state. NotesScreen collects that state. The showForm flag picks between the form and the
 * pull-to-refresh list, and the back key closes the form before it leaves the screen. NoteForm
 * keeps its own field state, keyed on the note being edited, and sends the values to vm.save.
 * Saving stays disabled while the typed reminder fails NoteReminders.parse. NoteCard draws one
 * note and passes a tap or a long press up to its caller.
 */
package com.solneno.app.ui.screens.notes

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.push.NoteReminders
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import kotlinx.coroutines.delay

/** Notes list with a + button; a tap edits a note, a long press deletes it. */
@Composable
fun NotesScreen(onBack: () -> Unit, vm: NotesViewModel = hiltViewModel()) {
    // collectAsState returns a State, and every read of s.value during composition recomposes this
    // screen when the view model emits a new state.
    val s = vm.state.collectAsState()
    // সংরক্ষণের বার্তা কিছুক্ষণ দেখিয়ে মুছে ফেলা
    LaunchedEffect(s.value.saved) { if (s.value.saved != null) { delay(3000); vm.consumeSaved() } }
    // With zero contentWindowInsets the Scaffold adds no system-bar insets to padding, so the
    // padding holds only the space of the top bar and the FAB.
    Scaffold(
        contentWindowInsets = WindowInsets(0.dp),
        topBar = { AppTopBar(tr("নোট", "Notes"), onBack = onBack) },
        floatingActionButton = {
            if (!s.value.showForm) FloatingActionButton(onClick = { vm.openForm() }) { Icon(Icons.Default.Add, tr("নতুন নোট", "New note")) }
        },
    ) { padding ->
        // ফর্ম খোলা থাকলে তালিকার জায়গায় ফর্ম; ব্যাক চাপলে ফর্ম বন্ধ
        BackHandler(s.value.showForm) { vm.closeForm() }
        // The form replaces the list instead of overlaying it. The refresh indicator shows only
        // while loading with notes already listed, so a first load into an empty list does not
        // show the pull spinner.
        if (s.value.showForm) NoteForm(s.value.editing, s.value.saving, s.value.error, vm, Modifier.padding(padding))
        else BrandPullRefresh(s.value.loading && s.value.notes.isNotEmpty(), { vm.load() }, Modifier.fillMaxSize()) {
            // NotesScreenBoxContent returns a content lambda, which is invoked at once with this
            // box scope as its receiver.
            NotesScreenBoxContent(padding, vm, s)(this)
        }
    }
}

/** One note: title, body, and its pin and reminder time when set. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun NoteCard(note: NoteDto, onClick: () -> Unit, onLongClick: () -> Unit) {
    // combinedClickable needs the ExperimentalFoundationApi opt-in. The whole card takes both the
    // tap and the long press.
    AppCard(Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A note with no title uses the first 40 characters of its body as its heading.
            // weight(1f) gives the text the row's spare width, so the pin icon stays at the end.
            Text(note.title ?: note.body.take(40), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // The pin icon is drawn only for pinned notes.
            if (note.isPinned) Icon(Icons.Default.PushPin, tr("পিন করা", "Pinned"), tint = slate500, modifier = Modifier.size(16.dp))
        }
        // The body is shown below the heading only when a title exists, because otherwise the body
        // already is the heading.
        if (note.title != null) Text(note.body, style = MaterialTheme.typography.bodyMedium, maxLines = 4)
        // A null or blank remindAt draws no alarm row at all.
        note.remindAt?.takeIf { it.isNotBlank() }?.let { at ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The alarm icon has a null content description because the time text beside it
                // carries the meaning.
                Icon(Icons.Default.Alarm, null, tint = slate500, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(4.dp))
                // take(16) keeps the "YYYY-MM-DD HH:MM" part of a longer stamp, so "YYYY-MM-DD
                // HH:MM:SS" loses its seconds.
                Text(at.take(16), style = MaterialTheme.typography.labelSmall, color = slate500)
            }
        }
    }
}

/** Write or edit a note; the reminder is typed as "YYYY-MM-DD HH:MM" (device time). */
@Composable
private fun NoteForm(editing: NoteDto?, saving: Boolean, error: String?, vm: NotesViewModel, modifier: Modifier) {
    // Keying remember on editing resets all four fields when a different note, or no note, is
    // opened. Typed text survives recompositions of the same note.
    var title by remember(editing) { mutableStateOf(editing?.title.orEmpty()) }
    var body by remember(editing) { mutableStateOf(editing?.body.orEmpty()) }
    var pinned by remember(editing) { mutableStateOf(editing?.isPinned ?: false) }
    // The stored reminder is cut to 16 characters so it matches the typed format without seconds.
    var remindAt by remember(editing) { mutableStateOf(editing?.remindAt?.take(16).orEmpty()) }
    // সেকেন্ড ছাড়া লেখা সময়ে ":00" যোগ; ভুল ছাঁদ হলে সংরক্ষণ হয় না
    val at = remindAt.trim().let { if (it.length == 16) "$it:00" else it }
    // Exactly 16 characters ("YYYY-MM-DD HH:MM") get ":00" appended before parsing, and any other
    // length is parsed as typed. An empty reminder is allowed and means no reminder. Non-empty
    // text that NoteReminders.parse rejects marks the field red, shows an example and disables
    // Save.
    val badTime = at.isNotEmpty() && NoteReminders.parse(at) == null
    // The whole form scrolls so the fields and buttons stay reachable when the screen height is
    // short.
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The heading follows editing: null means a new note, otherwise an existing note is being
        // edited.
        Text(if (editing == null) tr("নতুন নোট", "New note") else tr("নোট সম্পাদনা", "Edit note"), style = MaterialTheme.typography.titleMedium)
        AlertBanner(error)
        OutlinedTextField(title, { title = it }, label = { Text(tr("শিরোনাম", "Title")) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(body, { body = it }, label = { Text(tr("নোট", "Note")) }, minLines = 3, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            remindAt, { remindAt = it },
            label = { Text(tr("রিমাইন্ডার (YYYY-MM-DD HH:MM)", "Reminder (YYYY-MM-DD HH:MM)")) },
            isError = badTime, singleLine = true, modifier = Modifier.fillMaxWidth(),
            supportingText = if (badTime) { { Text(tr("যেমন 2026-12-31 18:30", "e.g. 2026-12-31 18:30"), color = danger) } } else null,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(tr("পিন করুন", "Pin"), Modifier.weight(1f))
            Switch(pinned, { pinned = it })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { vm.closeForm() }) { Text(tr("বাতিল", "Cancel")) }
            // Save sends at, the reminder with seconds added, not the raw field text. It is
            // enabled only when no save is running, the reminder is empty or parses, and the body
            // has non-blank text; the title may be empty. NoteFormSaveContent(saving) returns row
            // content that is invoked with the button's row scope.
            Button(onClick = { vm.save(title, body, pinned, at) }, enabled = !saving && !badTime && body.isNotBlank(),
                content = { NoteFormSaveContent(saving)(this) })
        }
    }
}
