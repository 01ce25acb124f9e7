/*
 * Shows the total loyalty points and the member count from a LoyaltyDto as two StatCards side by
 * side. The LazyItemScope receiver means it is called as an item of a lazy list.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Stars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.LoyaltyStatsRow(dto: LoyaltyDto) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Both cards take weight 1f, so they split the Row's width evenly after the 10dp gap. The
        // emerald colour marks points and the info colour marks members.
        StatCard(
            tr("মোট পয়েন্ট", "Total points"),
            dto.total, emerald, Modifier.weight(1f),
            icon = Icons.Default.Stars
        )
        StatCard(
            tr("সদস্য", "Members"),
            dto.members, info, Modifier.weight(1f),
            icon = Icons.Default.People
        )
    }
}
