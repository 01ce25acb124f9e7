package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.SyncSnapshotDto

/**
 * since is passed through unparsed; the raw ApiResponse comes back without unwrapping.
 */
internal class HydrateSnapshotCall(private val repository: SolneNoRepository, private val since: String?) {
    /** Fetches the sync snapshot, passing [since] to the endpoint. */
    suspend operator fun invoke(): ApiResponse<SyncSnapshotDto> = repository.api.syncSnapshot(since)
}
