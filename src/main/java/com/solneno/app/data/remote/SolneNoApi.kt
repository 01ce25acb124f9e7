/*
 * Declares the backend HTTP contract the app calls through Retrofit, which builds each request
 * from a function's verb, relative path, path and query values and body. Every function is a
 * suspend function. Most replies are decoded into the ApiResponse envelope around a typed DTO. The
 * import, statement-download and report-export calls instead return the raw ResponseBody, which
 * the caller must parse and close. Query parameters left null are dropped from the URL, so
 * optional filters cost nothing when unused. The interface holds no state and declares no headers,
 * and nothing in it enforces an order between calls.
 */
package com.solneno.app.data.remote

import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.AddSerialsRequest
import com.solneno.app.data.remote.dto.AddStaffRequest
import com.solneno.app.data.remote.dto.AdvanceRequest
import com.solneno.app.data.remote.dto.AdvanceRow
import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.data.remote.dto.AttendanceDayDto
import com.solneno.app.data.remote.dto.AttendanceMarkRequest
import com.solneno.app.data.remote.dto.AuthData
import com.solneno.app.data.remote.dto.AvailableWidgetsDto
import com.solneno.app.data.remote.dto.BalanceSheetDto
import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.remote.dto.BatchIndexDto
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.BusinessLogoDto
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import com.solneno.app.data.remote.dto.CashFlowDto
import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.CashierSetRequest
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeIndexDto
import com.solneno.app.data.remote.dto.ChequeStatusRequest
import com.solneno.app.data.remote.dto.ConvertResultDto
import com.solneno.app.data.remote.dto.DashboardConfigDto
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.DataVersionDto
import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.data.remote.dto.DayCloseRequest
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryIndexDto
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.DeviceRequest
import com.solneno.app.data.remote.dto.DormantIndexDto
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.ForecastDto
import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.ForecastRowDto
import com.solneno.app.data.remote.dto.ForgotPasswordData
import com.solneno.app.data.remote.dto.ForgotPasswordRequest
import com.solneno.app.data.remote.dto.GreetingSendRequest
import com.solneno.app.data.remote.dto.GreetingSendResultDto
import com.solneno.app.data.remote.dto.GreetingsDto
import com.solneno.app.data.remote.dto.ImportRunRequest
import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.data.remote.dto.InstallmentCreateRequest
import com.solneno.app.data.remote.dto.InstallmentDueDto
import com.solneno.app.data.remote.dto.InstallmentIndexDto
import com.solneno.app.data.remote.dto.InstallmentPayRequest
import com.solneno.app.data.remote.dto.InstallmentPlanDto
import com.solneno.app.data.remote.dto.LoginRequest
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.data.remote.dto.LoyaltyPartyDto
import com.solneno.app.data.remote.dto.MeData
import com.solneno.app.data.remote.dto.NameConfirmRequest
import com.solneno.app.data.remote.dto.NameRequest
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.data.remote.dto.NotificationList
import com.solneno.app.data.remote.dto.OfflineSyncRequest
import com.solneno.app.data.remote.dto.OfflineSyncResponse
import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.remote.dto.OrderListDto
import com.solneno.app.data.remote.dto.OtpSentDto
import com.solneno.app.data.remote.dto.Paginated
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyLedgerDto
import com.solneno.app.data.remote.dto.PartyQrResultDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.PartyStatementDto
import com.solneno.app.data.remote.dto.PasswordChangeRequest
import com.solneno.app.data.remote.dto.PaymentRequest
import com.solneno.app.data.remote.dto.PhotoUrlDto
import com.solneno.app.data.remote.dto.PlanCatalogDto
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanCheckoutRequest
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.PlanTrialRequest
import com.solneno.app.data.remote.dto.PosCartDto
import com.solneno.app.data.remote.dto.PosCartPut
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest
import com.solneno.app.data.remote.dto.ProductBatchDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.ProfileUpdateRequest
import com.solneno.app.data.remote.dto.QrClaimDto
import com.solneno.app.data.remote.dto.QrClaimRequest
import com.solneno.app.data.remote.dto.QueuedPaymentDto
import com.solneno.app.data.remote.dto.QuotesIndexDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.RecurringDto
import com.solneno.app.data.remote.dto.RecurringRequest
import com.solneno.app.data.remote.dto.RecurringRunDto
import com.solneno.app.data.remote.dto.RedeemRequest
import com.solneno.app.data.remote.dto.RedeemResultDto
import com.solneno.app.data.remote.dto.ReferralAttachRequest
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.data.remote.dto.RegisterOtpRequest
import com.solneno.app.data.remote.dto.RegisterRequest
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.ReminderEditRequest
import com.solneno.app.data.remote.dto.ReminderRequest
import com.solneno.app.data.remote.dto.ReminderSendDto
import com.solneno.app.data.remote.dto.ResetPasswordRequest
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalaryListDto
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.remote.dto.SaveLayoutRequest
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.ShareLinkDto
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.data.remote.dto.StockAdjustRequest
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.StockTransferDto
import com.solneno.app.data.remote.dto.SyncSnapshotDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.remote.dto.TrialBalanceDto
import com.solneno.app.data.remote.dto.TutorialDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UnitRequest
import com.solneno.app.data.remote.dto.UnlockDto
import com.solneno.app.data.remote.dto.UnlockRequest
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.data.remote.dto.VerifyCodeData
import com.solneno.app.data.remote.dto.VerifyCodeRequest
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseRequest
import com.solneno.app.data.remote.dto.WarehouseStockDto
import com.solneno.app.data.remote.dto.WarehouseTransferRequest
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.data.remote.dto.WipeRequest

import kotlinx.serialization.json.JsonElement

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Typed Retrofit client for the backend API.
 */
interface SolneNoApi {

    // ----- Auth -----
    @POST("login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<AuthData>

    /** Registers shop + owner in one multipart request that also carries
     *  the owner and shop photos. */
    @Multipart
    @POST("register")
    suspend fun registerWithPhotos(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part ownerPhoto: MultipartBody.Part?,
        @Part shopPhoto: MultipartBody.Part?,
    ): ApiResponse<AuthData>

    @POST("register")
    suspend fun register(@Body body: RegisterRequest): ApiResponse<AuthData>

    /**
     * No request body is sent, and the envelope carries Unit data. Success can only be read from
     * the envelope itself.
     */
    @POST("logout")
    suspend fun logout(): ApiResponse<Unit>

    /** The signed-in user's full profile. */
    @GET("me")
    suspend fun me(): ApiResponse<MeData>

    // ----- Password reset -----
    @POST("forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): ApiResponse<ForgotPasswordData>

    /**
     * This sits between forgotPassword and resetPassword. The interface links the three only
     * through whatever the caller copies from one reply into the next request body.
     */
    @POST("verify-reset-code")
    suspend fun verifyResetCode(@Body body: VerifyCodeRequest): ApiResponse<VerifyCodeData>

    /**
     * The Unit data means the call returns no token or user. Anything the app needs after a reset
     * has to come from a later call such as login.
     */
    @POST("reset-password")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): ApiResponse<Unit>

    // ----- Profile / settings -----
    /** Preview of what deleting the shop would remove. */
    @GET("profile/delete-preview")
    suspend fun profileDeletePreview(): ApiResponse<DeletePreviewData>

    /** Permanently deletes the shop. The body carries the typed name
     *  confirmation. */
    @HTTP(method = "DELETE", path = "profile", hasBody = true)
    suspend fun deleteProfile(@Body body: NameConfirmRequest): ApiResponse<Unit>

    /**
     * This is a PUT with the whole ProfileUpdateRequest. The reply is a UserDto, not the MeData
     * that me() returns, so a screen holding MeData has to merge the result or call me() again.
     */
    @PUT("profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): ApiResponse<UserDto>

    /**
     * This path is singular and returns one BusinessDto, unlike businesses(), which returns a list
     * of the same type.
     */
    @GET("business")
    suspend fun business(): ApiResponse<BusinessDto>

    /**
     * The reply has the same BusinessDto shape as business(), so it can replace a cached copy
     * directly.
     */
    @PUT("business")
    suspend fun updateBusiness(@Body body: BusinessUpdateRequest): ApiResponse<BusinessDto>

    /** Upload the shop logo. */
    @Multipart
    @POST("business/logo")
    suspend fun uploadBusinessLogo(
        @Part logo: MultipartBody.Part,
    ): ApiResponse<BusinessLogoDto>

    @Multipart
    @POST("profile/avatar")
    suspend fun uploadAvatar(
        @Part file: MultipartBody.Part,
    ): ApiResponse<Unit>

    /**
     * This returns a list of the same DTO that switchBusiness and createBusiness return singly.
     */
    @GET("businesses")
    suspend fun businesses(): ApiResponse<List<BusinessDto>>

    /**
     * The Map<String, Int> is serialized as a flat JSON object. Its key names come from the
     * caller, so a misspelled key only shows up as a server-side error.
     */
    @POST("business/switch")
    suspend fun switchBusiness(@Body body: Map<String, Int>): ApiResponse<BusinessDto>

    /** Creates a new business. */
    @POST("businesses")
    suspend fun createBusiness(@Body body: Map<String, String>): ApiResponse<BusinessDto>

    /**
     * Categories come back as plain strings with no ids.
     */
    @GET("business-categories")
    suspend fun businessCategories(): ApiResponse<List<String>>

    /** App configuration for the signed-in account. */
    @GET("app-config")
    suspend fun appConfig(): ApiResponse<AppConfigDto>

    // ----- Products -----
    @GET("products")
    suspend fun products(
        @Query("search") search: String? = null,
        @Query("low_stock") lowStock: Boolean? = null,
    ): ApiResponse<List<ProductDto>>

    /**
     * Retrofit URL-encodes the path value. A barcode containing "/" or a space is sent as %2F or
     * %20 instead of splitting the path.
     */
    @GET("products/barcode/{code}")
    suspend fun productByBarcode(@Path("code") code: String): ApiResponse<ProductDto>

    /**
     * Create and update share ProductRequest, so the same form model can feed both calls.
     */
    @POST("products")
    suspend fun createProduct(@Body body: ProductRequest): ApiResponse<ProductDto>

    /**
     * For example, id 42 becomes PUT products/42 with the full ProductRequest as the body.
     */
    @PUT("products/{id}")
    suspend fun updateProduct(@Path("id") id: Int, @Body body: ProductRequest): ApiResponse<ProductDto>

    /**
     * The envelope carries Unit data, so the caller has to drop the product from its own lists.
     */
    @DELETE("products/{id}")
    suspend fun deleteProduct(@Path("id") id: Int): ApiResponse<Unit>

    /** Manual stock adjustment. */
    @POST("products/{id}/adjust-stock")
    suspend fun adjustStock(
        @Path("id") id: Int,
        @Body body: StockAdjustRequest,
    ): ApiResponse<ProductDto>

    // ----- Customers & Suppliers (parties, filtered by type) -----
    @GET("parties")
    suspend fun parties(
        @Query("search") search: String? = null,
        @Query("type") type: String? = null,
    ): ApiResponse<List<PartyDto>>

    /**
     * The reply is the stored PartyDto, which carries what the caller did not send, such as the
     * id.
     */
    @POST("parties")
    suspend fun createParty(@Body body: PartyRequest): ApiResponse<PartyDto>

    /**
     * This reuses PartyRequest from createParty and sends it as a PUT to parties/{id}.
     */
    @PUT("parties/{id}")
    suspend fun updateParty(@Path("id") id: Int, @Body body: PartyRequest): ApiResponse<PartyDto>

    /**
     * Unit data comes back. The caller removes the party locally.
     */
    @DELETE("parties/{id}")
    suspend fun deleteParty(@Path("id") id: Int): ApiResponse<Unit>

    /** Share link for a party. */
    @GET("parties/{id}/share-link")
    suspend fun partyShareLink(@Path("id") id: Int): ApiResponse<ShareLinkDto>

    // ----- Units -----
    @GET("units")
    suspend fun units(): ApiResponse<List<UnitDto>>

    /**
     * Units have no query filters on read. Writes return the single UnitDto.
     */
    @POST("units")
    suspend fun createUnit(@Body body: UnitRequest): ApiResponse<UnitDto>

    /**
     * This is a PUT of a UnitRequest to units/{id}.
     */
    @PUT("units/{id}")
    suspend fun updateUnit(@Path("id") id: Int, @Body body: UnitRequest): ApiResponse<UnitDto>

    /**
     * Unit data comes back on deletion.
     */
    @DELETE("units/{id}")
    suspend fun deleteUnit(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Categories -----
    @GET("categories")
    suspend fun categories(@Query("type") type: String? = null): ApiResponse<List<CategoryDto>>

    /**
     * Creation sends a CategoryRequest, while updateCategory sends only a NameRequest, so the two
     * bodies are different types.
     */
    @POST("categories")
    suspend fun createCategory(@Body body: CategoryRequest): ApiResponse<CategoryDto>

    /**
     * Only a NameRequest travels here, so fields of CategoryRequest other than what NameRequest
     * holds are not part of an update.
     */
    @PUT("categories/{id}")
    suspend fun updateCategory(@Path("id") id: Int, @Body body: NameRequest): ApiResponse<CategoryDto>

    /**
     * This returns Unit data.
     */
    @DELETE("categories/{id}")
    suspend fun deleteCategory(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Brands -----
    @GET("brands")
    suspend fun brands(): ApiResponse<List<BrandDto>>

    /**
     * Brands use NameRequest for both create and update.
     */
    @POST("brands")
    suspend fun createBrand(@Body body: NameRequest): ApiResponse<BrandDto>

    /**
     * This is a PUT to brands/{id} with the same NameRequest as createBrand.
     */
    @PUT("brands/{id}")
    suspend fun updateBrand(@Path("id") id: Int, @Body body: NameRequest): ApiResponse<BrandDto>

    /**
     * This returns Unit data.
     */
    @DELETE("brands/{id}")
    suspend fun deleteBrand(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Product variants -----
    @GET("products/{id}/variants")
    suspend fun productVariants(@Path("id") id: Int): ApiResponse<List<ProductVariantDto>>

    /**
     * The id is the product's id. The reply is the single new variant, not the refreshed list from
     * productVariants.
     */
    @POST("products/{id}/variants")
    suspend fun addVariant(
        @Path("id") id: Int,
        @Body body: VariantRequest,
    ): ApiResponse<ProductVariantDto>

    /**
     * Both ids fill the path. For example, id 5 and variant 9 give products/5/variants/9.
     */
    @PUT("products/{id}/variants/{variant}")
    suspend fun updateVariant(
        @Path("id") id: Int,
        @Path("variant") variant: Int,
        @Body body: VariantRequest,
    ): ApiResponse<ProductVariantDto>

    /**
     * This uses the same two-id path as updateVariant, with no body.
     */
    @DELETE("products/{id}/variants/{variant}")
    suspend fun deleteVariant(
        @Path("id") id: Int,
        @Path("variant") variant: Int,
    ): ApiResponse<Unit>

    // ----- Serials -----
    @GET("products/{id}/serials")
    suspend fun productSerials(@Path("id") id: Int): ApiResponse<List<SerialDto>>

    /**
     * The reply data is an untyped Map<String, JsonElement>, so callers must look up keys and
     * convert each JsonElement themselves.
     */
    @POST("products/{id}/serials")
    suspend fun addSerials(
        @Path("id") id: Int,
        @Body body: AddSerialsRequest,
    ): ApiResponse<Map<String, JsonElement>>

    /**
     * The serial goes as the "serial" query value, which Retrofit URL-encodes.
     */
    @GET("warranty/lookup")
    suspend fun warrantyLookup(@Query("serial") serial: String): ApiResponse<WarrantyInfoDto>

    // ----- Batches -----
    @GET("batches")
    suspend fun batches(): ApiResponse<BatchIndexDto>

    /**
     * This returns the single created ProductBatchDto rather than the BatchIndexDto wrapper that
     * batches() returns.
     */
    @POST("batches")
    suspend fun createBatch(@Body body: BatchCreateRequest): ApiResponse<ProductBatchDto>

    /**
     * This returns Unit data.
     */
    @DELETE("batches/{id}")
    suspend fun deleteBatch(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Product suggestions -----
    /** Multipart: a product photo → matching products. */
    @Multipart
    @POST("products/suggest")
    suspend fun suggestProduct(
        @Part image: MultipartBody.Part,
    ): ApiResponse<List<ProductDto>>

    // ----- Warehouses -----
    @GET("warehouses")
    suspend fun warehouses(): ApiResponse<List<WarehouseDto>>

    /**
     * A null warehouseId drops the parameter, giving plain warehouses/stock. A value of 3 gives
     * warehouses/stock?warehouse_id=3.
     */
    @GET("warehouses/stock")
    suspend fun warehouseStock(
        @Query("warehouse_id") warehouseId: Int? = null,
    ): ApiResponse<List<WarehouseStockDto>>

    /**
     * Creation returns the stored WarehouseDto.
     */
    @POST("warehouses")
    suspend fun createWarehouse(@Body body: WarehouseRequest): ApiResponse<WarehouseDto>

    /**
     * The transfer reply is a StockTransferDto, not updated stock rows. Current quantities need
     * another warehouseStock call.
     */
    @POST("warehouses/transfer")
    suspend fun transferWarehouse(
        @Body body: WarehouseTransferRequest,
    ): ApiResponse<StockTransferDto>

    // ----- Transactions -----
    @GET("transactions")
    suspend fun transactions(
        @Query("type") type: String? = null,
        @Query("party_id") partyId: Int? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("per_page") perPage: Int = 30,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
    ): ApiResponse<Paginated<TransactionDto>>

    /**
     * This fetches one transaction by id, outside the paginated list.
     */
    @GET("transactions/{id}")
    suspend fun transaction(@Path("id") id: Int): ApiResponse<TransactionDto>

    /**
     * Create and update share TransactionRequest.
     */
    @POST("transactions")
    suspend fun createTransaction(@Body body: TransactionRequest): ApiResponse<TransactionDto>

    /**
     * This is a PUT of the full TransactionRequest to transactions/{id}.
     */
    @PUT("transactions/{id}")
    suspend fun updateTransaction(@Path("id") id: Int, @Body body: TransactionRequest): ApiResponse<TransactionDto>

    /**
     * This returns Unit data.
     */
    @DELETE("transactions/{id}")
    suspend fun deleteTransaction(@Path("id") id: Int): ApiResponse<Unit>

    /**
     * This is a POST with no body. clientUuid travels as a query value and is omitted when null.
     * For example, (7, "u1") gives transactions/7/convert?client_uuid=u1.
     */
    @POST("transactions/{id}/convert")
    suspend fun convertTransaction(
        @Path("id") id: Int,
        @Query("client_uuid") clientUuid: String? = null,
    ): ApiResponse<ConvertResultDto>

    /**
     * "payment" is a literal segment under transactions/. The reply is the same TransactionDto
     * type that transaction(id) returns.
     */
    @POST("transactions/payment")
    suspend fun collectPayment(@Body body: PaymentRequest): ApiResponse<TransactionDto>

    /**
     * The photo part names itself. The reply gives back only a PhotoUrlDto, not the updated
     * transaction.
     */
    @Multipart
    @POST("transactions/{id}/photo")
    suspend fun uploadTransactionPhoto(
        @Path("id") id: Int,
        @Part photo: MultipartBody.Part,
    ): ApiResponse<PhotoUrlDto>

    // ----- Forecast -----
    @GET("forecast")
    suspend fun forecast(): ApiResponse<ForecastDto>

    /**
     * This returns a bare list of rows, not the ForecastDto wrapper that forecast() returns.
     */
    @GET("forecast/reorder")
    suspend fun forecastReorder(): ApiResponse<List<ForecastRowDto>>

    /**
     * The reply is a TransactionDto, the same type used by the transactions group.
     */
    @POST("forecast/order")
    suspend fun forecastOrder(@Body body: ForecastOrderRequest): ApiResponse<TransactionDto>

    // ----- Online orders -----
    @GET("orders")
    suspend fun onlineOrders(
        @Query("status") status: String? = null,
    ): ApiResponse<OrderListDto>

    /**
     * This fetches a single order. onlineOrders returns the OrderListDto wrapper instead.
     */
    @GET("orders/{id}")
    suspend fun onlineOrder(
        @Path("id") id: Int,
    ): ApiResponse<OnlineOrderDto>

    /**
     * This is a POST with no body. The id in the path selects the order.
     */
    @POST("orders/{id}/confirm")
    suspend fun confirmOrder(
        @Path("id") id: Int,
    ): ApiResponse<OnlineOrderDto>

    /**
     * The status goes in a flat JSON object built from the Map. This one is a PUT, while
     * deliveryStatus and chequeStatus POST a typed request.
     */
    @PUT("orders/{id}/status")
    suspend fun updateOrderStatus(
        @Path("id") id: Int,
        @Body body: Map<String, String>,
    ): ApiResponse<OnlineOrderDto>

    // ----- Deliveries -----
    @GET("deliveries")
    suspend fun deliveries(): ApiResponse<DeliveryIndexDto>

    /** Manually advances a delivery's status. */
    @POST("deliveries/{id}/status")
    suspend fun deliveryStatus(
        @Path("id") id: Int,
        @Body body: DeliveryStatusRequest,
    ): ApiResponse<DeliveryDto>

    /**
     * This returns the single DeliveryDto, the same type deliveryStatus replies with.
     */
    @POST("deliveries")
    suspend fun createDelivery(
        @Body body: DeliveryCreateRequest,
    ): ApiResponse<DeliveryDto>

    // ----- Salary & attendance -----
    @GET("salaries")
    suspend fun salaries(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("status") status: String? = null,
    ): ApiResponse<SalaryListDto>

    /**
     * This returns the same StaffDto type as shopStaff() but from a different path,
     * salaries/staff.
     */
    @GET("salaries/staff")
    suspend fun salaryStaff(): ApiResponse<List<StaffDto>>

    /**
     * This returns the single SalaryDto, not the SalaryListDto from salaries().
     */
    @POST("salaries")
    suspend fun createSalary(@Body body: SalaryRequest): ApiResponse<SalaryDto>

    /**
     * This returns Unit data.
     */
    @DELETE("salaries/{id}")
    suspend fun deleteSalary(@Path("id") id: Int): ApiResponse<Unit>

    /**
     * A null from or to is dropped, so omitting both sends plain salary-advances.
     */
    @GET("salary-advances")
    suspend fun advances(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<AdvancesDto>

    /**
     * The reply is a single AdvanceRow rather than the AdvancesDto wrapper.
     */
    @POST("salary-advances")
    suspend fun createAdvance(@Body body: AdvanceRequest): ApiResponse<AdvanceRow>

    /** Marks attendance; the response data is a map of counts. */
    @POST("attendance")
    suspend fun markAttendance(
        @Body body: AttendanceMarkRequest,
    ): ApiResponse<Map<String, Int>>

    /**
     * The period is sent only when non-null.
     */
    @GET("attendance")
    suspend fun attendanceBoard(
        @Query("period") period: String? = null,
    ): ApiResponse<AttendanceBoardDto>

    /** Attendance for one day (omit `date` for the current day). */
    @GET("attendance/day")
    suspend fun attendanceDay(
        @Query("date") date: String? = null,
    ): ApiResponse<AttendanceDayDto>

    // ----- Shop staff -----
    @GET("staff")
    suspend fun shopStaff(): ApiResponse<List<StaffDto>>

    /**
     * This returns the added StaffDto.
     */
    @POST("staff")
    suspend fun addStaff(@Body body: AddStaffRequest): ApiResponse<StaffDto>

    /**
     * Removal uses the staff id in the path and returns Unit data.
     */
    @DELETE("staff/{id}")
    suspend fun removeStaff(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Cheques -----
    @GET("cheques")
    suspend fun cheques(): ApiResponse<ChequeIndexDto>

    /**
     * This returns the created ChequeDto.
     */
    @POST("cheques")
    suspend fun createCheque(@Body body: ChequeCreateRequest): ApiResponse<ChequeDto>

    /**
     * Status changes are a POST with a ChequeStatusRequest body. The reply is the updated
     * ChequeDto.
     */
    @POST("cheques/{id}/status")
    suspend fun chequeStatus(
        @Path("id") id: Int,
        @Body body: ChequeStatusRequest,
    ): ApiResponse<ChequeDto>

    // ----- Reports -----
    @GET("reports/dashboard")
    suspend fun dashboard(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<DashboardDto>

    /**
     * This is under reports/, while stockAlerts uses the separate stock/ prefix.
     */
    @GET("reports/stock")
    suspend fun stockReport(): ApiResponse<List<StockRow>>

    /**
     * The reply is a single StockAlertDto object, not a list.
     */
    @GET("stock/alerts")
    suspend fun stockAlerts(): ApiResponse<StockAlertDto>

    /**
     * This takes no parameters, so any filtering happens on the client.
     */
    @GET("reports/receivables")
    suspend fun receivables(): ApiResponse<ReceivablesDto>

    /**
     * This uses the same optional from/to pair as dashboard(). Either one can be left null on its
     * own.
     */
    @GET("reports/net-profit")
    suspend fun netProfit(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<NetProfitDto>

    // ----- Dashboard -----
    @GET("dashboard")
    suspend fun dashboardConfig(
        @Query("range") range: String? = null,
    ): ApiResponse<DashboardConfigDto>

    /** Widget catalogue for the dashboard. */
    @GET("dashboard/widgets")
    suspend fun availableWidgets(): ApiResponse<AvailableWidgetsDto>

    /**
     * The reply data is Unit, so showing the saved layout takes another dashboardConfig call.
     */
    @POST("dashboard/layout")
    suspend fun saveDashboardLayout(
        @Body body: SaveLayoutRequest,
    ): ApiResponse<Unit>

    /** Applies a dashboard preset. */
    @POST("dashboard/preset")
    suspend fun applyDashboardPreset(
        @Body body: Map<String, String>,
    ): ApiResponse<Unit>

    // ----- Financial reports -----
    @GET("accounting/income-statement")
    suspend fun incomeStatement(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<IncomeStatementDto>

    /**
     * This takes a single as_of date instead of the from/to range that the other statements use.
     */
    @GET("accounting/balance-sheet")
    suspend fun balanceSheet(
        @Query("as_of") asOf: String? = null,
    ): ApiResponse<BalanceSheetDto>

    /**
     * from and to are each dropped when null.
     */
    @GET("accounting/trial-balance")
    suspend fun trialBalance(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<TrialBalanceDto>

    /**
     * This lives under reports/, unlike the accounting/ statements next to it.
     */
    @GET("reports/cash-flow")
    suspend fun cashFlow(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<CashFlowDto>

    // ----- Day close -----
    @GET("day-close")
    suspend fun dayClose(
        @Query("date") date: String? = null,
    ): ApiResponse<DayCloseDto>

    /**
     * This POSTs to the same "day-close" path that dayClose reads with GET, and returns the same
     * DayCloseDto type.
     */
    @POST("day-close")
    suspend fun closeDay(
        @Body body: DayCloseRequest,
    ): ApiResponse<DayCloseDto>

    // ----- Cashiers -----
    @GET("cashier")
    suspend fun cashier(): ApiResponse<CashierDto>

    /** Sets the cashier; returns the current cashier. */
    @POST("cashier")
    suspend fun setCashier(
        @Body body: CashierSetRequest,
    ): ApiResponse<CashierDto>

    // ----- POS unlock -----
    @POST("pos/unlock")
    suspend fun unlockPos(
        @Body body: UnlockRequest,
    ): ApiResponse<UnlockDto>

    // ----- Notes -----
    @GET("notes")
    suspend fun notes(): ApiResponse<List<NoteDto>>

    /**
     * This returns the created NoteDto.
     */
    @POST("notes")
    suspend fun createNote(@Body body: NoteRequest): ApiResponse<NoteDto>

    /**
     * This is a PUT to notes/{id}, reusing NoteRequest from createNote.
     */
    @PUT("notes/{id}")
    suspend fun updateNote(@Path("id") id: Int, @Body body: NoteRequest): ApiResponse<NoteDto>

    /**
     * This returns Unit data.
     */
    @DELETE("notes/{id}")
    suspend fun deleteNote(@Path("id") id: Int): ApiResponse<Unit>

    // ----- Recurring (due charges) & Reminders -----
    @GET("recurring")
    suspend fun recurring(): ApiResponse<List<RecurringDto>>

    /**
     * This returns the single created RecurringDto.
     */
    @POST("recurring")
    suspend fun createRecurring(@Body body: RecurringRequest): ApiResponse<RecurringDto>

    /**
     * This is a POST with no body. The RecurringRunDto is the only result the caller gets.
     */
    @POST("recurring/run")
    suspend fun runRecurring(): ApiResponse<RecurringRunDto>

    /**
     * This returns a plain list with no filters.
     */
    @GET("reminders")
    suspend fun reminders(): ApiResponse<List<ReminderDto>>

    /**
     * Creation sends a ReminderRequest, while updateReminder sends a ReminderEditRequest, so the
     * two bodies are different types.
     */
    @POST("reminders")
    suspend fun createReminder(@Body body: ReminderRequest): ApiResponse<ReminderDto>

    /**
     * This is a PUT of a ReminderEditRequest to reminders/{id}.
     */
    @PUT("reminders/{id}")
    suspend fun updateReminder(
        @Path("id") id: Int,
        @Body body: ReminderEditRequest,
    ): ApiResponse<ReminderDto>

    /**
     * This returns Unit data.
     */
    @DELETE("reminders/{id}")
    suspend fun deleteReminder(@Path("id") id: Int): ApiResponse<Unit>

    /**
     * This is a POST with no body. The reminder id in the path is the only input.
     */
    @POST("reminders/{id}/send")
    suspend fun sendReminder(@Path("id") id: Int): ApiResponse<ReminderSendDto>

    // ----- Quotes -----
    @GET("quotes")
    suspend fun quotes(): ApiResponse<QuotesIndexDto>

    // Greetings.
    @GET("greetings")
    suspend fun greetings(): ApiResponse<GreetingsDto>

    /**
     * This POSTs to the same "greetings" path that greetings() reads.
     */
    @POST("greetings")
    suspend fun sendGreeting(
        @Body body: GreetingSendRequest,
    ): ApiResponse<GreetingSendResultDto>

    // Loyalty and dormant parties.
    @GET("loyalty")
    suspend fun loyalty(): ApiResponse<LoyaltyDto>

    /**
     * This returns the per-party LoyaltyPartyDto for one id.
     */
    @GET("loyalty/party/{id}")
    suspend fun loyaltyParty(@Path("id") id: Int): ApiResponse<LoyaltyPartyDto>

    /**
     * The party id goes in the path and the RedeemRequest in the body. The reply is a
     * RedeemResultDto, not a refreshed LoyaltyPartyDto.
     */
    @POST("loyalty/party/{id}/redeem")
    suspend fun redeemPoints(
        @Path("id") id: Int,
        @Body body: RedeemRequest,
    ): ApiResponse<RedeemResultDto>

    /**
     * Both values are optional. For example, days 30 with a null limit gives
     * dormant-parties?days=30.
     */
    @GET("dormant-parties")
    suspend fun dormantParties(
        @Query("days") days: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<DormantIndexDto>

    // Installments.
    @GET("installments")
    suspend fun installments(): ApiResponse<InstallmentIndexDto>

    /**
     * This returns the created InstallmentPlanDto.
     */
    @POST("installments")
    suspend fun createInstallment(@Body body: InstallmentCreateRequest): ApiResponse<InstallmentPlanDto>

    /**
     * The id fills installments/{id}/pay. The reply is an InstallmentDueDto rather than the whole
     * plan.
     */
    @POST("installments/{id}/pay")
    suspend fun payInstallment(
        @Path("id") id: Int,
        @Body body: InstallmentPayRequest,
    ): ApiResponse<InstallmentDueDto>

    // Referral.
    @GET("referral")
    suspend fun referral(): ApiResponse<ReferralDto>

    /**
     * This POSTs to the same "referral" path that referral() reads, and returns the same
     * ReferralDto type.
     */
    @POST("referral")
    suspend fun attachReferral(@Body body: ReferralAttachRequest): ApiResponse<ReferralDto>

    /**
     * lookback is dropped from the URL when null.
     */
    @GET("abc")
    suspend fun abc(@Query("lookback") lookback: Int? = null): ApiResponse<AbcDto>

    // ----- Import -----
    /** Uploads a PDF for import; the raw response body is returned. */
    @Multipart
    @POST("data-import/pdf")
    suspend fun importPdf(
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody,
    ): ResponseBody

    /** Uploads a single party statement PDF for import; the raw response
     *  body is returned. */
    @Multipart
    @POST("data-import/party-statement")
    suspend fun importPartyStatement(
        @Part file: MultipartBody.Part,
    ): ResponseBody

    /** Runs an import; the raw response body is returned. */
    @POST("data-import/run")
    suspend fun runImport(
        @Body body: ImportRunRequest,
    ): ResponseBody

    // ----- Statements & exports -----
    @Streaming
    @GET("parties/{id}/statement")
    suspend fun downloadStatement(
        @Path("id") id: Int,
        @Query("days") days: Int,
        @Query("format") format: String,
    ): ResponseBody

    /**
     * Because encoded is true, the report value is put into the path without escaping, so
     * "sales/daily" becomes export/sales/daily. When format is not passed, ?format=json is still
     * sent. This function decodes the JSON envelope, while exportReport streams the same path.
     */
    @GET("export/{report}")
    suspend fun exportData(
        @Path("report", encoded = true) report: String,
        @Query("format") format: String = "json",
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ApiResponse<ExportDataDto>

    /** Streams an exported report file instead of the JSON envelope. */
    @Streaming
    @GET("export/{report}")
    suspend fun exportReport(
        @Path("report", encoded = true) report: String,
        @Query("format") format: String,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ResponseBody

    /**
     * This returns a NotificationList rather than a bare list.
     */
    @GET("notifications")
    suspend fun notifications(): ApiResponse<NotificationList>

    /**
     * This is a POST with no body, with the notification id in the path.
     */
    @POST("notifications/{id}/read")
    suspend fun markNotificationRead(@Path("id") id: Int): ApiResponse<Unit>

    /**
     * This is a POST with no body or parameters.
     */
    @POST("notifications/read-all")
    suspend fun markAllNotificationsRead(): ApiResponse<Unit>

    // Offline payments.
    @GET("offline-payments")
    suspend fun queuedPayments(): ApiResponse<List<QueuedPaymentDto>>

    /**
     * The OfflineSyncRequest is one body. Its reply, an OfflineSyncResponse, is separate from the
     * list queuedPayments() returns.
     */
    @POST("offline-payments/sync")
    suspend fun syncOfflinePayments(
        @Body body: OfflineSyncRequest,
    ): ApiResponse<OfflineSyncResponse>

    // Server-persisted POS cart.
    @GET("pos/cart")
    suspend fun posCart(): ApiResponse<PosCartDto>

    /**
     * This is a PUT, so the whole PosCartPut is sent each time. The reply is the cart as stored.
     */
    @PUT("pos/cart")
    suspend fun savePosCart(
        @Body body: PosCartPut,
    ): ApiResponse<PosCartDto>

    /**
     * The reply is a PosCartDto rather than Unit, so the cart state after the delete comes back
     * without another posCart call.
     */
    @DELETE("pos/cart")
    suspend fun clearPosCart(): ApiResponse<PosCartDto>

    /**
     * This returns a plain list of printers.
     */
    @GET("printers")
    suspend fun printers(): ApiResponse<List<PrinterDto>>

    /**
     * This is a single POST with no id in the path, and it returns the stored PrinterDto.
     */
    @POST("printers")
    suspend fun savePrinter(
        @Body body: PrinterRequest,
    ): ApiResponse<PrinterDto>

    /**
     * This returns Unit data.
     */
    @DELETE("printers/{id}")
    suspend fun deletePrinter(@Path("id") id: Int): ApiResponse<Unit>

    /**
     * The photo part names itself. The reply is the updated PartyDto, unlike
     * uploadTransactionPhoto, which returns only a PhotoUrlDto.
     */
    @Multipart
    @POST("parties/{id}/photo")
    suspend fun uploadPartyPhoto(
        @Path("id") id: Int,
        @Part photo: MultipartBody.Part,
    ): ApiResponse<PartyDto>

    /**
     * Deleting the photo returns the updated PartyDto, not Unit.
     */
    @DELETE("parties/{id}/photo")
    suspend fun deletePartyPhoto(@Path("id") id: Int): ApiResponse<PartyDto>

    /** Resolve a scanned party QR payload. */
    @POST("parties/resolve-qr")
    suspend fun resolvePartyQr(@Body body: Map<String, String>): ApiResponse<PartyQrResultDto>

    /**
     * This is separate from register. The OtpSentDto reply is the only output.
     */
    @POST("register/otp")
    suspend fun registerOtp(
        @Body body: RegisterOtpRequest,
    ): ApiResponse<OtpSentDto>

    /**
     * This returns the ledger as one PartyLedgerDto.
     */
    @GET("parties/{id}/ledger")
    suspend fun partyLedger(@Path("id") id: Int): ApiResponse<PartyLedgerDto>

    /**
     * This uses the same parties/{id}/statement path as downloadStatement, but without a format.
     * It is decoded as the JSON envelope instead of streamed.
     */
    @GET("parties/{id}/statement")
    suspend fun partyStatement(
        @Path("id") id: Int,
        @Query("days") days: Int,
    ): ApiResponse<PartyStatementDto>

    /**
     * The password change is a POST to profile/password, not part of the PUT on profile.
     */
    @POST("profile/password")
    suspend fun changePassword(
        @Body body: PasswordChangeRequest,
    ): ApiResponse<Unit>

    /**
     * This returns a plain list with no parameters.
     */
    @GET("tutorials")
    suspend fun tutorials(): ApiResponse<List<TutorialDto>>

    // ----- Plans -----
    @GET("plan")
    suspend fun planStatus(): ApiResponse<PlanStatusDto>

    /**
     * cycle is sent only when non-null.
     */
    @GET("plans")
    suspend fun planCatalog(
        @Query("cycle") cycle: String? = null,
    ): ApiResponse<PlanCatalogDto>

    /**
     * The trial returns the same PlanCheckoutDto type as both checkout calls.
     */
    @POST("plans/trial")
    suspend fun startPlanTrial(
        @Body body: PlanTrialRequest,
    ): ApiResponse<PlanCheckoutDto>

    // Paid upgrade with a JSON body.
    @POST("plans/checkout")
    suspend fun checkoutPlan(
        @Body body: PlanCheckoutRequest,
    ): ApiResponse<PlanCheckoutDto>

    // QR login claim.
    @POST("qr-login/claim")
    suspend fun claimQrLogin(
        @Body body: QrClaimRequest,
    ): ApiResponse<QrClaimDto>

    // Multipart checkout carrying the receipt as a file part.
    // The text fields go in as Map<String, RequestBody>; @JvmSuppressWildcards
    // avoids Kotlin wildcard issues with Retrofit.
    @Multipart
    @POST("plans/checkout")
    suspend fun checkoutPlanWithReceipt(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part receipt: MultipartBody.Part,
    ): ApiResponse<PlanCheckoutDto>

    // ----- Device & account lifecycle -----
    /** Registers the device. */
    @POST("devices")
    suspend fun registerDevice(
        @Body body: DeviceRequest,
    ): ApiResponse<Unit>

    /** Unregisters the device. A DELETE with a JSON body has to go through
     *  @HTTP (the plain @DELETE does not allow a @Body). */
    @HTTP(method = "DELETE", path = "devices", hasBody = true)
    suspend fun unregisterDevice(
        @Body body: Map<String, String>,
    ): ApiResponse<Unit>

    /** Wipes the business data. */
    @POST("wipe")
    suspend fun wipeData(
        @Body body: WipeRequest,
    ): ApiResponse<Map<String, Int>>

    // ----- Sync -----
    @GET("data-version")
    suspend fun dataVersion(): ApiResponse<DataVersionDto>

    /** Full snapshot (`since` omitted) or the changes since a cursor. */
    @GET("sync/snapshot")
    suspend fun syncSnapshot(
        @Query("since") since: String? = null,
    ): ApiResponse<SyncSnapshotDto>
}
