/*
 * Uploads a multipart photo part for the transaction with the given id through the API, returning
 * a Result of PhotoUrlDto.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.PhotoUrlDto
import okhttp3.MultipartBody

suspend fun SolneNoRepository.uploadTransactionPhoto(transactionId: Int, part: MultipartBody.Part): Result<PhotoUrlDto> =
    call { api.uploadTransactionPhoto(transactionId, part) }
