/*
 * Draws a Cancel text button whose every click sets the caller's pwdOpen flag to false; it never
 * sets the flag to true.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solneno.app.ui.theme.tr

@Composable
private fun PwdOpenButton(pwdOpen: MutableState<Boolean>) {
    TextButton(onClick = { pwdOpen.value = false }) {
        Text(tr("বাতিল", "Cancel"))
    }
}
