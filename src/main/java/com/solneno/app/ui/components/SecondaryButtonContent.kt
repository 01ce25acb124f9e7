/*
 * Shared content for outlined buttons: an optional 20 dp icon and a one-line label whose font
 * shrinks with length, which SecondaryButton wraps in a 48 dp OutlinedButton.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedButton

/** Optional leading icon + single-line label; long labels use a smaller font size. */
@Composable
fun RowScope.SecondaryButtonContent(icon: ImageVector?, text: String) {
    if (icon != null) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
    }
    val labelStyle = MaterialTheme.typography.labelLarge
    val labelSize = labelStyle.fontSize
    // Steps down by character count: a 14-character label gets 13.sp, a 20-character one 12.sp,
    // and 11 or fewer keep the labelLarge size.
    val responsiveSize = when {
        text.length > 16 -> 12.sp
        text.length > 11 -> 13.sp
        else -> labelSize
    }
    // The explicit fontSize takes precedence over the style's size, and anything still too wide is
    // cut with an ellipsis rather than wrapped.
    Text(
        text = text,
        fontSize = responsiveSize,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        style = labelStyle,
    )
}

/** Outlined companion of PrimaryButton. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, icon: ImageVector? = null) {
    OutlinedButton(onClick = onClick, modifier = modifier.height(48.dp)) { SecondaryButtonContent(icon, text) }
}
