/*
 * Cash flow range choices, each labelled from a Bengali and an English string.
 */
package com.solneno.app.ui.screens.finance

import com.solneno.app.ui.theme.tr

enum class CashRangeOption(val label: String) {
    THIS_MONTH(tr("এ মাস", "This month")), LAST_MONTH(tr("গত মাস", "Last month")), THIS_YEAR(tr("এ বছর", "This year"))
}
