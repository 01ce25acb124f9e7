/*
 * Renders the bold trial button text for an offer and shows its trial day count in both strings
 * passed to tr.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

private class TrialActionLabel(
    private val offer: PlanOfferDto,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // The Bengali string formats the count with bnNum, and the English string interpolates it
        // as is.
        Text(
            text = tr(
                "ট্রায়াল শুরু করুন — ${offer.trialDays.bnNum()} দিন ফ্রি",
                "Start trial — ${offer.trialDays} days free",
            ),
            fontWeight = FontWeight.Bold,
        )
    }
}
