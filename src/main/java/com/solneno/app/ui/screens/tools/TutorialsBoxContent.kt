/*
 * Renders the tutorials list shown inside a pull-to-refresh box. TutorialsBody wraps the current
 * TutUi in rememberUpdatedState and calls the lambda that TutorialsBoxContent returns, using its
 * own BoxScope as the receiver. The lambda reads state.value each time it runs. It shows a
 * skeleton during a first load, otherwise a LazyColumn with an optional error line, an empty
 * message and one tappable card per tutorial.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.TutorialDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.openUrl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.ListSkeleton

/**
 * Returns a BoxScope lambda instead of drawing directly, so the caller decides which scope
 * receives it.
 */
@Composable
internal fun TutorialsBoxContent(
    pad: PaddingValues,
    state: State<TutUi>,
    ctx: Context
): @Composable (BoxScope.() -> Unit) =
    composable@{
        // First load with nothing cached yet: show the skeleton instead of the list
        if (state.value.loading && state.value.rows.isEmpty()) {
            ListSkeleton(modifier = Modifier.padding(pad))
            // Leaves only the lambda, so the LazyColumn below is not built during this pass.
            return@composable
        }
        LazyColumn(
            modifier = Modifier.padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The error row sits above any rows: a failed refresh with cached rows shows the
            // message and then the old list.
            state.value.error?.let { msg ->
                item {
                    tutorialError(msg)
                }
            }
            // Rows can only be empty here when loading is false, so an error with no rows shows
            // both the error and the empty text.
            if (state.value.rows.isEmpty()) {
                item {
                    emptyTutorialsContent()
                }
            }
            // Keying by id keeps each card's identity across refreshes, and LazyColumn requires
            // these ids to be unique.
            items(state.value.rows, key = { it.id }) { dto ->
                Surface(
                    onClick   = { tutorialClick(dto, ctx) },
                    modifier  = Modifier.fillMaxWidth(),
                    shape     = RoundedCornerShape(14.dp),
                    color     = MaterialTheme.colorScheme.surfaceVariant,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp
                ) {
                    tutorialContent(dto)
                }
            }
        }
    }

/** Body of [TutorialsScreen] inside its pull-to-refresh box. */
@Composable
internal fun BoxScope.TutorialsBody(pad: PaddingValues, ui: TutUi, ctx: Context) =
    TutorialsBoxContent(pad, rememberUpdatedState(ui), ctx)(this)

@Composable
private fun tutorialError(msg: String) = Text(msg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

@Composable
private fun emptyTutorialsContent() = Text(tr("কোনো টিউটোরিয়াল নেই", "No tutorials yet"), color = MaterialTheme.colorScheme.onSurfaceVariant)

/** Opens the video: its YouTube link, else the watch page of its video id. */
private fun tutorialClick(dto: TutorialDto, ctx: Context) =
    ctx.openUrl(dto.youtube.ifBlank { "https://www.youtube.com/watch?v=${dto.videoId}" })

/**
 * A blank body is skipped, leaving a title-only card.
 */
@Composable
private fun tutorialContent(dto: TutorialDto) = Column(Modifier.padding(14.dp)) {
    Text(dto.title, fontWeight = FontWeight.SemiBold)
    if (dto.body.isNotBlank()) Text(dto.body, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
