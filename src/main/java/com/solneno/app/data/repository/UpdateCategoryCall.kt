/*
 * Renames a category by wrapping the new name in NameRequest, through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.NameRequest

internal suspend fun SolneNoRepository.updateCategoryCall(id: Int, name: String) =
    call { api.updateCategory(id, NameRequest(name)) }
