/*
 * Wraps the rules card for the given LoyaltyDto in an AppCard, placed as one lazy list item.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.ui.components.AppCard

@Composable
fun LazyItemScope.LoyaltyTopCard(d: LoyaltyDto) {
    AppCard {
        LoyaltyRulesCard(d)
    }
}
