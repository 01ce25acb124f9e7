package com.solneno.app.ui.screens.notes

import com.solneno.app.data.remote.dto.NoteDto

/**
 * Loading starts true because the view model loads on creation, so the first frame shows progress
 * rather than an empty list.
 */
data class NotesUiState(
    val loading: Boolean = true,
    val notes: List<NoteDto> = emptyList(),
    val error: String? = null,
    val saved: String? = null,           // one-shot toast message
    val editing: NoteDto? = null,        // null = create form, non-null = edit
    val showForm: Boolean = false,
    val saving: Boolean = false,
)
