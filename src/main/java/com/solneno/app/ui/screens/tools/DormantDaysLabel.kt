/*
 * Renders a small bold warning-coloured label saying how many days ago something happened. An
 * instance is itself a composable function value, so it can be passed wherever a no-argument
 * composable lambda is expected.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.warning
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

internal class DormantDaysLabel(
    private val days: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Bengali variant formats the count through bnNum, while the English one prints the
        // raw integer.
        Text(
            tr("${bnNum(days)} দিন হলো", "$days days ago"),
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
            color = warning,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
