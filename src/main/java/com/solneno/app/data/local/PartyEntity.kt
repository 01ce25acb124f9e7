package com.solneno.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Offline copy of a party with its balance. */
@Entity(tableName = "parties")
data class PartyEntity(
    @PrimaryKey val id: Int,
    val businessId: Int,
    val name: String,
    val phone: String?,
    val type: String,
    val balance: Double,
)
