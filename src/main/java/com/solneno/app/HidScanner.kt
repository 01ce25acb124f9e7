package com.solneno.app

import android.os.SystemClock
import android.view.KeyEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * HID বারকোড স্ক্যানার ক্যাপচার — বেশিরভাগ USB/Bluetooth স্ক্যানার কীবোর্ড হিসেবে
 * কাজ করে: কোড স্ক্যান → দ্রুত অক্ষর টাইপ → Enter। হার্ডওয়্যার KeyEvent এখানে
 * আসে; অক্ষর জমিয়ে Enter-এ নির্গত করি।
 *
 * ম্যানুয়াল কীবোর্ড টাইপিং = ধীর (অক্ষর ≥~90ms-তফাতে), স্ক্যান = দ্রুত।
 * তাই দ্রুত ক্লাস্টারের মাঝে Enter থাকলেই কোডটা ধরা; ম্যানুয়াল "avi⏎" ধরা হয় না।
 */
object HidScanner {
    /**
     * tryEmit never suspends: with no collector the code is lost, and once 4 are buffered for slow
     * collectors further codes are dropped.
     */
    private val _codes = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** স্ক্যানের পর শুদ্ধ বারকোডটা এখান থেকে পড়ুন (SharedFlow — replay নেই)। */
    val codes: SharedFlow<String> = _codes

    private val buf = StringBuilder()
    private var last = 0L
    private var began = 0L

    /** true = স্ক্যান হিসেবে ধরা হয়েছে (ইভেন্টটা গ্রাস করবে)। */
    fun onKey(e: KeyEvent): Boolean {
        if (e.action != KeyEvent.ACTION_DOWN) return false
        if (e.isCtrlPressed || e.isAltPressed || e.isMetaPressed) return false
        // A held key's auto-repeat is typing, never a scan: it passes on to the focused view.
        if (e.repeatCount > 0) return false
        val now = SystemClock.uptimeMillis()
        // দীর্ঘ বিরতি = নতুন করে শুরু (ম্যানুয়াল/পুরনো চাপ ঝেড়ে ফেলা)
        if (now - last > 90) { buf.setLength(0); began = now }
        last = now

        // Enter/Tab = স্ক্যান শেষ-চিহ্ন
        if (e.keyCode == KeyEvent.KEYCODE_ENTER ||
            e.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            e.keyCode == KeyEvent.KEYCODE_TAB
        ) {
            val out = buf.toString().trim()
            // Cleared before the check, so a rejected Enter also throws away the typed characters.
            buf.setLength(0)
            // ≥৩ অক্ষর এবং পুরো ক্লাস্টার ৯০০ms-এর মধ্যে = স্ক্যান
            val isScan = out.length >= 3 && (now - began) < 900
            if (isScan) {
                _codes.tryEmit(out)
                return true
            }
            // A manual Enter or Tab passes on to the focused view.
            return false
        }

        // সাধারণ অক্ষর জমিয়ে রাখি; কন্ট্রোল কী (Shift/Caps) বাদ
        val c = e.unicodeChar
        if (c != 0 && !Character.isISOControl(c)) {
            buf.append(c.toChar())
            // Consumes from the second character while the burst averages under 90ms each, e.g. 3
            // chars after 150ms: 150 < 270. The first character always reaches the focused view.
            return buf.length >= 2 && (now - began) < buf.length * 90
        }
        return false
    }
}
