/*
 * Renders the notifications screen from the view model's state flow. The screen collects that
 * state and picks skeleton, error, empty or list content. Refresh, retry, mark-read and
 * mark-all-read actions go back to the view model. Each row keeps its own dialog flag and
 * formatted date, marks itself read when tapped, and then opens a dialog.
 */
package com.solneno.app.ui.screens.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.NotificationDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorState
import com.solneno.app.ui.components.LearningDialog
import com.solneno.app.ui.components.SkeletonPostCard
import com.solneno.app.ui.components.clickableCard
import com.solneno.app.ui.components.formattedDate
import com.solneno.app.ui.components.hazeBackground
import com.solneno.app.ui.theme.tr

/**
 * Notifications list with pull-to-refresh, mark-read and mark-all-read.
 */
@Composable
fun NotificationsScreen(
    onBack: () -> Unit,
    model: NotificationsViewModel = hiltViewModel(),
) {
    // Each new state from the view model recomposes the screen. The unread count drives both the
    // subtitle and the mark-all-read action, so both disappear when the count is zero.
    val state by model.state.collectAsState()
    // Because content insets are zero, the padding handed to the content covers only the top bar,
    // not the system insets.
    Scaffold(
        contentWindowInsets = WindowInsets(0.dp),
        topBar = {
            AppTopBar(
                tr("নোটিফিকেশন", "Notifications"),
                subtitle = if (state.unread > 0) tr("${state.unread}টি অপঠিত", "${state.unread} unread") else null,
                onBack = onBack,
                actions = {
                    if (state.unread > 0) TextButton(onClick = { model.markAllRead() }, colors = ButtonDefaults.textButtonColors(contentColor = Color.White)) { Text(tr("সব পড়া হয়েছে", "Mark all read"), color = Color.White) }
                },
            )
        },
    ) { pad ->
        BrandPullRefresh(state.loading, { model.load() }, Modifier.fillMaxSize()) {
        // always scrolls so swipe-to-refresh works even when the list is short
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad).hazeBackground(),
            contentPadding = PaddingValues(15.dp, 15.dp, 15.dp, 110.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Branch order matters. Loading wins over everything, so even existing items are
            // replaced by three skeleton cards while a load runs. A full-screen error appears only
            // when there is nothing else to show.
            when {
                state.loading -> items(3) { SkeletonPostCard() }
                // distinguish error from genuinely empty
                state.error != null && state.items.isEmpty() ->
                    item { ErrorState(message = state.error.orEmpty(), onRetry = { model.load() }) }
                // This branch is reached only when nothing is loading and no error is set, so an
                // empty list here really means no notifications.
                state.items.isEmpty() -> item { EmptyState(icon = Icons.Filled.Notifications, title = tr("নোটিফিকেশন নেই", "No notifications"), subtitle = tr("নতুন কিছু হলে এখানে দেখাবে।", "We'll show you here whenever there's something new.")) }
                else -> {
                    // When items exist, an error is shown as a retry card above the list instead
                    // of hiding it.
                    state.error?.let { err ->
                        item { ErrorState(message = err, onRetry = model::load, retryEnabled = !state.loading) }
                    }
                    // Keying rows by id ties each row's remembered dialog flag and date label to
                    // its notification across refreshes. Ids must be unique, because LazyColumn
                    // rejects duplicate keys.
                    items(state.items, key = { it.id }) { n ->
                        NotificationItem(n, vm = model)
                    }
                }
            }
        }
        }
    }
}

/**
 * Draws one notification row. Read and unread rows differ in title weight and background tint.
 */
@Composable
private fun NotificationItem(n: NotificationDto, vm: NotificationsViewModel) {
    // format the date once per createdAt
    val timeLabel = remember(n.createdAt) { n.createdAt.formattedDate() }
    // The flag uses remember rather than a saveable state, so an open dialog closes if the row
    // leaves composition.
    var open by remember { mutableStateOf(false) }
    // tapping marks the notification read and opens its dialog
    if (open) LearningDialog(
        title = n.title,
        link  = n.targetText?.let { com.solneno.app.ui.screens.feed.Link(it, null, n.target) },
        onDismiss = { open = false },
    )
    ListItem(
        modifier = Modifier.clickableCard {
            // Only unread rows call markRead, so tapping an already-read row never calls it again.
            // The dialog opens either way.
            if (!n.isRead) vm.markRead(n.id)
            open = true
        },
        headlineContent = { Text(n.title, fontWeight = if (n.isRead) FontWeight.Medium else FontWeight.SemiBold) },
        supportingContent = {
            Column {
                // A null or blank body is skipped, so no empty line appears above the date.
                if (!n.body.isNullOrBlank()) Text(n.body, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(timeLabel, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        },
        leadingContent = {
            Box(contentAlignment = Alignment.TopEnd) {
                // The badge is drawn after the icon inside a top-end aligned Box, so it overlays
                // the icon's top-right corner.
                NotificationLeadingIcon(type = n.type)
                NotificationTargetBadge(target = n.target)
            }
        },
        colors = ListItemDefaults.colors(containerColor = if (n.isRead) Color.Transparent else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)),
    )
}
