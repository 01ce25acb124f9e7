package com.solneno.app.ui.screens.staff

import com.solneno.app.data.remote.dto.AttendanceDayStaff
import com.solneno.app.data.remote.dto.AttendanceStatus

/** Click action of a status option in [DayTab]: marks the person with this status. */
internal class SetStatusAction(
    private val vm: AttendanceViewModel,
    private val person: AttendanceDayStaff,
    private val st: AttendanceStatus,
) : () -> Unit {
    override operator fun invoke() {
        // The option's status key is sent, not its label, so the person is matched by userId.
        vm.setStatus(person.userId, st.key)
    }
}
