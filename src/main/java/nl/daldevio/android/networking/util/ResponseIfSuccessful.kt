/*
 * Passes a 2xx Retrofit response through; any other status throws HttpException.
 */
package nl.daldevio.android.networking.util

import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.throwIfUnsuccessful() = if (isSuccessful) this else throw HttpException(this)
