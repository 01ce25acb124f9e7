package com.solneno.app.ui.components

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
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// --- Primary action button ------------------------------

@Composable
private fun PrimaryButtonContent(loading: Boolean, icon: ImageVector?, text: String) {
    // While loading, the spinner replaces both the icon and the label.
    if (loading) MiniLogoSpinner(20.dp)
    else {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
        }
        // Adaptive label size — long labels step down to a smaller font and stay on one line.
        Text(
            text, maxLines = 1, softWrap = false,
            overflow = TextOverflow.Ellipsis,
            fontSize = when {
                // Checked longest first. Labels of 17 or more characters get 12 sp, 12 to 16 get
                // 13 sp, and 11 or fewer keep labelLarge. For example, a 14-character label uses
                // 13 sp.
                text.length > 16 -> 12.sp
                text.length > 11 -> 13.sp
                else -> MaterialTheme.typography.labelLarge.fontSize
            },
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/** মূল অ্যাকশন বোতাম; loading-এ স্পিনার দেখায় ও ট্যাপ নেয় না। */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
    leadingIcon: ImageVector? = icon,
) {
    Button(onClick = onClick, modifier = modifier.height(48.dp), enabled = enabled && !loading) {
        PrimaryButtonContent(loading, leadingIcon, text)
    }
}

/** Small busy spinner used inside buttons and rows. */
@Composable
fun MiniLogoSpinner(size: Dp = 20.dp, color: Color = Color.Unspecified) {
    CircularProgressIndicator(
        modifier = Modifier.size(size),
        color = if (color == Color.Unspecified) MaterialTheme.colorScheme.primary else color,
        strokeWidth = 2.dp,
    )
}
