/*
 * Callback that, when invoked, writes its reminder into shared Compose state as the reminder being
 * edited.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.solneno.app.data.remote.dto.ReminderDto

internal class ReminderEditAction(private val reminder:ReminderDto, private val editReminderState:MutableState<ReminderDto?>):()->Unit{
    override fun invoke(){
        editReminderState.value = reminder
    }
}
