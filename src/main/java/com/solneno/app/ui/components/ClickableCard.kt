package com.solneno.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** A tappable row with the card's rounded corners (the ripple stays inside them). */
fun Modifier.clickableCard(onClick: () -> Unit): Modifier = clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick)
