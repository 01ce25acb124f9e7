/*
 * Holds a registration form's inputs as immutable values, each defaulting to an empty string, null
 * or false, so a blank form needs no arguments.
 */
package com.solneno.app.ui.screens.auth

/**
 * Latitude and longitude stay null until set, so readers must handle a missing location.
 */
data class RegisterForm(
    val ownerName: String = "",
    val phone: String = "",
    val email: String = "",
    val ownerPhotoUri: String? = null,
    val businessName: String = "",
    val category: String = "",
    val shopPhotoUri: String? = null,
    val address: String = "",
    val city: String = "",
    val area: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val password: String = "",
    val passwordConfirm: String = "",
    val acceptTerms: Boolean = false,
    val otpCode: String = "",
)
