/*
 * Wraps a LayoutItem list that serializes under the "widgets" key, which has no default and must
 * be present when decoding.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SaveLayoutRequest(val widgets: List<LayoutItem>)
