/*
 * Shows the shop GPS location row of a registration step as a composable block that runs inside a
 * Column. Three state holders drive it: locStatus supplies the status line, a non-null latitude in
 * form switches the colour and button label, and fetching disables the button. Clicking the button
 * either calls fetchLocation right away or asks for fine location permission through the launcher
 * it was given.
 */
package com.solneno.app.ui.screens.auth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/**
 * Keeps references to the state holders rather than their values, so each composition reads the
 * current values.
 */
internal class LocationStepCardContent(
    private val context: Context,
    private val vm: AuthViewModel,
    private val permission: ManagedActivityResultLauncher<String, Boolean>,
    private val locStatus: MutableState<String>,
    private val form: State<RegisterForm>,
    private val fetching: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        Row(
            modifier = Modifier.padding(14.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null content description marks the icon as decorative for accessibility.
            Icon(Icons.Default.LocationOn, null, tint = emerald)
            Spacer(Modifier.width(10.dp))
            // weight(1f) makes the text column take the leftover row width, which pushes the
            // button to the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    tr("দোকানের GPS লোকেশন", "Shop GPS location"),
                    fontWeight = FontWeight.Medium,
                )
                // The status line turns emerald as soon as any latitude is stored, and it keeps
                // the theme's muted colour while latitude is null.
                Text(
                    text = locStatus.value,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (form.value.latitude != null) emerald else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The click lambda is remembered with context, vm and permission as keys, so it is
            // rebuilt only when one of them changes.
            remember(context, vm, permission) {
                {
                    // Fetch right away when fine location is already granted, otherwise ask for it first.
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // Passes the fetching and locStatus holders themselves, not their current
                        // values.
                        fetchLocation(fetching, locStatus, context, vm)
                    } else {
                        // Only the permission request starts on this click, and no fetch follows
                        // here.
                        permission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            }.let { onClick ->
                TextButton(
                    onClick = onClick,
                    enabled = !fetching.value,
                ) {
                    // The label is Take while latitude is null and Retry once it has a value; the
                    // button stays disabled while fetching is true.
                    Text(
                        if (form.value.latitude != null) {
                            tr("আবার", "Retry")
                        } else {
                            tr("নিন", "Take")
                        },
                    )
                }
            }
        }
    }
}
