package com.solneno.app.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.solneno.app.ui.theme.tr
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID

/**
 * Sends receipts straight to an ESC/POS printer over Bluetooth, USB or the network,
 * without Android's print service. Once a printer has been picked it prints in one
 * tap, without asking anything.
 */
object EscPos {

    /** 58 mm paper: 384 dots wide. */
    const val DOTS_58MM = 384

    /** 80 mm paper. */
    const val DOTS_80MM = 576

    private val SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /** Reset the printer. `ESC @` */
    private val INIT = byteArrayOf(0x1B, '@'.code.toByte())

    /** Centre alignment. `ESC a 1` */
    private val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 1)

    /** Left alignment. `ESC a 0` */
    private val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0)

    /** Feed four lines, then a partial cut. `ESC d 4`, `GS V 66 0` */
    private val FEED_CUT = byteArrayOf(0x1B, 0x64, 4, 0x1D, 0x56, 66, 0)

    /*
     * One socket, held open, reused for every slip. If the link dies we drop it and
     * the next print reconnects.
     */
    private var cached: BluetoothSocket? = null
    private var cachedAddress: String? = null
    private val lock = Any()

    // ---- permissions / discovery -----------------------------------------------------

    fun hasPermission(context: Context): Boolean {
        val needed = if (Build.VERSION.SDK_INT >= 31) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        } else {
            arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }
        return needed.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 31) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        } else {
            arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }

    private fun adapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    fun isEnabled(context: Context): Boolean = adapter(context)?.isEnabled == true

    /**
     * Bluetooth devices the phone is already paired with. Likely printers sort to
     * the top.
     */
    fun pairedPrinters(context: Context): List<PrinterInfo> {
        if (!hasPermission(context)) return emptyList()
        val a = adapter(context) ?: return emptyList()
        return runCatching {
            a.bondedDevices.map { d ->
                PrinterInfo(
                    name = d.name ?: tr("অজানা ডিভাইস", "Unknown device"),
                    address = d.address,
                    likelyPrinter = looksLikePrinter(d),
                )
            }.sortedByDescending { it.likelyPrinter }
        }.getOrDefault(emptyList())
    }

    private fun looksLikePrinter(d: BluetoothDevice): Boolean {
        // Match by name as well as device class.
        val cls = runCatching { d.bluetoothClass?.deviceClass == 1536 }
            .getOrDefault(false)
        val name = runCatching { d.name ?: "" }.getOrDefault("").lowercase()
        val hints = listOf("print", "pos", "thermal", "gprinter", "xprinter", "rongta", "", "bluetooth printer", "", "")
        return cls || hints.any { name.contains(it) }
    }

    // ---- printing --------------------------------------------------------------------

    /**
     * Prints a slip. [address] picks the transport a printer has saved:
     *  * `usb:vid:pid` — a USB receipt printer.
     *  * `net:host:port` — an ESC/POS printer on the network (port 9100 by default).
     *  * anything else — a paired Bluetooth MAC.
     *
     * Returns `null` on success or a message to show the user.
     */
    fun print(context: Context, address: String, bitmap: Bitmap, widthDots: Int = DOTS_58MM): String? {
        val payload = runCatching { buildPayload(bitmap, widthDots) }.getOrElse {
            return tr("স্লিপ তৈরি করা যায়নি", "Couldn't build the slip")
        }
        val target = address.trim()
        if (target.startsWith("net:", ignoreCase = true)) {
            return printNetwork(target.substringAfter(':'), payload)
        }
        if (target.startsWith("usb:", ignoreCase = true)) {
            return printUsb(context, target.substringAfter(':'), payload)
        }
        if (!hasPermission(context)) return tr("ব্লুটুথের অনুমতি নেই", "Bluetooth permission missing")
        val a = adapter(context) ?: return tr("এই ডিভাইসে ব্লুটুথ নেই", "No Bluetooth on this device")
        if (!a.isEnabled) return tr("ব্লুটুথ বন্ধ — চালু করুন", "Bluetooth is off — turn it on")
        val device = runCatching { a.getRemoteDevice(target) }.getOrElse {
            return tr("প্রিন্টার খুঁজে পাওয়া যায়নি", "Printer not found")
        }
        synchronized(lock) {
            repeat(2) { attempt ->
                try {
                    val out = socketFor(a, device, target, forceFresh = attempt == 1).outputStream
                    out.write(payload)
                    out.flush()
                    return null
                } catch (e: SecurityException) {
                    closeCached(); return tr("ব্লুটুথের অনুমতি নেই", "Bluetooth permission missing")
                } catch (e: IOException) {
                    // A stale socket looks healthy until you send on it. Drop it and
                    // try once more with a fresh connection; if that also fails, give up.
                    closeCached()
                    if (attempt == 1) return tr(
                        "প্রিন্টারে সংযোগ হয়নি — চালু আছে ও কাছে আছে কি না দেখুন",
                        "Couldn't connect to the printer — check it's on and nearby",
                    )
                } catch (e: Exception) {
                    closeCached()
                    return e.message ?: tr("অজানা ত্রুটি", "Unknown error")
                }
            }
        }
        return tr("প্রিন্টারে পাঠানো যায়নি", "Couldn't send to the printer")
    }

    /** USB devices plugged in right now, flagged as likely printers when they are printer class. */
    fun usbPrinters(context: Context): List<PrinterInfo> {
        val usb = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return emptyList()
        return usb.deviceList.values.map { d ->
            PrinterInfo(
                name = d.productName?.takeIf { it.isNotBlank() } ?: "USB ${d.vendorId}:${d.productId}",
                address = "usb:${d.vendorId}:${d.productId}",
                likelyPrinter = d.deviceClass == 7, // 7 = USB Printer Class
            )
        }
    }

    private fun printNetwork(hostPort: String, payload: ByteArray): String? {
        val host = hostPort.substringBefore(':').trim()
        val port = hostPort.substringAfter(':', "9100").toIntOrNull() ?: 9100
        if (host.isEmpty()) return tr("আইপি ঠিকানা নেই", "No IP address")
        return try {
            Socket().use { s ->
                s.soTimeout = 8000
                s.connect(InetSocketAddress(host, port), 5000)
                s.getOutputStream().write(payload)
                s.getOutputStream().flush()
            }
            null
        } catch (e: Exception) {
            tr("নেটওয়ার্ক প্রিন্টারে যায়নি — $host:$port", "Network print failed — $host:$port")
        }
    }

    private fun printUsb(context: Context, spec: String, payload: ByteArray): String? {
        val parts = spec.split(':')
        val vid = parts.getOrNull(0)?.toIntOrNull() ?: return tr("USB ঠিকানা ভুল", "Bad USB address")
        val pid = parts.getOrNull(1)?.toIntOrNull() ?: return tr("USB ঠিকানা ভুল", "Bad USB address")
        val usb = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return tr("", "No USB")
        val device = usb.deviceList.values.firstOrNull { it.vendorId == vid && it.productId == pid }
            ?: return tr("USB প্রিন্টার খুঁজে পাওয়া যায়নি", "USB printer not found")
        if (!usb.hasPermission(device)) {
            return tr("USB অনুমতি নেই — সেটিংসে আবার বাছুন", "No USB permission — pick again in settings")
        }
        val iface = (0 until device.interfaceCount).map { device.getInterface(it) }
            .firstOrNull { it.interfaceClass == 7 }
            ?: (0 until device.interfaceCount).firstOrNull()?.let { device.getInterface(it) }
            ?: return tr("USB ইন্টারফেস নেই", "No USB interface")
        val outEp = (0 until iface.endpointCount).map { iface.getEndpoint(it) }
            .firstOrNull { it.direction == android.hardware.usb.UsbConstants.USB_DIR_OUT }
            ?: return tr("USB আউট এন্ডপয়েন্ট নেই", "No USB out endpoint")
        val conn = usb.openDevice(device) ?: return tr("USB খোলা যায়নি", "Couldn't open USB")
        return try {
            conn.claimInterface(iface, true)
            val sent = conn.bulkTransfer(outEp, payload, payload.size, 8000)
            if (sent < 0) tr("USB প্রিন্টারে পাঠানো যায়নি", "Couldn't send to the USB printer") else null
        } catch (e: Exception) {
            e.message ?: tr("USB ছাপা যায়নি", "USB print failed")
        } finally {
            runCatching { conn.releaseInterface(iface) }
            runCatching { conn.close() }
        }
    }

    /**
     * The open link if there is one, otherwise a new one. [forceFresh] skips the cache
     * for the retry after a send failed.
     */
    private fun socketFor(
        a: BluetoothAdapter,
        device: BluetoothDevice,
        address: String,
        forceFresh: Boolean,
    ): BluetoothSocket {
        if (!forceFresh) {
            val s = cached
            if (s != null && cachedAddress == address && s.isConnected) return s
        }
        closeCached()
        val socket = device.createRfcommSocketToServiceRecord(SPP)
        runCatching { a.cancelDiscovery() }
        socket.connect()
        cached = socket
        cachedAddress = address
        return socket
    }

    /** Drop the held link. */
    fun closeCached() {
        runCatching { cached?.close() }
        cached = null
        cachedAddress = null
    }

    /** Whether a print right now would reuse an open link instead of dialling out. */
    fun isConnected(): Boolean = cached?.isConnected == true

    /**
     * The slip as ESC/POS bytes: init, align centre, raster, align left, feed and cut.
     */
    private fun buildPayload(bitmap: Bitmap, widthDots: Int): ByteArray =
        INIT + ALIGN_CENTER + rasterCommand(bitmap, widthDots) + ALIGN_LEFT + FEED_CUT

    /**
     * Packs [source] into 1 bit per pixel rows, MSB first; a pixel is printed when its
     * luma is below 160.
     */
    fun rasterCommand(source: Bitmap, widthDots: Int): ByteArray {
        val bmp = fit(source, widthDots)
        val w = bmp.width
        val h = bmp.height
        val bytesPerRow = (w + 7) / 8

        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)

        val raster = ByteArray(bytesPerRow * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val p = pixels[y * w + x]
                val r = (p shr 16) and 0xFF
                val gg = (p shr 8) and 0xFF
                val b = p and 0xFF
                val luma = (r * 299 + gg * 587 + b * 114) / 1000
                if (luma < 160) {
                    raster[y * bytesPerRow + x / 8] = (raster[y * bytesPerRow + x / 8].toInt() or (0x80 shr (x % 8))).toByte()
                }
            }
        }

        // GS v 0: raster, normal density, width in bytes and height in dots (little-endian)
        val header = byteArrayOf(0x1D, 0x76, 0x30, 0, (bytesPerRow and 0xFF).toByte(), (bytesPerRow shr 8).toByte(), (h and 0xFF).toByte(), (h shr 8).toByte())
        return header + raster
    }

    private fun fit(bmp: Bitmap, widthDots: Int): Bitmap {
        if (bmp.width <= widthDots) return bmp
        return Bitmap.createScaledBitmap(bmp, widthDots, (bmp.height.toFloat() * widthDots / bmp.width).toInt().coerceAtLeast(1), true)
    }
}
