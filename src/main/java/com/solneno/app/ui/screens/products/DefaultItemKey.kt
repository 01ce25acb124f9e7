/*
 * A key function that ignores its item and always returns null.
 */
package com.solneno.app.ui.screens.products

private object DefaultItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
