/*
 * Fetches salary staff from the api and returns the response unchanged.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.salaryStaffCall() = api.salaryStaff()
