/*
 * Callback that launches a coroutine in the given scope to send one reminder through the view
 * model, then opens the returned link.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.util.openUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendReminderAction(private val scope: CoroutineScope, private val vm: RemindersViewModel, private val reminder: ReminderDto, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        scope.launch {
            // A null result or blank link opens nothing.
            vm.send(reminder.id)?.whatsappLink
                ?.takeIf { it.isNotBlank() }
                ?.let { context.openUrl(it) }
        }
    }
}
