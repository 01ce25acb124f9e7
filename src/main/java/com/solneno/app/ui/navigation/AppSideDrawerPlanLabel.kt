/*
 * Renders one side-drawer row: a premium icon and bold text, both tinted with the given tone,
 * describing the current plan. The text starts with the plan name, or a localized "Free" when
 * there is no plan, then adds an expired marker or a days-left count.
 */
package com.solneno.app.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/** Current plan label in the side drawer: plan name plus expiry or days left. */
@Composable
internal fun AppSideDrawerPlanLabel(
    tone: Color,
    planState: State<PlanStatusDto>
) {
    Row(
        modifier = Modifier.padding(
            horizontal = 12.dp, vertical = 6.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description marks the icon as decorative, since the text beside it
        // carries the meaning.
        Icon(
            Icons.Filled.WorkspacePremium, null,
            modifier = Modifier.size(15.dp),
            tint = tone
        )
        Spacer(Modifier.width(6.dp))
        // Reading State.value inside the composable subscribes it, so a new PlanStatusDto
        // recomposes the label.
        val planLabel = planState.value
        val base = planLabel.plan?.name ?: tr("ফ্রি", "Free")
        // The expired check comes first, so an expired plan never shows a day count even when
        // daysLeft is set.
        val withDays = if (planLabel.expired) {
            "$base — ${tr("মেয়াদ শেষ", "expired")}"
        } else {
            val d = planLabel.daysLeft
            // Example: a plan named "Pro" with daysLeft 5 gives "Pro · 5 days left", with the
            // number formatted by bnNum; a null daysLeft leaves only the plan name.
            if (d != null) "$base · ${d.bnNum()} ${tr("দিন বাকি", "days left")}" else base
        }
        Text(
            withDays,
            color = tone,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
