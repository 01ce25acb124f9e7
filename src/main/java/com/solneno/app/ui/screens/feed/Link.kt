package com.solneno.app.ui.screens.feed

/** A link under a message: its label, a web address, or an app screen (route) to open. */
data class Link(val text: String, val url: String?, val target: String?)
