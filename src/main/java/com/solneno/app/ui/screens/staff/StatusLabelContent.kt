/*
 * Draws one status option's text, taking the label from the AttendanceStatus and picking its
 * colour from the on flag: white when selected, otherwise the theme's onSurface.
 */
package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.AttendanceStatus

/** Label of a status option in [DayTab]; white text when the option is selected. */
internal class StatusLabelContent(
    private val st: AttendanceStatus,
    private val on: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The 12 dp horizontal and 7 dp vertical padding sets the option's size around the label.
        Text(
            st.label,
            Modifier.padding(12.dp, 7.dp),
            style = MaterialTheme.typography.labelMedium,
            color = if (on) Color.White else MaterialTheme.colorScheme.onSurface
        )
    }
}
