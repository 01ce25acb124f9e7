/*
 * Fetches attendance for a single date string, forwarded to the API without parsing.
 */
package com.solneno.app.data.repository

class AttendanceDayCall(private val repository: SolneNoRepository, private val date: String) {
    suspend operator fun invoke() = repository.api.attendanceDay(date)
}
