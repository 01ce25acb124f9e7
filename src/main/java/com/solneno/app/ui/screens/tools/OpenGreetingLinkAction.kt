/*
 * A click handler that opens the greeting link's url with the stored Context through openUrl on
 * each invocation.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context

import com.solneno.app.data.remote.dto.GreetingWaLinkDto
import com.solneno.app.util.openUrl

internal class OpenGreetingLinkAction(
    private val context: Context,
    private val link: GreetingWaLinkDto,
) : () -> Unit {
    override fun invoke() {
        context.openUrl(link.url)
    }
}
