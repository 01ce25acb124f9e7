/*
 * Submits an AddStaffRequest to the API through call inside withRetry.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.AddStaffRequest

suspend fun SolneNoRepository.addStaff(request: AddStaffRequest) =
    withRetry { call { api.addStaff(request) } }
