/*
 * Draws small round visuals for notification rows. One is a softly tinted circle holding an icon
 * chosen from the notification's type string. The other is a warning-colored dot, drawn only when
 * the notification has a target.
 */
package com.solneno.app.ui.screens.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.warning

/** Round icon of a notification by its type (note/due alarms, update, order, announcement). */
@Composable
internal fun NotificationLeadingIcon(type: String?) {
    // The match is exact and case-sensitive. A null type, or any string not listed, gets the
    // generic bell icon.
    val icon = when (type) {
        "note" -> Icons.Default.Alarm
        "due" -> Icons.Default.Payments
        "update" -> Icons.Default.SystemUpdate
        "order" -> Icons.Default.ShoppingBag
        "announcement" -> Icons.Default.Campaign
        else -> Icons.Default.Notifications
    }
    val c = MaterialTheme.colorScheme.primary
    // The circle is a 40 dp primary fill at 12% alpha, with a 20 dp icon in full primary tint
    // centered inside it.
    Box(Modifier.size(40.dp).background(c.copy(alpha = 0.12f), CircleShape), contentAlignment = Alignment.Center) {
        // The icon has a null content description, so screen readers skip it.
        Icon(icon, contentDescription = null, tint = c, modifier = Modifier.size(20.dp))
    }
}

/** A dot on the icon when the notification leads somewhere in the app. */
@Composable
internal fun NotificationTargetBadge(target: String?) {
    // A null, empty or whitespace-only target draws nothing, and the badge then takes up no space.
    if (!target.isNullOrBlank()) Box(Modifier.size(10.dp).background(warning, CircleShape))
}
