@file:JvmName("CoroutineUtilsKt")
@file:JvmMultifileClass

package app.util

import app.cloud.RequestSigningInterceptor
import app.cloud.ServicesEndpoint
import okhttp3.OkHttpClient

/** The HTTP client for the vendor API (the server the setting names): every request is signed with the app secret. */
fun createClient(appSecret: String): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(ServicesEndpoint.CURRENT)
        .addInterceptor(RequestSigningInterceptor(appSecret))
        .build()
