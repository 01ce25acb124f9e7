/*
 * Uploads the business logo part by calling the api directly, not through call.
 */
package com.solneno.app.data.repository

import okhttp3.MultipartBody

internal suspend fun SolneNoRepository.uploadBusinessLogoCall(part: MultipartBody.Part) =
    api.uploadBusinessLogo(part)
