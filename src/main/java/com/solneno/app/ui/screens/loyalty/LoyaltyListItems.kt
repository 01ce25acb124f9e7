/*
 * Reusable composable lambdas for a loyalty screen: one refresh icon and three blocks typed for a
 * lazy list's item scope. Each is stored as a lambda value rather than declared as a function, so
 * callers can pass it directly wherever a composable content slot is expected. All displayed text
 * comes from tr, which is given a Unicode-escaped string followed by an English string.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

object LoyaltyListItems {
    /**
     * Emerald-tinted refresh icon with a content description so accessibility services can
     * announce it; it has no receiver, so it fits a plain icon slot.
     */
    internal val RefreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = tr("\u09b0\u09bf\u09ab\u09cd\u09b0\u09c7\u09b6", "Refresh"),
            tint = emerald
        )
    }

    /**
     * Small slate-coloured heading in the theme's titleSmall style, with 6 dp of top padding to
     * separate it from whatever item precedes it.
     */
    internal val TopPointsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = tr(
                "\u09b8\u09ac\u099a\u09c7\u09af\u09bc\u09c7 \u09ac\u09c7\u09b6\u09bf \u09aa\u09af\u09bc\u09c7\u09a8\u09cd\u099f",
                "Top points"
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = slate500,
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * Empty-state block built from a title, a hint and the Stars icon; the LazyItemScope receiver
     * restricts it to being invoked inside a lazy list item.
     */
    internal val NoPointsEmptyState: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            tr(
                "\u0995\u09be\u09b0\u0993 \u09aa\u09af\u09bc\u09c7\u09a8\u09cd\u099f \u09a8\u09c7\u0987",
                "No one has points yet"
            ),
            tr(
                "\u09ac\u09bf\u0995\u09cd\u09b0\u09bf \u0995\u09b0\u09b2\u09c7 \u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09aa\u09af\u09bc\u09c7\u09a8\u09cd\u099f \u099c\u09ae\u09be \u09b9\u09ac\u09c7",
                "Customers earn points on sales"
            ),
            Icons.Default.Stars
        )
    }

    /**
     * Adds 20 dp of blank space, which keeps a list's final row off the bottom edge.
     */
    internal val BottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }
}
