package com.solneno.app.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.solneno.app.MainActivity
import com.solneno.app.ui.screens.feed.Link
import com.solneno.app.ui.screens.notifications.NotificationsButtonLabels

/**
 * A message opened from a list: its title and, when it has one, a link button. A link to an app
 * screen opens it the way a notification tap does (MainActivity's "open"); a web link opens the
 * browser.
 */
@Composable
fun LearningDialog(title: String, link: Link?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    AkAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        confirmButton = {
            if (link != null) TextButton(onClick = {
                onDismiss()
                when {
                    !link.target.isNullOrBlank() -> (context as? MainActivity)?.launchExtra = link.target
                    !link.url.isNullOrBlank() -> runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url))) }
                }
            }) { Text(link.text) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = NotificationsButtonLabels.CloseLabel) },
    )
}
