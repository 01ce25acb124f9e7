/*
 * Default key or content type function that returns null for every item.
 */
package com.solneno.app.ui.screens.tools

internal object GreetingsDefaultLambda9 : (Any?) -> Nothing? { override fun invoke(it: Any?): Nothing? = null }
