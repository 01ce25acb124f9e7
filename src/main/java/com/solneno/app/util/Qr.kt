/*
 * Turns a string into a QR symbol matrix in byte mode. matrix tries correction levels H, M, L and
 * versions 1..15 in that order, and hands the first pair with room for the data to build. build
 * encodes the bytes into a bit string and pads it to the data codeword count taken from the level
 * tables. It then splits the codewords into blocks, appends Reed–Solomon codewords computed with
 * the GF(256) tables filled in init, and interleaves everything. Next it draws the fixed patterns
 * into a grid where -1 marks a free cell, reserves the format areas and fills the rest in zigzag
 * order. Finally it tries all eight masks and keeps the grid with the lowest penalty.
 */
package com.solneno.app.util

import kotlin.math.abs
import kotlin.math.max

/**
 * Минимальный QR-генератор, byte mode. Перебирает уровни коррекции H, M, L
 * и версии 1..15, берёт первую версию, в которую помещаются данные.
 */
object Qr {

    // version -> (ecCw, g1Blocks, g1Data, g2Blocks, g2Data), уровень коррекции L
    private val ecL = mapOf(
        1 to intArrayOf(7, 1, 19, 0, 0), 2 to intArrayOf(10, 1, 34, 0, 0),
        3 to intArrayOf(15, 1, 55, 0, 0), 4 to intArrayOf(20, 1, 80, 0, 0),
        5 to intArrayOf(26, 1, 108, 0, 0), 6 to intArrayOf(18, 2, 68, 0, 0),
        7 to intArrayOf(20, 2, 78, 0, 0), 8 to intArrayOf(24, 2, 97, 0, 0),
        9 to intArrayOf(30, 2, 116, 0, 0), 10 to intArrayOf(18, 2, 68, 2, 69),
        11 to intArrayOf(20, 4, 81, 0, 0), 12 to intArrayOf(24, 2, 92, 2, 93),
        13 to intArrayOf(26, 4, 107, 0, 0), 14 to intArrayOf(30, 3, 115, 1, 116),
        15 to intArrayOf(22, 5, 87, 1, 88),
    )

    // version -> (ecCw, g1Blocks, g1Data, g2Blocks, g2Data), уровень коррекции H
    private val ecH = mapOf(
        1 to intArrayOf(17, 1, 9, 0, 0), 2 to intArrayOf(28, 1, 16, 0, 0),
        3 to intArrayOf(22, 2, 13, 0, 0), 4 to intArrayOf(16, 4, 9, 0, 0),
        5 to intArrayOf(22, 2, 11, 2, 12), 6 to intArrayOf(28, 4, 15, 0, 0),
        7 to intArrayOf(26, 4, 13, 1, 14), 8 to intArrayOf(26, 4, 14, 2, 15),
        9 to intArrayOf(24, 4, 12, 4, 13), 10 to intArrayOf(28, 6, 15, 2, 16),
        11 to intArrayOf(24, 3, 12, 8, 13), 12 to intArrayOf(28, 7, 14, 4, 15),
        13 to intArrayOf(22, 12, 11, 4, 12), 14 to intArrayOf(24, 11, 12, 5, 13),
        15 to intArrayOf(24, 11, 12, 7, 13),
    )

    // version -> (ecCw, g1Blocks, g1Data, g2Blocks, g2Data), уровень коррекции M
    private val ecM = mapOf(
        1 to intArrayOf(10, 1, 16, 0, 0), 2 to intArrayOf(16, 1, 28, 0, 0),
        3 to intArrayOf(26, 1, 44, 0, 0), 4 to intArrayOf(18, 2, 32, 0, 0),
        5 to intArrayOf(24, 2, 43, 0, 0), 6 to intArrayOf(16, 4, 27, 0, 0),
        7 to intArrayOf(18, 4, 31, 0, 0), 8 to intArrayOf(22, 2, 38, 2, 39),
        9 to intArrayOf(22, 3, 36, 2, 37), 10 to intArrayOf(26, 4, 43, 1, 44),
        11 to intArrayOf(30, 1, 50, 4, 51), 12 to intArrayOf(22, 6, 36, 2, 37),
        13 to intArrayOf(22, 8, 37, 1, 38), 14 to intArrayOf(24, 4, 40, 5, 41),
        15 to intArrayOf(24, 5, 41, 5, 42),
    )

    // version -> 18-битные BCH-коды информации о версии для версий 7..15.
    private val versionInfo = mapOf(
        7 to 0x07C94, 8 to 0x085BC, 9 to 0x09A99, 10 to 0x0A4D3,
        11 to 0x0BBF6, 12 to 0x0C762, 13 to 0x0D847, 14 to 0x0E60D, 15 to 0x0F928,
    )

    // version -> позиции выравнивающих узоров (для версий 2..15).
    private val alignPositions = mapOf(
        1 to intArrayOf(), 2 to intArrayOf(6, 18), 3 to intArrayOf(6, 22),
        4 to intArrayOf(6, 26), 5 to intArrayOf(6, 30), 6 to intArrayOf(6, 34),
        7 to intArrayOf(6, 22, 38), 8 to intArrayOf(6, 24, 42), 9 to intArrayOf(6, 26, 46),
        10 to intArrayOf(6, 28, 50), 11 to intArrayOf(6, 30, 54), 12 to intArrayOf(6, 32, 58),
        13 to intArrayOf(6, 34, 62), 14 to intArrayOf(6, 26, 46, 66), 15 to intArrayOf(6, 26, 48, 70),
    )

    /** Возвращает матрицу модулей (1 = чёрный) выбранной версии, либо null, если данные пусты или не влезают. */
    fun matrix(text: String): Array<IntArray>? {
        // Kotlin bytes are signed, so each one is masked to 0..255; for example, byte -61 becomes
        // 195.
        val data = text.toByteArray(Charsets.UTF_8).map { it.toInt() and 0xFF }
        // An empty string returns null before any table lookup.
        if (data.isEmpty()) return null
        // сначала самый высокий уровень коррекции, для него — наименьшая подходящая версия
        for (ec in listOf("H", "M", "L")) {
            for (v in 1..15) {
            val t = ecTable(v, ec)
            // Data capacity in codewords is the sum of both block groups; for example, M version 8
            // gives 2*38 + 2*39 = 154.
            val dataCw = t[1] * t[2] + t[3] * t[4]
            // QR byte mode: 4-битный режим + счётчик (8 бит до версии 9, 16 с версии 10) + данные.
            val countBits = if (v < 10) 8 else 16
            // For example, 20 bytes need 4 + 8 + 160 = 172 bits, which is 22 codewords. H version
            // 1 holds 9 and version 2 holds 16, but version 3 holds 2*13 = 26, so the result is H
            // version 3.
            val needBits = 4 + countBits + data.size * 8
            val needCw = kotlin.math.ceil(needBits / 8.0).toInt()
            if (dataCw >= needCw) return build(data, v, ec)
            }
        }
        // Reached only when even L version 15 (5*87 + 88 = 523 codewords) is too small, which
        // means more than 520 bytes.
        return null
    }

    // ── сборка ──────────────────────────────────────────────────────────────
    private fun ecTable(v: Int, ec: String): IntArray = when (ec) {
        "L" -> ecL.getValue(v); "M" -> ecM.getValue(v); else -> ecH.getValue(v)
    }

    /**
     * Called only by matrix, so the bit string built here never exceeds dataCw*8 bits and the
     * count always fits its field.
     */
    private fun build(data: List<Int>, version: Int, ec: String): Array<IntArray> {
        val t = ecTable(version, ec)
        val ecLen = t[0]
        val dataCw = t[1] * t[2] + t[3] * t[4]

        // Кодируем
        val bits = StringBuilder().apply {
            append("0100") // byte mode
            val countBits = if (version < 10) 8 else 16
            append(data.size.toString(2).padStart(countBits, '0'))
            for (b in data) append(b.toString(2).padStart(8, '0'))
        }
        // завершающий ноль + выравнивание байтов
        val term = minOf(4, dataCw * 8 - bits.length)
        repeat(term) { bits.append('0') }
        // Zero-fills up to the next byte boundary so the string splits exactly into 8-bit
        // codewords.
        if (bits.length % 8 != 0) repeat(8 - bits.length % 8) { bits.append('0') }
        val codewords = ArrayList<Int>()
        val s = bits.toString()
        for (i in 0 until s.length step 8) codewords.add(s.substring(i, i + 8).toInt(2))
        val padBytes = intArrayOf(0xEC, 0x11)
        var p = 0
        // Alternates 0xEC and 0x11 until capacity is reached; 22 codewords out of 26 get EC 11 EC
        // 11 appended.
        while (codewords.size < dataCw) { codewords.add(padBytes[p % 2]); p++ }

        // Делим на блоки и считаем коррекцию Рида-Соломона
        val dataBlocks = ArrayList<List<Int>>(); val ecBlocks = ArrayList<List<Int>>()
        // off walks the codewords, group 1 blocks first and then group 2; when t[3] is 0 the
        // second group adds nothing.
        var off = 0
        for ((bc, bd) in listOf(t[1] to t[2], t[3] to t[4])) {
            for (i in 0 until bc) {
                val blk = codewords.subList(off, off + bd); off += bd
                dataBlocks.add(blk); ecBlocks.add(reedSolomon(blk, ecLen))
            }
        }
        // Плетём
        val final = ArrayList<Int>()
        val maxData = dataBlocks.maxOf { it.size }
        // Takes the i-th codeword of every block in block order. For H version 5 (blocks of 11,
        // 11, 12, 12), only the two longer blocks contribute in the last round.
        for (i in 0 until maxData) for (b in dataBlocks) if (i < b.size) final.add(b[i])
        // EC blocks all have length ecLen, so this interleaves them fully.
        for (i in 0 until ecLen) for (b in ecBlocks) if (i < b.size) final.add(b[i])

        // Side length in modules; version 3 gives 29.
        val n = 17 + 4 * version
        // -1 = ещё не заполненный модуль; заполняем фиксированные паттерны и данные, затем перебираем маски
        val m = Array(n) { IntArray(n) { -1 } }

        // Шаблоны поиска
        fun finder(cx: Int, cy: Int) {
            // Draws a 9×9 area including a one-module white separator at offsets -1 and 7, clipped
            // at the grid edge, so each corner gets its separator only on the inner sides.
            for (dy in -1..7) for (dx in -1..7) {
                val x = cx + dx; val y = cy + dy
                if (x !in 0 until n || y !in 0 until n) continue
                // Black on the outer 7×7 ring and the 3×3 centre; the ring between them at offsets
                // 1 and 5 stays white.
                val black = (dx in 0..6 && (dy == 0 || dy == 6)) || (dy in 0..6 && (dx == 0 || dx == 6)) ||
                        (dx in 2..4 && dy in 2..4)
                m[y][x] = if (black) 1 else 0
            }
        }
        finder(0, 0); finder(n - 7, 0); finder(0, n - 7)
        // Таймеры
        for (i in 8 until n - 8) { m[6][i] = if (i % 2 == 0) 1 else 0; m[i][6] = if (i % 2 == 0) 1 else 0 }
        // Выравнивающие узоры (версия 2 и выше)
        for ((cy, cx) in alignmentCenters(version, n)) {
            // Black where the Chebyshev distance from the centre is 0 or 2, white at distance 1.
            for (dy in -2..2) for (dx in -2..2) m[cy + dy][cx + dx] = if (max(abs(dx), abs(dy)) != 1) 1 else 0
        }
        // Тёмный модуль
        m[4 * version + 9][8] = 1
        // Информация о версии (версии 7+) пишется до данных, чтобы данные не заняли эти ячейки.
        if (version >= 7) {
            val vcode = versionInfo.getValue(version)
            for (i in 0 until 18) {
                // Bit i goes to row i/3, column n-11+i%3, and to the transposed cell; i = 7 lands
                // at m[2][n-10] and m[n-10][2].
                val bit = (vcode shr i) and 1
                val a = i / 3; val b = i % 3
                m[a][n - 11 + b] = bit
                m[n - 11 + b][a] = bit
            }
        }
        // Резервируем области формата
        reserveFormat(m, n)

        // Размещаем данные зигзагом
        placeData(m, n, final)

        // Перебираем 8 масок, оставляем лучшую
        var best: Array<IntArray>? = null; var bestScore = Int.MAX_VALUE
        for (mask in 0 until 8) {
            // Each mask starts from a fresh copy of the unmasked grid, so the eight masks never
            // accumulate.
            val grid = Array(n) { y -> m[y].copyOf() }
            applyMask(grid, n, mask)
            placeFormat(grid, n, ec, mask)
            val sc = penalty(grid, n)
            if (sc < bestScore) { bestScore = sc; best = grid }
        }
        // Never null, because the first mask's score is always below Int.MAX_VALUE. Ties keep the
        // earlier mask because the comparison is strict.
        return best!!
    }

    // ── коррекция Рида-Соломона поле GF(256) ───────────────────────────────────────────
    private val expT = IntArray(256); private val logT = IntArray(256)
    init {
        var x = 1
        // Doubles x and reduces by 0x11D whenever bit 8 is set. At i = 255, x is 1 again, so
        // logT[1] ends as 255; mul reduces modulo 255, so this still acts as 0.
        for (i in 0 until 256) { expT[i] = x; logT[x and 0xFF] = i; x = x shl 1; if (x and 0x100 != 0) x = x xor 0x11D }
    }
    /**
     * Multiplies by adding logarithms; mul(2, 2) = expT[1 + 1] = 4.
     */
    private fun mul(a: Int, b: Int): Int = if (a == 0 || b == 0) 0 else expT[(logT[a] + logT[b]) % 255]

    /**
     * Returns the ecLen remainder codewords of data·x^ecLen divided by the generator.
     */
    private fun reedSolomon(data: List<Int>, ecLen: Int): List<Int> {
        // порождающий многочлен
        var gen = intArrayOf(1)
        for (i in 0 until ecLen) {
            val ng = IntArray(gen.size + 1)
            // Multiplies gen by (x + α^i). In GF(256), addition and subtraction are both XOR.
            for (j in gen.indices) { ng[j] = ng[j] xor gen[j]; ng[j + 1] = ng[j + 1] xor mul(gen[j], expT[i]) }
            gen = ng
        }
        val msg = IntArray(data.size + ecLen)
        for (j in data.indices) msg[j] = data[j]
        for (i in data.indices) {
            // Since gen[0] is 1, each step zeroes msg[i]; a zero leading coefficient needs no
            // step.
            val c = msg[i]; if (c != 0) for (j in gen.indices) msg[i + j] = msg[i + j] xor mul(gen[j], c)
        }
        // After the division, only the last ecLen entries are nonzero, and they form the
        // remainder.
        return msg.drop(data.size)
    }

    // ── позиции выравнивающих узоров и размещение данных ──────────────────────────────
    private fun alignmentCenters(version: Int, n: Int): List<Pair<Int, Int>> {
        val pos = alignPositions[version] ?: intArrayOf()
        val out = ArrayList<Pair<Int, Int>>()
        for (cy in pos) for (cx in pos) {
            // Drops the three centres that would sit on finders; version 7 (6, 22, 38) keeps 6 of
            // 9 pairs.
            val overlapFinder = (cy <= 8 && cx <= 8) || (cy <= 8 && cx >= n - 9) || (cy >= n - 9 && cx <= 8)
            if (!overlapFinder) out.add(cy to cx)
        }
        return out
    }

    private fun reserveFormat(m: Array<IntArray>, n: Int) {
        // Writes 0 only into cells still -1, so placeData skips these format cells while the
        // timing and dark modules stay untouched; placeFormat overwrites them for each mask.
        for (i in 0 until 9) { if (m[8][i] == -1) m[8][i] = 0; if (m[i][8] == -1) m[i][8] = 0 }
        for (i in 0 until 8) { if (m[8][n - 1 - i] == -1) m[8][n - 1 - i] = 0; if (m[n - 1 - i][8] == -1) m[n - 1 - i][8] = 0 }
    }

    private fun placeData(m: Array<IntArray>, n: Int, codewords: List<Int>) {
        var bits = StringBuilder(); for (cw in codewords) bits.append(cw.toString(2).padStart(8, '0'))
        var idx = 0
        var up = true
        var x = n - 1
        // Two-column strips run leftwards from the right edge in alternating directions. For n =
        // 21, x takes 20, 18, …, 8, then 5, 3 and 1.
        while (x > 0) {
            if (x == 6) x-- // обходим вертикальный таймер
            for (yi in 0 until n) {
                val y = if (up) n - 1 - yi else yi
                for (dx in 0..1) {
                    val cx = x - dx
                    if (m[y][cx] == -1) {
                        // Once the bits run out, the remaining free cells get 0.
                        m[y][cx] = if (idx < bits.length) bits[idx] - '0' else 0
                        idx++
                    }
                }
            }
            up = !up
            x -= 2
        }
    }

    private fun applyMask(m: Array<IntArray>, n: Int, mask: Int) {
        // Маскируем только модули данных — пропускаем позиции шаблонов и зарезервированные области.
        val isFunc = Array(n) { BooleanArray(n) }
        // m no longer holds -1 here, so function cells are recomputed from geometry: 8×8 finder
        // regions including separators.
        fun markFinder(cx: Int, cy: Int) { for (dy in 0..7) for (dx in 0..7) { val x = cx + dx; val y = cy + dy; if (x < n && y < n) isFunc[y][x] = true } }
        markFinder(0, 0); markFinder(n - 8, 0); markFinder(0, n - 8)
        for (i in 0 until n) { isFunc[6][i] = true; isFunc[i][6] = true }
        for (i in 0 until 9) { isFunc[8][i] = true; isFunc[i][8] = true }
        for (i in 0 until 8) { isFunc[8][n - 1 - i] = true; isFunc[n - 1 - i][8] = true }
        // Recovers the version from the size; n = 45 gives 7.
        val version = (n - 17) / 4
        if (version >= 7) for (a in 0 until 6) for (b in 0 until 3) { isFunc[a][n - 11 + b] = true; isFunc[n - 11 + b][a] = true }
        for ((cy, cx) in alignmentCenters(version, n)) for (dy in -2..2) for (dx in -2..2) isFunc[cy + dy][cx + dx] = true
        for (y in 0 until n) for (x in 0 until n) {
            if (isFunc[y][x]) continue
            val cond = when (mask) {
                0 -> (x + y) % 2 == 0
                1 -> y % 2 == 0
                2 -> x % 3 == 0
                3 -> (x + y) % 3 == 0
                4 -> (y / 2 + x / 3) % 2 == 0
                5 -> (x * y) % 2 + (x * y) % 3 == 0
                6 -> ((x * y) % 2 + (x * y) % 3) % 2 == 0
                else -> ((x + y) % 2 + (x * y) % 3) % 2 == 0
            }
            // Flips 0 and 1 wherever the selected condition holds, using the same mask index that
            // placeFormat encodes.
            if (cond) m[y][x] = if (m[y][x] != 0) 0 else 1
        }
    }

    private fun placeFormat(m: Array<IntArray>, n: Int, ec: String, mask: Int) {
        val ecBits = when (ec) { "L" -> 0b01; "M" -> 0b00; "Q" -> 0b11; else -> 0b10 }
        // Five data bits: two for the correction level, three for the mask.
        var data = (ecBits shl 3) or mask
        var rem = data shl 10
        // Long division by the generator polynomial, leaving a 10-bit remainder appended below the
        // data.
        for (i in 4 downTo 0) if (rem and (1 shl (i + 10)) != 0) rem = rem xor (0b10100110111 shl i)
        // For M (00) with mask 0, both data and remainder are 0, so the 15 bits equal the fixed
        // XOR constant.
        val bits = ((data shl 10) or rem) xor 0b101010000010010
        // раскладываем 15 бит вокруг
        val pos1 = listOf(// вокруг левого верхнего
            0 to 8, 1 to 8, 2 to 8, 3 to 8, 4 to 8, 5 to 8, 7 to 8, 8 to 8, 8 to 7, 8 to 5, 8 to 4, 8 to 3, 8 to 2, 8 to 1, 8 to 0)
        val pos2 = listOf(// вторая копия: слева снизу и справа сверху
            8 to n - 1, 8 to n - 2, 8 to n - 3, 8 to n - 4, 8 to n - 5, 8 to n - 6, 8 to n - 7,
            n - 8 to 8, n - 7 to 8, n - 6 to 8, n - 5 to 8, n - 4 to 8, n - 3 to 8, n - 2 to 8, n - 1 to 8)
        for (i in 0 until 15) {
            // The most significant bit goes to the first position of each list.
            val bit = (bits shr (14 - i)) and 1
            // Pairs are (x, y), so second is the row index.
            m[pos1[i].second][pos1[i].first] = bit
            m[pos2[i].second][pos2[i].first] = bit
        }
    }

    /**
     * Lower is better. A run of 5 or more equal modules in a row or column adds run - 2, so a run
     * of 7 adds 5. Every 2×2 single-colour square adds 3, and overlapping squares count
     * separately.
     */
    private fun penalty(m: Array<IntArray>, n: Int): Int {
        var score = 0
        // серии
        for (axis in 0..1) for (i in 0 until n) {
            var run = 1
            for (j in 1 until n) {
                val a = if (axis == 1) m[j][i] else m[i][j]
                val b = if (axis == 1) m[j - 1][i] else m[i][j - 1]
                if (a == b) run++ else { if (run >= 5) score += run - 2; run = 1 }
            }
            // Closes a run that reaches the edge.
            if (run >= 5) score += run - 2
        }
        // блоки 2×2
        for (y in 0 until n - 1) for (x in 0 until n - 1)
            if (m[y][x] == m[y][x + 1] && m[y][x] == m[y + 1][x] && m[y][x] == m[y + 1][x + 1]) score += 3
        // соотношение
        val dark = m.sumOf { it.sum() }
        val pct = dark * 100.0 / (n * n)
        // Adds 10 per full 5-point step away from 50% dark; 43% gives 7/5 = 1, adding 10.
        score += (abs(pct - 50) / 5).toInt() * 10
        return score
    }
}
