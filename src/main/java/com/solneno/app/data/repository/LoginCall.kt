/*
 * Wraps the stored phone and password in a LoginRequest and sends it to the api's login endpoint.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.LoginRequest

internal class LoginCall(
    private val repository: SolneNoRepository,
    private val phone: String,
    private val password: String,
) {
    suspend operator fun invoke() = repository.api.login(LoginRequest(phone, password))
}
