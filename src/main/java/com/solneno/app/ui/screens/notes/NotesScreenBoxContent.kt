/*
 * Draws the notes screen body, reading NotesUiState from a State and sending user actions to
 * NotesViewModel. Banners for the error and saved messages come first. Below them, exactly one of
 * four views is shown: a loading skeleton, an error box with retry, an empty-state hint, or the
 * note list. Each branch checks whether notes is empty, so existing notes stay visible during a
 * reload or after a failed one.
 */
package com.solneno.app.ui.screens.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StickyNote2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.tr

/**
 * padding is applied around the whole column. The state is read through s.value during
 * composition, so state changes recompose this content.
 */
internal class NotesScreenBoxContent(val padding: PaddingValues, val vm: NotesViewModel, val s: State<NotesUiState>) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            AlertBanner(s.value.error)
            AlertBanner(message = s.value.saved, tone = BannerTone.SUCCESS)
            // The skeleton appears only when loading with no notes. For example, loading=true with
            // 3 notes falls through to the list.
            if (s.value.loading && s.value.notes.isEmpty()) {
                ListSkeleton()
            } else {
                // The error box replaces the body only when there are no notes, and retry calls
                // vm.load(). The null check here is what lets error!! succeed below.
                if (s.value.error != null && s.value.notes.isEmpty()) {
                    ErrorBox(
                        message = s.value.error!!,
                        onRetry = { vm.load() }
                    )
                } else if (s.value.notes.isEmpty()) {
                    EmptyState(
                        title = tr("এখনো কোনো নোট নেই", "No notes yet"),
                        subtitle = tr("ডান-নিচের + বোতামে প্রথম নোটটি লিখুন", "Tap the + button at bottom-right to write your first note"),
                        icon = Icons.Default.StickyNote2
                    )
                } else {
                    // Rows are keyed by note id, so they keep their identity when the list
                    // changes. A tap opens the form for that note, a long press deletes it, and an
                    // 80dp spacer follows the last card.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
                        reverseLayout = false,
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        userScrollEnabled = true,
                        content = {
                            val list = s.value.notes
                            items(
                                count = list.size,
                                key = { i ->
                                    list[i].id
                                },
                                contentType = { null },
                                itemContent = { i ->
                                    val n = list[i]
                                    NoteCard(
                                        note = n,
                                        onClick = { vm.openForm(n) },
                                        onLongClick = { vm.delete(n) }
                                    )
                                }
                            )
                            item(
                                key = null,
                                content = {
                                    Spacer(Modifier.height(80.dp))
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
