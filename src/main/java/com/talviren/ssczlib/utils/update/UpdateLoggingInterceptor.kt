/*
 * An OkHttp interceptor that logs each request and its response between two ruled lines, and
 * answers from cache only when no network is connected. The request's method, URL and body are
 * logged, the call proceeds and its elapsed time is logged, then the response body is read whole,
 * logged as text and rebuilt from the same bytes. The String.times operator draws the
 * 120-character rule lines.
 */
package com.talviren.ssczlib.utils.update

import android.content.Context
import android.net.ConnectivityManager

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.logv

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class UpdateLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        logv(this, "\t┌" + "─" * 120, false)
        val request: Request
        if (isNetworkAvailable()) {
            request = chain.request()
        } else {
            logv(this, "\t│ Loaded From LocalCache - Network error", false)
            // With FORCE_CACHE, OkHttp answers only from its cache. If nothing is cached, it
            // returns a 504 response rather than going to the network.
            request = chain.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE).build()
        }

        logv(this, "\t│ Request{method= ${request.method()}, url=${request.url()}}", false)
        // A body-less request such as a GET logs "null" here.
        logv(this, "\t│ Body: ${request.body()?.bodyToString()}", false)

        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()
        // nanoTime differences divided by 1e6 give milliseconds as a Double, so 2,500,000 ns logs
        // 2.5ms.
        logv(this, "\t│ Received response for in ${(t2 - t1) / 1e6}ms", false)

        val mediaType = response.body()!!.contentType()
        // bytes() reads and closes the body, so the response is rebuilt below from the same bytes
        // and media type, which keeps a binary download intact. Returning the original would hand
        // callers a consumed body. A null body throws here.
        val content = response.body()!!.bytes()
        if (content.isNotEmpty()) {
            // The charset comes from the content type and falls back to UTF-8. Newlines are
            // removed so the body logs as one line.
            logv(this, "\t│ ${String(content, mediaType?.charset() ?: Charsets.UTF_8).replace("\n", "")}", false)
        }

        logv(this, "\t└" + "─" * 120, false)

        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build()
    }

    /**
     * Serializes the body into an in-memory buffer and always reads it back as UTF-8.
     */
    private fun RequestBody.bodyToString(): String {
        val buffer = Buffer()
        this.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private fun isNetworkAvailable(): Boolean {
        val mConnectivityManager = CommonLib.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mNetworkInfo = mConnectivityManager.getActiveNetworkInfo()
        return mNetworkInfo != null && mNetworkInfo.isConnected()
    }

    /**
     * "─" * 3 gives "───". A count of zero or less gives an empty string, because the range is
     * empty.
     */
    operator fun String.times(count: Int): String {
        return (1..count).fold(StringBuilder()) { item, _ -> item.append(this) }.toString()
    }

}
