package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.GreetingsDto

internal class GreetingsCall(private val repository: SolneNoRepository) {
    /**
     * Takes no input; returns the raw ApiResponse without going through SolneNoRepository.call.
     */
    suspend operator fun invoke(): ApiResponse<GreetingsDto> = repository.api.greetings()
}
