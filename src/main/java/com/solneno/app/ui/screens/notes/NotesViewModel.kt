/*
 * Holds the notes screen state in one StateFlow and drives it from repository calls launched in
 * viewModelScope. Loading replaces the list and re-arms reminders from it. Saving creates or
 * updates depending on the note held in editing, arms that note's alarm, then reloads. Deleting
 * cancels the alarm only after the server delete succeeds, and consumeSaved clears the one-shot
 * message once shown.
 */
package com.solneno.app.ui.screens.notes

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.push.NoteReminders
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Notes with an optional local reminder. */
@HiltViewModel
class NotesViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    @ApplicationContext private val app: Context,
) : ViewModel() {

    private val _state = MutableStateFlow(NotesUiState())
    val state: StateFlow<NotesUiState> = _state.asStateFlow()

    /**
     * The list is fetched as soon as the view model is created, so the default loading = true is
     * not left on.
     */
    init { load() }

    fun load() = viewModelScope.launch {
        // Clearing error here means a failed earlier call stops showing once a retry starts.
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.notes()) {
            is Result.Success -> {
                _state.update { it.copy(loading = false, notes = r.data) }
                // (Re)arm reminders from the loaded list.
                NoteReminders.rescheduleAll(app, r.data)
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun openForm(note: NoteDto? = null) =
        _state.update { it.copy(editing = note, showForm = true, error = null, saved = null) }

    fun closeForm() = _state.update { it.copy(showForm = false, editing = null) }

    /**
     * Create (or update, when [editing] is set) a note. [remindAt] is the reminder
     * time (or blank/null for no reminder). On success the alarm
     * is scheduled via [NoteReminders].
     */
    fun save(title: String, body: String, pinned: Boolean, remindAt: String?) = viewModelScope.launch {
        // A blank body returns before saving is set, so the form stays usable and nothing is sent.
        if (body.isBlank()) return@launch
        _state.update { it.copy(error = null, saving = true) }
        // Blank title and blank remindAt both become null, so " " is sent as no title and no
        // reminder.
        val req = NoteRequest(
            title = title.trim().ifBlank { null },
            body = body.trim(),
            isPinned = pinned,
            remindAt = remindAt?.takeIf { it.isNotBlank() },
        )
        // The edit target is read when the request finishes building, so openForm(note) must run
        // before save for an update.
        val editing = _state.value.editing
        val res = if (editing != null) repo.updateNote(editing.id, req)
                  else repo.createNote(req)
        when (res) {
            is Result.Success -> {
                // Arm the alarm for the note we just wrote.
                NoteReminders.schedule(app, res.data)
                _state.update {
                    it.copy(saved = tr("নোট সংরক্ষিত হয়েছে", "Note saved"),
                            editing = null, showForm = false, saving = false)
                }
                // The reload shows the loading flag and pulls the server copy.
                load()
            }
            is Result.Error -> {
                // Show the error, then refresh the list.
                _state.update { it.copy(error = res.message, saving = false) }
                // This refresh skips load so the loading flag and the save error just set stay as
                // they are, and a failed refresh leaves the list unchanged.
                viewModelScope.launch {
                    when (val r = repo.notes()) {
                        is Result.Success -> {
                            _state.update { it.copy(notes = r.data) }
                            NoteReminders.rescheduleAll(app, r.data)
                        }
                        is Result.Error -> { /* keep prior list */ }
                    }
                }
            }
        }
    }

    fun delete(note: NoteDto) = viewModelScope.launch {
        when (val r = repo.deleteNote(note.id)) {
            is Result.Success -> {
                NoteReminders.cancel(app, note.id)
                _state.update { it.copy(saved = tr("নোট মুছে ফেলা হয়েছে", "Note deleted")) }
                load()
            }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    /**
     * Without this, the same saved message would stay in state and could be shown again.
     */
    fun consumeSaved() = _state.update { it.copy(saved = null) }
}
