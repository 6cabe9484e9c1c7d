/*
 * Builds Retrofit clients that map the portal's JSON to Kotlin classes with Gson. Each getClient
 * call makes a new Retrofit from BASE_URL as it reads at that moment, so setting the system
 * property changes only clients built afterwards.
 */
package com.valvirix.sactin.Api

import android.content.Context
import com.valvirix.sactin.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIClient {

    fun getClient(context: Context): Retrofit? {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        private val instance = APIClient()

        /** The portal's address: the system property sactin.base_url, else BuildConfig.BASE_URL. */
        val BASE_URL: String
            get() = System.getProperty("sactin.base_url") ?: BuildConfig.BASE_URL

        fun getInstance(): APIClient? {
            return instance
        }
    }
}
