/*
 * Renders the bold text for a plan's buy button as row content, choosing one of three strings from
 * the buying flag and the offer's isFree.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.ui.theme.tr

private class BuyPlanActionLabel(
    private val buying: Boolean,
    private val offer: PlanOfferDto,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = if (buying) {
                // Checked first, so the progress text shows while buying even when the offer is
                // free.
                tr("চলছে…", "Working…")
            } else {
                when {
                    offer.isFree -> tr("ফ্রি শুরু করুন", "Start free")
                    else -> tr("এই প্ল্যানটি নিতে চাই", "I want this plan")
                }
            },
            fontWeight = FontWeight.Bold,
        )
    }
}
