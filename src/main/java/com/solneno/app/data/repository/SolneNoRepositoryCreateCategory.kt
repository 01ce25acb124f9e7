/*
 * Builds a CategoryRequest from name and type and sends it to the api through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest

internal suspend fun SolneNoRepository.createCategory(name: String, type: String): Result<CategoryDto> =
    call { api.createCategory(CategoryRequest(name, type)) }
