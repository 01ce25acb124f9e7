/*
 * Outcome of a repository call: either success holding data, or error holding a message.
 */
package com.solneno.app.data.repository

sealed interface Result<out T> {
    data class Success<T>(val data: T) : Result<T>
    data class Error(val message: String) : Result<Nothing>
}
