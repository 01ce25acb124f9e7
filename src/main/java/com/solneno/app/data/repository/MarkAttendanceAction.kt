/*
 * Sends the attendance request held at construction to the api, wrapped in repository.call rather
 * than returned raw.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.AttendanceMarkRequest

internal class MarkAttendanceAction(
    private val repository: SolneNoRepository,
    private val body: AttendanceMarkRequest,
) {
    suspend operator fun invoke() = repository.call { repository.api.markAttendance(body) }
}
