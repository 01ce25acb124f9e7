package com.solneno.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** Eye icon for showing or hiding the password. */
@Composable
private fun PasswordVisibilityIcon(visible: MutableState<Boolean>) {
    // The icon names the action, not the state. While the password is visible, it shows
    // VisibilityOff and "Hide". While hidden, it shows Visibility and "Show".
    Icon(
        if (visible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = tr(if (visible.value) "লুকান" else "দেখুন", if (visible.value) "Hide" else "Show"),
        tint = slate500
    )
}

/** পাসওয়ার্ডের ঘর, চোখ-আইকনে দেখা/লুকানো। */
@Composable
fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    error: String? = null,
    imeAction: ImeAction = ImeAction.Next,
    label: String = tr("পাসওয়ার্ড", "Password"),
) {
    val visible = remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null, tint = slate500) },
        trailingIcon = { IconButton(onClick = { visible.value = !visible.value }) { PasswordVisibilityIcon(visible) } },
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        supportingText = error?.let { { Text(it) } },
        isError = error != null,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        shape = RoundedCornerShape(12.dp),
        colors = appFieldColors(),
    )
}
