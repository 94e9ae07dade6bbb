package com.talbedor.mdm.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TalbeDorApiClient {
    private const val DEFAULT_BASE_URL = "https://mdm-server.example/api/v1/"
    private var retrofit: Retrofit? = null
    private var lastUrl: String = ""

    /**
     * Retrofit is rebuilt only when the stored URL changes, but each call creates a new API proxy.
     */
    fun getClient(context: Context): TalbeDorApi {
        val prefs = context.getSharedPreferences("talbedor_prefs", Context.MODE_PRIVATE)
        val storedUrl = prefs.getString("server_url", DEFAULT_BASE_URL) ?: DEFAULT_BASE_URL
        
        // Ensure trailing slash for Retrofit
        val baseUrl = if (storedUrl.endsWith("/")) storedUrl else "$storedUrl/"

        // A changed server_url in prefs takes effect on the next call, and the previous client is
        // replaced.
        if (retrofit == null || lastUrl != baseUrl) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            // Bodies carry the token and device identifiers, so only headers are logged, with the
            // token header redacted.
            logging.redactHeader("Authorization")

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            
            // This is set only after a successful build, so an invalid URL that throws is retried
            // on the next call.
            lastUrl = baseUrl
        }

        return retrofit!!.create(TalbeDorApi::class.java)
    }
}
