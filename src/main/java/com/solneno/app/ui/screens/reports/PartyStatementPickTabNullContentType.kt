/*
 * Assigns no content type: returns null for whatever item it receives.
 */
package com.solneno.app.ui.screens.reports

object PartyStatementPickTabNullContentType : Function1<Any?, Nothing?> {
    override operator fun invoke(@Suppress("unused") item: Any?): Nothing? = null
}
