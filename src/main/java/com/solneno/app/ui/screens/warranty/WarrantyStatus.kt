/*
 * Shows a centred summary of whether a warranty is in force: an emoji mark, a bold headline and,
 * when active, the count of remaining days. Every branch keys off info.underWarranty, so that one
 * flag picks the emoji, the headline text and its colour, and whether the days line appears at
 * all.
 */
package com.solneno.app.ui.screens.warranty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.ui.theme.tr

@Composable
fun ColumnScope.WarrantyStatus(info: WarrantyInfoDto) {

    // fillMaxWidth stretches the column across the available width, so CenterHorizontally centres
    // each child across that whole width rather than within the width of the widest child.
    Column(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = if (info.underWarranty) "✅" else "⌛",
            style = MaterialTheme.typography.headlineLarge
        )

        Spacer(Modifier.height(6.dp))

        Text(
            text = if (info.underWarranty)
                tr("ওয়ারেন্টি চালু আছে", "Warranty active")
            else
                tr("ওয়ারেন্টির মেয়াদ নেই", "No warranty expiry"),
            style = MaterialTheme.typography.titleMedium,
            color = if (info.underWarranty)
                Color.White else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold
        )

        // The days line is composed only in the active case. daysLeft is inserted unchanged, so 30
        // reads "30 days left", and its white is slightly faded to alpha 0.9.
        if (info.underWarranty) {

            Text(
                tr("${info.daysLeft} দিন বাকি", "${info.daysLeft} days left"),
                color = Color.White.copy(alpha = 0.9f),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
