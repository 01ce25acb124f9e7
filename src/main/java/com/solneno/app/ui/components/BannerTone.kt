package com.solneno.app.ui.components

/**
 * Semantic tone of a status banner.
 */
enum class BannerTone { ERROR, SUCCESS, WARNING, INFO }
