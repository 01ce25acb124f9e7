package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanCheckoutRequest

/** Sends the plan checkout, as a multipart request when a receipt image part can be built. */
internal class CheckoutPlanCall(
    private val repository: SolneNoRepository,
    private val receiptUri: String,
    private val body: PlanCheckoutRequest
) : suspend () -> ApiResponse<PlanCheckoutDto> {
    /**
     * A null image part falls back to the body-only endpoint; otherwise the body is split into
     * multipart fields sent beside the receipt.
     */
    override suspend operator fun invoke(): ApiResponse<PlanCheckoutDto> =
        repository.imagePart(receiptUri, "receipt", "receipt.jpg")
            .let { part -> if (part == null) repository.api.checkoutPlan(body) else repository.api.checkoutPlanWithReceipt(repository.checkoutFields(body), part) }
}
