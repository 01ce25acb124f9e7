package com.solneno.app.ui.screens.auth

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.solneno.app.ui.theme.tr
import java.util.Locale

/**
 * Asks the device once for the shop's current position (fine-location permission already granted)
 * and stores it in the register form. Location is optional: when it is off or not found, only
 * [locStatus] says so and the typed address is enough.
 */
@SuppressLint("MissingPermission")
internal fun fetchLocation(
    fetching: MutableState<Boolean>,
    locStatus: MutableState<String>,
    context: Context,
    vm: AuthViewModel,
) {
    val lm = context.getSystemService(LocationManager::class.java)
    // GPS আগে, না থাকলে নেটওয়ার্ক
    val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .firstOrNull { lm?.isProviderEnabled(it) == true }
    if (lm == null || provider == null) {
        locStatus.value = tr("লোকেশন বন্ধ — ঠিকানা লিখলেই চলবে", "Location is off — the address is enough")
        return
    }
    fetching.value = true
    locStatus.value = tr("লোকেশন খোঁজা হচ্ছে…", "Finding the location…")
    LocationManagerCompat.getCurrentLocation(
        lm, provider, null as CancellationSignal?, ContextCompat.getMainExecutor(context),
    ) { loc ->
        fetching.value = false
        if (loc == null) {
            locStatus.value = tr("লোকেশন পাওয়া যায়নি — আবার চেষ্টা করুন", "Couldn't get the location — try again")
        } else {
            vm.updateForm { copy(latitude = loc.latitude, longitude = loc.longitude) }
            locStatus.value = String.format(Locale.US, "%.5f, %.5f", loc.latitude, loc.longitude)
        }
    }
}
