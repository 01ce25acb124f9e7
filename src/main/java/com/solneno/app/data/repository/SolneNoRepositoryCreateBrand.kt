/*
 * Wraps the given name in a NameRequest and creates a brand through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.NameRequest

internal suspend fun SolneNoRepository.createBrand(name: String): Result<BrandDto> =
    call { api.createBrand(NameRequest(name)) }
