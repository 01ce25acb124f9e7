/*
 * Fetches the staff list through the repository's api as one suspend call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.StaffDto

private class ShopStaffCall(
    private val repository: SolneNoRepository,
) {
    /**
     * This is a custom getter, so repository.api is read on every access rather than stored.
     */
    private val api get() = repository.api

    suspend operator fun invoke(): ApiResponse<List<StaffDto>> = api.shopStaff()
}
