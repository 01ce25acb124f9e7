/*
 * Fetches app configuration from the repository's API; takes no arguments and adds no handling.
 */
package com.solneno.app.data.repository

class AppConfigCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.appConfig()
}
