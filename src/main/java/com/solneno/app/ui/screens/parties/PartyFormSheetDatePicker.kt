/*
 * Builds the confirm button for the birthday date picker. The picker's selected epoch milliseconds
 * become a date string in a caller-owned state. A second caller-owned flag then hides the picker.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.ui.theme.tr
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Confirm button of the party birthday date picker: stores the picked date as yyyy-MM-dd (UTC) and closes it. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun PartyFormSheetDatePicker(
    datePickerState: DatePickerState,
    birthdayState: MutableState<String?>,
    showBirthdayState: MutableState<Boolean>
) {
    // The click lambda is remembered per picker state, so recompositions reuse it while the same
    // DatePickerState is passed.
    TextButton(
        onClick = remember(datePickerState) {
            {
                // With no date selected, the stored birthday keeps its earlier value (possibly
                // null), yet the picker still closes below.
                datePickerState.selectedDateMillis?.let { ms ->
                    val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                        // UTC matches the picker's UTC-midnight millis, so the day never shifts
                        // with the device zone; for example, 0 ms formats as 1970-01-01.
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    birthdayState.value = fmt.format(Date(ms))
                }
                showBirthdayState.value = false
            }
        },
        content = { Text(tr("ঠিক আছে", "OK")) }
    )
}
