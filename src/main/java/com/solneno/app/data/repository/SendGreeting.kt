/*
 * Builds a GreetingSendRequest from kind and channel, in that order, for api.sendGreeting.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.GreetingSendRequest

suspend fun SolneNoRepository.sendGreeting(kind: String, channel: String) =
        api.sendGreeting(GreetingSendRequest(kind, channel))
