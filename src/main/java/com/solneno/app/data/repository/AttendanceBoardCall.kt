/*
 * Fetches the attendance board for one period string, passed to the API unchanged.
 */
package com.solneno.app.data.repository

class AttendanceBoardCall(private val repository: SolneNoRepository, private val period: String) {
    suspend operator fun invoke() = repository.api.attendanceBoard(period)
}
