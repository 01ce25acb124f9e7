/*
 * Carries a login result: the user, a token, an optional business, and a business list that
 * defaults to empty.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    val user: UserDto,
    val token: String,
    val business: BusinessDto? = null,
    val businesses: List<BusinessDto> = emptyList(),
)
