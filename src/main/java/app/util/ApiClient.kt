@file:JvmName("CoroutineUtilsKt")
@file:JvmMultifileClass

package app.util

import app.cloud.RequestSigningInterceptor
import okhttp3.OkHttpClient

/** The HTTP client for the vendor API: every request is signed with the app secret. */
fun createClient(appSecret: String): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(RequestSigningInterceptor(appSecret))
        .build()
