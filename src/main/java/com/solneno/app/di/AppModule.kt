package com.solneno.app.di

import android.content.Context
import androidx.room.Room
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.SolneNoDatabase
import com.solneno.app.data.remote.SolneNoApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The application-wide CoroutineScope. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope

/** The StateFlow of the device's local date. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LocalDay

/** Network, JSON and database singletons. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    // স্টাব সার্ভার চালাতে -Dsolneno.api.url দিয়ে ঠিকানা বদলানো যায়
    private val BASE_URL = System.getProperty("solneno.api.url") ?: "https://ledger.example/api/v1/"

    /** Every request carries the session's token as a bearer header when there is one. */
    @Provides @Singleton
    fun okHttp(@ApplicationContext context: Context, session: SessionStore): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = session.tokenFast()
                val req = chain.request().newBuilder().header("Accept", "application/json")
                if (token != null) req.header("Authorization", "Bearer $token")
                chain.proceed(req.build())
            }
            .build()

    @Provides @Singleton
    fun json(): Json = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }

    @Provides @Singleton
    fun retrofit(okHttp: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttp)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides @Singleton
    fun api(retrofit: Retrofit): SolneNoApi = retrofit.create(SolneNoApi::class.java)

    @Provides @Singleton
    fun database(@ApplicationContext context: Context): SolneNoDatabase =
        Room.databaseBuilder(context, SolneNoDatabase::class.java, "solneno.db")
            .fallbackToDestructiveMigration(true)
            .build()

    @Provides
    fun dao(db: SolneNoDatabase): SolneNoDao = db.dao()
}
