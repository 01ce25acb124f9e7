package com.solneno.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Grey placeholder of one feed row (a title line and a shorter text line) while the list loads. */
@Composable
fun SkeletonPostCard() {
    val c = MaterialTheme.colorScheme.surfaceVariant
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Column(Modifier.fillMaxWidth(0.6f).height(14.dp).background(c, RoundedCornerShape(6.dp))) {}
        Column(Modifier.fillMaxWidth().height(12.dp).background(c, RoundedCornerShape(6.dp))) {}
    }
}
