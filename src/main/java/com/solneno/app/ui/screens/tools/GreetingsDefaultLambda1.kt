package com.solneno.app.ui.screens.tools

// Default key/content type lambda: yields null for every item.
internal object GreetingsDefaultLambda1 : (Any?) -> Nothing? { override fun invoke(it: Any?): Nothing? = null }
