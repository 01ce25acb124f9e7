/*
 * Shows a "switch business" section with a header row and one full-width button per business,
 * built from a list held in a Compose State. Reading that State's value during composition means
 * the list redraws when the value changes. Each button launches a coroutine on the supplied scope,
 * which calls the view model's switchBusiness for that entry. Selection is only displayed here: a
 * selected entry's name is bold and a localized label is pushed to the end of its row.
 */
package com.solneno.app.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.ui.screens.settings.SettingsViewModel
import com.solneno.app.ui.theme.tr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fills the content of one business button; only an entry whose isSelected is true gets bold text
 * and the trailing label.
 */
@Composable
internal fun RowScope.BusinessButtonText(dto: BusinessDto) {
    Text(
        text = dto.name,
        fontWeight = if (dto.isSelected) FontWeight.Bold else FontWeight.Normal
    )
    if (dto.isSelected) {
        // Weight 1f takes all leftover row width, so the label sits at the right edge;
        // Modifier.weight needs the RowScope receiver.
        Spacer(Modifier.weight(1f))
        Text(
            text = tr("চালু", "active"),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * A suspending wrapper, so the click handler can call it only from inside a launched coroutine.
 */
internal suspend fun switchBusiness(vm: SettingsViewModel, dto: BusinessDto) {
    vm.switchBusiness(
        dto
    )
}

/**
 * Keeps the list state, scope and view model together, so Content can be placed inside any column
 * without passing them again.
 */
internal class SwitchBusinessContent(
    private val businesses: State<List<BusinessDto>>,
    private val scope: CoroutineScope,
    private val vm: SettingsViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ProfileIconChip(Icons.Default.SwapHoriz)
                Spacer(Modifier.width(12.dp))
                Text(tr("ব্যবসা বদলান", "Switch business"), fontWeight = FontWeight.SemiBold)
            }
            // One full-width button per business; tapping it switches to that business
            businesses.value.forEach { biz ->
                TextButton(
                    onClick = { scope.launch { switchBusiness(vm, biz) } },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    BusinessButtonText(biz)
                }
            }
        }
    }
}
