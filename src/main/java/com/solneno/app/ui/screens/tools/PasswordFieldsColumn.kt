/*
 * Lays out three single-line masked text fields for the current, new and confirmation passwords.
 * Each field is bound two-way to a MutableState the caller owns, so the caller reads the entered
 * values and handles any comparison or submission.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

@Composable
private fun PasswordFieldsColumn(curPwd: MutableState<String>, newPwd: MutableState<String>, newPwd2: MutableState<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Every keystroke is written straight into the caller's state with no trimming or
        // validation. PasswordVisualTransformation only masks what is displayed, not the stored
        // value.
        OutlinedTextField(curPwd.value, { curPwd.value = it }, label = { Text(tr("বর্তমান পাসওয়ার্ড", "Current Password")) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        OutlinedTextField(newPwd.value, { newPwd.value = it }, label = { Text(tr("নতুন পাসওয়ার্ড", "New Password")) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
        OutlinedTextField(newPwd2.value, { newPwd2.value = it }, label = { Text(tr("পুনরায় নিশ্চিত করুন", "Confirm Password")) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
    }
}
