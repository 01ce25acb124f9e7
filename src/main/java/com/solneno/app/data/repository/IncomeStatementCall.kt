/*
 * Returns the income statement's raw ApiResponse envelope; from is required, while a null to is
 * forwarded to the endpoint unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.IncomeStatementDto

internal class IncomeStatementCall(private val repository: SolneNoRepository, private val from: String, private val to: String?) {
    /** Profit / loss between [from] and [to]. */
    suspend operator fun invoke(): ApiResponse<IncomeStatementDto> = repository.api.incomeStatement(from, to)
}
