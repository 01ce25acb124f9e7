/*
 * Extension functions on Context that pass a phone number, text, file or URL to another app
 * through an intent. Each one wraps startActivity in runCatching, so a missing app or a bad
 * argument ends in a short localized toast built with tr instead of a crash. openUrl is the
 * exception and fails silently. FLAG_ACTIVITY_NEW_TASK is added so the calls also work from a
 * non-Activity context. The voice-call helper falls back to the chat helper.
 */
package com.solneno.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.solneno.app.ui.theme.tr
import java.io.File

/** পৃথিবীকে অ্যাক্‌খাতার সাথে যুক্ত করার ছোট ছোট সেতু — কল, হোয়াটসঅ্যাপ, এসএমএস, শেয়ার */
fun Context.dialPhone(phone: String) {
    runCatching {
        startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.onFailure {
        Toast.makeText(this, tr("ডায়ালার খোলা যায়নি", "Couldn't open the dialer"), Toast.LENGTH_SHORT).show()
    }
}

/**
 * ভয়েস কল — com.whatsapp প্যাকেজে CALL intent পাঠানোর চেষ্টা করে।
 * না হলে fallback: wa.me চ্যাট খোলো + toast।
 */
fun Context.openWhatsAppCall(phone: String) {
    // Only digits are kept, then 88 is prefixed unless already present: "01712-345678" becomes
    // "01712345678", then "8801712345678".
    val digits = phone.filter { it.isDigit() }
    val intl = if (digits.startsWith("88")) digits else "88$digits"
    runCatching {
        startActivity(
            Intent(Intent.ACTION_CALL, Uri.parse("tel:$intl"))
                .setPackage("com.whatsapp")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.onFailure {
        // The fallback passes the raw phone, because openWhatsApp repeats the digit filter and the
        // prefix itself. The empty message yields a link with an empty text parameter.
        openWhatsApp(phone, "")
        Toast.makeText(
            this,
            tr("WhatsApp-চ্যাট খোলা হলো — উপরের কল-বোতামে চাপুন",
                "WhatsApp chat opened — tap the call button there"),
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun Context.openWhatsApp(phone: String, message: String) {
    val digits = phone.filter { it.isDigit() }
    // নম্বর 88 দিয়ে শুরু না হলে সামনে 88 উপসর্গ যোগ হয়।
    val intl = if (digits.startsWith("88")) digits else "88$digits"
    // Uri.encode escapes spaces, & and ? in the message, so they cannot break the wa.me query
    // string.
    val uri = Uri.parse("https://wa.me/$intl?text=${Uri.encode(message)}")
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure {
        Toast.makeText(this, tr("WhatsApp খোলা যায়নি", "Couldn't open WhatsApp"), Toast.LENGTH_SHORT).show()
    }
}

fun Context.sendSms(phone: String, message: String) {
    runCatching {
        startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                .putExtra("sms_body", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.onFailure {
        Toast.makeText(this, tr("SMS অ্যাপ খোলা যায়নি", "Couldn't open the SMS app"), Toast.LENGTH_SHORT).show()
    }
}

/** যেকোনো লেখা সিস্টেমের শেয়ার-মেন্যুতে পাঠায় */
fun Context.shareText(text: String) {
    runCatching {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(send, tr("শেয়ার করুন", "Share")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure {
        Toast.makeText(this, tr("শেয়ার করার অ্যাপ পাওয়া যায়নি", "No app to share with"), Toast.LENGTH_SHORT).show()
    }
}

/** একটা ফাইল FileProvider-এর মাধ্যমে শেয়ার করে */
fun Context.shareFile(file: File, mime: String) {
    runCatching {
        // The authority must match a provider declared as "<package>.fileprovider". A file outside
        // its configured paths makes getUriForFile throw, which ends in the toast.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant, the receiving app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(Intent.createChooser(send, tr("শেয়ার করুন", "Share")))
    }.onFailure {
        Toast.makeText(this, tr("ফাইল শেয়ার করা যায়নি", "Couldn't share the file"), Toast.LENGTH_SHORT).show()
    }
}

fun Context.openUrl(url: String) {
    // A blank URL returns at once, and launch failures are ignored with no toast.
    if (url.isBlank()) return
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * JvmName is needed because the extension already compiles to a static shareText(Context, String),
 * which would clash with this signature.
 */
@JvmName("shareTextOf") fun shareText(context: Context, text: String) = context.shareText(text)
@JvmName("shareFileOf") fun shareFile(context: Context, file: File, mime: String) = context.shareFile(file, mime)
