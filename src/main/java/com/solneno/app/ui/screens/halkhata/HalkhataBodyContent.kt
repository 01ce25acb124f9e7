/*
 * Renders the body of the Halkhata screen from the current HalkhataState: a loading box, an error
 * box whose retry calls viewModel.load(), or a LazyColumn. The LazyColumn content is a remembered
 * LazyListScope lambda that calls buildColumn. buildColumn adds a top card, a search bar and a
 * dues header, then either an empty message, an empty-search result or one row per entry in shown.
 * The caller builds the class with the screen's state holders and invokes it inside a Box scope.
 */
package com.solneno.app.ui.screens.halkhata

import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.LoadingBox

// Content of the pull-to-refresh area on the Halkhata screen.
internal class HalkhataBodyContent(
    private val padding: PaddingValues,
    private val viewModel: HalkhataViewModel,
    private val state: State<HalkhataState>,
    private val preview: Bitmap?,
    private val stylePrefs: SharedPreferences,
    private val shown: List<PartyDto>,
    private val query: String,
    private val shareCardImage: (PartyDto) -> Unit,
    private val context: android.content.Context,
    private val showDatePicker: MutableState<Boolean>,
    private val cardStyle: MutableState<HalkhataStyle>,
    private val search: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // The state is read once so every branch works on the same snapshot, and loading takes
        // precedence over an error.
        val safeState = state.value
        when {
            safeState.loading -> LoadingBox(Modifier.padding(padding))
            // The non-null assertion below relies on the null check in this branch, which reads
            // the same snapshot.
            safeState.error != null -> ErrorBox(
                safeState.error!!,
                Modifier.padding(padding),
                remember(viewModel) { { viewModel.load() } }
            )
            else -> {
                val contentModifier = Modifier.padding(padding).fillMaxSize()
                val contentPadding = PaddingValues(14.dp)
                val verticalArrangement = Arrangement.spacedBy(10.dp)
                // The lambda is remembered on these keys, so LazyColumn receives the same content
                // instance across recompositions until one of the keys changes. showDatePicker,
                // cardStyle and search are not keys; the lambda captures those holders themselves,
                // so their current values are read when items compose.
                val content = remember(
                    state,
                    preview,
                    stylePrefs,
                    viewModel,
                    shown,
                    query,
                    shareCardImage,
                    context
                ) {
                    // The explicit receiver type makes remember yield a LazyListScope extension,
                    // and this receiver is passed on to buildColumn as scope.
                    val body: LazyListScope.() -> Unit = {
                        buildColumn(
                            list = shown,
                            preview = preview,
                            showDatePicker = showDatePicker,
                            state = state,
                            preferences = stylePrefs,
                            viewModel = viewModel,
                            cardStyle = cardStyle,
                            search = search,
                            query = query,
                            shareCardImage = shareCardImage,
                            context = context,
                            scope = this
                        )
                    }
                    body
                }
                LazyColumn(
                    modifier = contentModifier,
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    content = content
                )
            }
        }
    }

    private fun buildColumn(
        list: List<PartyDto>,
        preview: Bitmap?,
        showDatePicker: androidx.compose.runtime.MutableState<Boolean>,
        state: State<HalkhataState>,
        preferences: android.content.SharedPreferences,
        viewModel: HalkhataViewModel,
        cardStyle: androidx.compose.runtime.MutableState<HalkhataStyle>,
        search: androidx.compose.runtime.MutableState<String>,
        query: String,
        shareCardImage: (PartyDto) -> Unit,
        context: android.content.Context,
        scope: LazyListScope
    ) {
        // The top card, search bar and header are always added first, in this order, whatever the
        // list contents.
        scope.item {
            TopCardItem(preview, showDatePicker, state, preferences, viewModel, cardStyle)
        }
        scope.item { SearchBarItem(search) }
        scope.item { CustomerDuesHeader(list) }

        // Emptiness of the full party list is checked before the shown list. For example, with 5
        // parties and a query matching none, shown is empty and EmptySearchResult appears. With no
        // parties at all, EmptyPartiesMessage appears regardless of the query.
        val isEmpty = state.value.parties.isEmpty()
        if (isEmpty) {
            scope.item { EmptyPartiesMessage() }
        } else if (list.isEmpty()) {
            scope.item { EmptySearchResult(query) }
        } else {
            // Rows are built by index into list, giving list.size items that all share a null
            // content type.
            scope.items(list.size, contentType = { null }) { i ->
                PartyItemContent(list, i, shareCardImage, state, context, viewModel)
            }
        }
    }
}
