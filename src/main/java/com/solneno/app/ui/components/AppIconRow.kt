package com.solneno.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** One labelled icon button of an [AppIconRow]. */
data class AppIconItem(val icon: ImageVector, val label: String, val enabled: Boolean = true, val onClick: () -> Unit)

/** A row of labelled icon buttons sharing the width (e.g. a screen's Share / Excel / PDF / Print bar). */
@Composable
fun AppIconRow(items: List<AppIconItem>, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        items.forEach { item ->
            // লক করা বোতামও চাপা যায় (প্ল্যান-ডায়ালগ দেখাতে); শুধু রং ফিকে
            val tint = if (item.enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                IconButton(onClick = item.onClick) { Icon(item.icon, contentDescription = item.label, tint = tint) }
                Text(item.label, style = MaterialTheme.typography.labelSmall, color = tint)
            }
        }
    }
}
