package com.solneno.app.ui.navigation

/**
 * Pure version-comparison helper.
 */
internal object VersionGate {
    /**
     * True when [current] is strictly lower than [min], segment by segment
     * (so "1.3" == "1.3.0"). Non-numeric junk in a segment is ignored
     * ("1.x" parses as 1.0).
     */
    fun isBelow(current: String, min: String): Boolean {
        // Each segment keeps only its digits, so "2.10-beta" gives [2, 10]; a digit run too long
        // for Int throws.
        fun parts(v: String) = v.split('.').map { it.filter(Char::isDigit).ifEmpty { "0" }.toInt() }
        val c = parts(current)
        val m = parts(min)
        val n = maxOf(c.size, m.size)
        for (i in 0 until n) {
            // index, not get(): Kotlin List.get() throws instead of returning
            // null, so treat missing segments (versions of different lengths)
            // as 0 explicitly.
            val ci = if (i in c.indices) c[i] else 0
            val mi = if (i in m.indices) m[i] else 0
            // Numeric compare, not text: "1.10" against "1.9" is not below.
            if (ci != mi) return ci < mi
        }
        return false
    }
}
