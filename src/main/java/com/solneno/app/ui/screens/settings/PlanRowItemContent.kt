/*
 * Draws one row of the plan grid as a lazy list item. The offers are split into pairs, and the
 * pair at the given index is shown as cards of equal weight. Tapping a card's detail action stores
 * that offer in the shared detailOffer state.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.PlanOfferDto

/** Row of up to two plan cards; a spacer fills the second slot when the row has only one card. */
internal class PlanRowItemContent(
    private val plans: List<PlanOfferDto>,
    private val detailOffer: MutableState<PlanOfferDto?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The pairs are rebuilt on every composition, and index must point to an existing pair.
        // For example, 5 plans give the pairs [0,1], [2,3] and [4], so the valid indexes are 0 to
        // 2 and any higher index throws.
        val rowPlans = plans.chunked(2)[index]
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each card gets weight 1f, so two cards split the width left after the 10dp gap
            // evenly.
            rowPlans.forEach { offer ->
                PlanGridCard(
                    offer = offer,
                    modifier = Modifier.weight(1f),
                    onDetailClick = { detailOffer.value = offer },
                )
            }
            if (rowPlans.size == 1) {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
