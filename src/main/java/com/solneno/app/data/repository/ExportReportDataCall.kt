package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ExportDataDto

// Fetches export data for a report; the second API parameter keeps its default.
internal class ExportReportDataCall(
    private val repository: SolneNoRepository,
    private val report: String, private val from: String?, private val to: String?
) {
    /**
     * Named arguments skip the second parameter so its default applies; null from or to passes
     * through unchanged.
     */
    suspend operator fun invoke(): ApiResponse<ExportDataDto> = repository.api.exportData(report, from = from, to = to)
}
