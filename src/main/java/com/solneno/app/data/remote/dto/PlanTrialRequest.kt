/*
 * Body that names a plan by its slug, under the key plan_slug.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlanTrialRequest(@SerialName("plan_slug") val planSlug: String)
