/*
 * Forwards one multipart part through the repository's api and gets back a list of ProductDto.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ProductDto
import okhttp3.MultipartBody

private class SuggestProductCall(
    private val repository: SolneNoRepository,
    private val part: MultipartBody.Part,
) {
    private val api get() = repository.api

    /**
     * The caller builds the part, and this call only passes it on.
     */
    suspend operator fun invoke(): ApiResponse<List<ProductDto>> = api.suggestProduct(part)
}
