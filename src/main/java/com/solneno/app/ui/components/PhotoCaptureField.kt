package com.solneno.app.ui.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

/**
 * Photo picker field: the picked image's uri string goes to [onPhotoUriChange]; until one is
 * picked, [existingPhotoUrl] (the saved photo) is shown.
 */
@Composable
fun PhotoCaptureField(
    photoUri: String?,
    onPhotoUriChange: (String?) -> Unit,
    label: String,
    existingPhotoUrl: String? = null,
) {
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onPhotoUriChange(uri.toString())
    }
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium, color = slate500)
        Row(verticalAlignment = Alignment.CenterVertically) {
            val shown = photoUri ?: existingPhotoUrl
            if (shown != null) {
                AsyncImage(shown, contentDescription = null, modifier = Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)))
                Spacer(Modifier.width(10.dp))
            }
            OutlinedButton(onClick = { pick.launch("image/*") }) {
                Icon(Icons.Default.AddAPhoto, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text(tr("ছবি বাছুন", "Pick photo"))
            }
            // নতুন বাছাই করা ছবি বাদ দেওয়া যায়
            if (photoUri != null) TextButton(onClick = { onPhotoUriChange(null) }) { Text(tr("বাদ দিন", "Remove")) }
        }
    }
}
