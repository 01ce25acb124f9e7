/*
 * Shows a plan's remaining days as semibold text, giving tr a Bengali and an English wording.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
private fun CurrentPlanDaysLeftText(plan: PlanStatusDto) {
    // daysLeft must be non-null here, because !! throws otherwise.
    val days = plan.daysLeft!!
    Text(
        tr("${bnNum(days)} দিন বাকি", "$days days left"),
        fontWeight = FontWeight.SemiBold
    )
}
