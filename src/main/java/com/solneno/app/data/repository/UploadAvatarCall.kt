/*
 * Uploads the avatar part by calling the api directly, not through call.
 */
package com.solneno.app.data.repository

import okhttp3.MultipartBody

internal suspend fun SolneNoRepository.uploadAvatarCall(part: MultipartBody.Part) =
    api.uploadAvatar(part)
