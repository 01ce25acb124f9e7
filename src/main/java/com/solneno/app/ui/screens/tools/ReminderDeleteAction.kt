/*
 * Callback that, when invoked, writes its reminder into shared Compose state as the pending delete
 * target.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.solneno.app.data.remote.dto.ReminderDto

internal class ReminderDeleteAction(private val reminder:ReminderDto, private val deleteTargetState:MutableState<ReminderDto?>):()->Unit{
    override fun invoke(){
        deleteTargetState.value = reminder
    }
}
