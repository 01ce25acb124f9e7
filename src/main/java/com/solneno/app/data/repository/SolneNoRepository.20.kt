package com.solneno.app.data.repository

import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.AddSerialsRequest
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.remote.dto.OrderListDto
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.RegisterDeviceRequest
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.util.UUID
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Singleton
class SolneNoRepository(
    private val session: SessionStore,
    private val json: Json
) {
    companion object

    // ---- product variant cache (productId -> variants JSON) ----------------

    private suspend fun variantMap(): MutableMap<String, List<ProductVariantDto>> {
        val raw = session.variantsJsonBlocking() ?: return mutableMapOf()
        return try {
            json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    ListSerializer(ProductVariantDto.serializer())
                ),
                raw
            ).toMutableMap()
        } catch (e: Throwable) {
            // Stored JSON that cannot be decoded counts as an empty cache, so the next
            // cacheVariants call overwrites it with a single product.
            mutableMapOf()
        }
    }

    private suspend fun cacheVariants(productId: Int, list: List<ProductVariantDto>) {
        // Every call decodes and re-encodes the whole stored map, even to change one entry.
        var map = variantMap()
        map[productId.toString()] = list
        // Keep only the most recent 200 products
        if (map.size > 200) map = map.entries.toList().takeLast(200).associate { it.key to it.value }.toMutableMap()
        val raw = json.encodeToString(
            MapSerializer(String.serializer(), ListSerializer(ProductVariantDto.serializer())),
            map
        )
        session.saveVariants(raw)
    }

    /**
     * Returns null when the product was never cached, which is distinct from a cached empty list.
     */
    private suspend fun cachedVariants(productId: Int): List<ProductVariantDto>? = variantMap()[productId.toString()]

    suspend fun variantCacheAge(): Long? = session.variantsAge()

    /**
     * Fetches run one product at a time. The count covers only products whose variant fetch
     * succeeded, and failures are skipped. An error is returned only when the product list itself
     * fails.
     */
    suspend fun preloadVariants(): Result<Int> {
        return when (val list = products()) {
            is Result.Success -> {
                var count = 0
                list.data.filter { it.hasVariants }.forEach { p ->
                    val r = call { api.variants(p.id) }
                    if (r is Result.Success) { cacheVariants(p.id, r.data); count++ }
                }
                Result.Success(count)
            }
            else -> Result.Error((list as Result.Error).message)
        }
    }

    // ============================================================================
    // Serials + warranty
    // ============================================================================

    suspend fun productSerials(productId: Int): Result<List<SerialDto>> =
        call { api.productSerials(productId) }

    suspend fun addSerials(productId: Int, serials: List<String>, warrantyMonths: Int): Result<Map<String, JsonElement>> {
        // The random UUID is fixed in req before queueable runs, so the first attempt and any
        // queued copy carry the same value.
        val req = AddSerialsRequest(serials, warrantyMonths, UUID.randomUUID().toString())
        return queueable(
            block = { api.addSerials(productId, req) },
            kind = "serials",
            label = tr("সিরিয়াল — ${bnNum(serials.size)}টি", "Serials — ${serials.size}"),
            encode = { json.encodeToString(AddSerialsRequest.serializer(), it) },
            payload = req,
            successMsg = tr(
                "ইন্টারনেট নেই — সিরিয়াল সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — serials saved, will sync when online"
            ),
            productId = productId
        )
    }

    suspend fun warrantyLookup(serial: String): Result<WarrantyInfoDto> =
        call { api.warrantyLookup(serial) }

    // ============================================================================
    // Online orders + warehouses + device
    // ============================================================================

    suspend fun onlineOrders(status: String? = null): Result<OrderListDto> =
        cached("orders:$status", OrderListDto.serializer()) { api.onlineOrders(status) }

    suspend fun onlineOrder(id: Int): Result<OnlineOrderDto> =
        call { api.onlineOrder(id) }

    /**
     * The queued body is always the empty JSON object, and the order id goes in the productId
     * slot.
     */
    suspend fun confirmOrder(id: Int): Result<OnlineOrderDto> =
        queueable(
            block = { api.confirmOrder(id) },
            kind = "order_confirm",
            label = tr("অর্ডার নিশ্চিত — #${bnNum(id)}", "Confirm order — #$id"),
            encode = { "{}" },
            payload = Unit,
            successMsg = tr(
                "ইন্টারনেট নেই — নিশ্চিতকরণ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — confirmation saved, will sync when online"
            ),
            productId = id
        )

    suspend fun updateOrderStatus(id: Int, status: String): Result<OnlineOrderDto> =
        queueable(
            block = { api.updateOrderStatus(id, DeliveryStatusRequest(status)) },
            kind = "order_status",
            label = tr("অর্ডার-অবস্থা — $status", "Order status — $status"),
            encode = { json.encodeToString(DeliveryStatusRequest.serializer(), it) },
            payload = DeliveryStatusRequest(status),
            successMsg = tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online"
            ),
            productId = id
        )

    suspend fun warehouses(): Result<List<WarehouseDto>> =
        cached("warehouses", ListSerializer(WarehouseDto.serializer())) { api.warehouses() }

    suspend fun registerDevice(token: String, deviceName: String? = null): Result<Unit> =
        call { api.registerDevice(RegisterDeviceRequest(token, deviceName)) }

    suspend fun unregisterDevice(token: String): Result<Unit> =
        call { api.unregisterDevice(RegisterDeviceRequest(token = token)) }
}
