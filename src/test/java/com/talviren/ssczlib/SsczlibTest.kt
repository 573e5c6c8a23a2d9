/*
 * Robolectric tests for the betting-record adapter and the update logging interceptor. The adapter
 * test creates and binds each row by hand, as a RecyclerView would, then reads its TextViews. The
 * interceptor test makes real OkHttp calls, checks the logs and the bodies, then takes the network
 * away.
 */
package com.talviren.ssczlib

import android.content.Context
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import com.talviren.ssczlib.entity.BettingRecordResp.BetLogBean.HeaderBean
import com.talviren.ssczlib.module.usercenter.adapter.BettingRecordAdapter
import com.talviren.ssczlib.utils.update.UpdateLoggingInterceptor
import com.talviren.standin.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SsczlibTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bettingRecordRowsShowEachFieldAndTheTimeOfDay() {
        val records = listOf(HeaderBean("20261218001", "大小", "10", "1.98", "已中奖", "19.8", "2026-12-18 10:05:00"),
                HeaderBean("20261218002", "单双", "5", "1.95", "未中奖", "0", "10:06:00"))
        val adapter = BettingRecordAdapter(app, records)
        val parent = FrameLayout(app)
        // Ids in the same order as HeaderBean's fields, so each row reads back as its field list.
        val ids = listOf(R.id.tvNum, R.id.tvName, R.id.tvPrice, R.id.tvOdds, R.id.tvIsGold, R.id.tvGoldMoney, R.id.tvTime)
        val rows = records.indices.map { position ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            ids.map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
        // The first record's rt has a day before the time and shows only the time; the second,
        // time only, shows unchanged.
        assertEquals(listOf("20261218001", "大小", "10", "1.98", "已中奖", "19.8", "10:05:00"), rows[0])
        assertEquals(listOf("20261218002", "单双", "5", "1.95", "未中奖", "0", "10:06:00"), rows[1])
    }

    @Test
    fun interceptorLogsTheExchangeKeepsTheBodyReadableAndAsksOnlyTheCacheWhenOffline() {
        StandInServer.port
        val client = OkHttpClient.Builder().addInterceptor(UpdateLoggingInterceptor()).build()
        val request = Request.Builder().url("http://app.example/api/content/groups?id=2").build()
        // The body is still readable after the interceptor logged it, so logging must not consume
        // it.
        client.newCall(request).execute().use { assertTrue(it.body()!!.string().contains("摄影")) }
        val logs = ShadowLog.getLogsForTag("UpdateLoggingInterceptor").map { it.msg }
        assertTrue(logs.contains("\t│ Request{method= GET, url=http://app.example/api/content/groups?id=2}"))
        assertTrue(logs.any { it.contains("\"title\":\"手工\"") })
        val png = Request.Builder().url("http://img.example/img/news.png").build()
        // A binary body must reach the caller byte for byte; the file path is relative to the
        // working directory.
        client.newCall(png).execute().use { assertArrayEquals(File("stubs/server/img/news.png").readBytes(), it.body()!!.bytes()) }

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the interceptor is expected to make the call cache-only.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        client.newCall(request).execute().use {
            // OkHttp answers 504 with no network response when a cache-only request finds nothing
            // cached, and this client has no cache.
            assertEquals(504, it.code())
            assertNull(it.networkResponse())
        }
    }
}
