/*
 * Shows a Buy text button that clears the shared detailOffer state and then calls vm.openBuy with
 * the given offer.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solneno.app.data.remote.dto.PlanOfferDto

@Composable
internal fun PlansScreenBuyButton(
    vm: PlanPrinterViewModel,
    offer: PlanOfferDto,
    detailOffer: MutableState<PlanOfferDto?>
) {
    // Close the detail dialog before starting the purchase
    val block: () -> Unit = remember(vm, offer) {
        {
            // The lambda is remembered per vm and offer pair, so recompositions reuse it and keep
            // writing to the detailOffer captured when it was created.
            detailOffer.value = null
            vm.openBuy(offer)
        }
    }
    TextButton(block) {
        Text("Buy")
    }
}
