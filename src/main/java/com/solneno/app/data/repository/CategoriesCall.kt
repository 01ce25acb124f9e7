package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.CategoryDto

/** Loads the categories, filtered by type unless the type is null or blank. */
internal class CategoriesCall(
    private val repository: SolneNoRepository,
    private val type: String?
) : suspend () -> ApiResponse<List<CategoryDto>> {
    /**
     * A blank type such as " " becomes null, so no type filter is sent.
     */
    override suspend operator fun invoke(): ApiResponse<List<CategoryDto>> =
        repository.api.categories(type?.takeIf(String::isNotBlank))
}
