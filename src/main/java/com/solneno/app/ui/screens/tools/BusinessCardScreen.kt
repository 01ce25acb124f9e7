package com.solneno.app.ui.screens.tools

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.solneno.app.ui.theme.tr
import com.solneno.app.util.shareFile

import java.io.File
import java.io.FileOutputStream

private fun exportBusinessCard(
    context: Context,
    title: MutableState<String>,
    person: MutableState<String>,
    designation: MutableState<String>,
    phone: MutableState<String>,
    phone2: MutableState<String>,
    email: MutableState<String>,
    website: MutableState<String>,
    address: MutableState<String>,
    whatsapp: MutableState<String>,
    tagline: MutableState<String>,
    template: MutableState<String>,
    accent: MutableState<String>,
    sizeKey: MutableState<String>,
    showQr: MutableState<Boolean>,
    qrValue: MutableState<String>,
    prefill: State<BusinessCardViewModel.Prefill>,
) {
    // Any exception from rendering, writing or sharing is caught here and shown as a short toast
    // instead of propagating.
    runCatching {
        val card = currentCard(title, person, designation, phone, phone2, email, website, address, whatsapp, tagline, template, accent, sizeKey, showQr, qrValue)
        val bmp = renderBusinessCard(card, prefill.value.logo, 1400)
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The fixed name means each export overwrites the previous card in the cache.
        val f = File(dir, "business_card.png")
        // PNG is lossless, so the quality value 100 is ignored.
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is released once written; sharing needs only the file.
        bmp.recycle()
        shareFile(context, f, "image/png")
    }.onFailure {
        Toast.makeText(
            context,
            tr("কার্ড বানানো যায়নি", "Couldn't create the card"),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
