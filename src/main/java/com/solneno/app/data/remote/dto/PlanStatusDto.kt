package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response missing any key still decodes, with upgradeUrl falling
 * back to an empty string.
 */
@Serializable
data class PlanStatusDto(
    val plan: PlanInfoDto? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("expiring_soon") val expiringSoon: Boolean = false,
    val expired: Boolean = false,
    @SerialName("is_trial") val isTrial: Boolean = false,
    val abilities: List<String> = emptyList(),
    val limits: List<PlanLimitDto> = emptyList(),
    @SerialName("upgrade_url") val upgradeUrl: String = "",
    @SerialName("pending_application") val pendingApplication: PendingPlanDto? = null,
    val usage: UsageInfoDto = UsageInfoDto(),
) {
    /**
     * False when limits is empty, so a response without limits never reads as full.
     */
    val anyFull: Boolean get() = limits.any { it.full }

    /** True when [ability] is present in the granted abilities list. */
    fun can(ability: String): Boolean = abilities.contains(ability)

    /**
     * True only when [ability] is a non-blank action that is missing from the
     * granted abilities list. A null or blank action returns false.
     */
    fun isPaid(ability: String?): Boolean {
        if (ability.isNullOrBlank()) return false
        // Without a plan and without any abilities nothing is known yet, so
        // the ability is not reported as paid.
        if (plan == null && abilities.isEmpty()) return false
        // With a plan present but an empty abilities list, every non-blank action is reported as
        // paid.
        return !abilities.contains(ability)
    }

    /** Feature-key variant of [isPaid]: maps the key via [planAbilityOf] and delegates. */
    fun featurePaid(featureKey: String): Boolean = isPaid(planAbilityOf(featureKey))

}
