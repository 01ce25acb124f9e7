/*
 * Holds a home banner title; badge and tag are optional and default to null.
 */
package com.solneno.app.ui.screens.home

data class HomeBanner(
    val title: String,
    val badge: String? = null,
    val tag: String? = null
)
