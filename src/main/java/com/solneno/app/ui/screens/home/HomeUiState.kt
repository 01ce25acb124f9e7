package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.AppSliderDto
import com.solneno.app.data.remote.dto.DormantPartyDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.StockAlertItemDto

/** UI state for the home screen. */
data class HomeUiState(
    val loading: Boolean = true,
    val loaded: Boolean = false,
    val error: String? = null,
    /** True when the shown figures are not fresh from the network. */
    val offline: Boolean = false,
    val businessName: String = "",
    val unread: Int = 0,
    val banner: HomeBanner? = null,
    val sliders: List<AppSliderDto> = emptyList(),
    val sliderHeight: Int = 140,
    val sliderPosition: String = "top",
    val plan: PlanStatusDto? = null,
    // Financial totals.
    val receivable: Double = 0.0,
    val payable: Double = 0.0,
    val sales: Double = 0.0,
    val purchases: Double = 0.0,
    val expenses: Double = 0.0,
    val cashBalance: Double = 0.0,
    /** Current month label in Bengali + English. */
    val monthBn: String = "",
    val monthEn: String = "",
    // Navigation + cash flow.
    val shortcuts: List<Shortcut> = ALL_SHORTCUTS,
    val cashRange: CashRange = CashRange.DAILY,
    val cashFlow: List<CashPoint> = emptyList(),
    // Owner summary inputs.
    val cashIn: Double = 0.0,
    val cashOut: Double = 0.0,
    val todaySales: Double = 0.0,
    val todayCash: Double = 0.0,
    val todayDue: Double = 0.0,
    val todayProfit: Double = 0.0,
    // Sync status.
    val pendingSync: Int = 0,
    val syncConflicts: Int = 0,
    // Dormant parties.
    val dormant: List<DormantPartyDto> = emptyList(),
    val dormantDays: Int = 30,
    // Stock alerts.
    val stockAlerts: List<StockAlertItemDto> = emptyList(),
)
