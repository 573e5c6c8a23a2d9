/*
 * Lists server lines for switching the network environment and measures each line's ping.
 * getLinkList fetches a domain list and decodes its default and regular link lists. It puts them
 * into mDataList, which the adapter shares by reference, then calls pingLinks. pingLinks pings
 * each link on an I/O thread and refreshes the list and radar view on the main thread as each
 * result arrives. The title-bar button repeats the whole cycle, and initUI must run before
 * getLinkList because the subscriber uses mAdapter.
 */
package com.talviren.ttzclib.module.chessgames

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.utils.CompanyUtils
import com.talviren.commonlib.utils.SystemBarModeUtils
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.http.DomainLinks
import com.talviren.ttzclib.entity.http.Link
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.chessgames.adapter.ChangeNetEnvAdapter
import com.talviren.ttzclib.weight.radarview.RadarScanView
import com.talviren.ttzclib.weight.radarview.RandomTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_net_env.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ChangeNetEnvActivity : BaseActivity() {


    /**
     * Refresh: clears the radar's dots and restarts its sweep before querying again, so dots from
     * the previous run do not mix with the new ones.
     */
    override fun titleRightBtnClick(view: View) {

        findViewById<RandomTextView>(R.id.randomTextView).removeAllViews()
        findViewById<RadarScanView>(R.id.radarView).start()
        getLinkList()
    }

    /**
     * Set in initUI, which onCreate calls before getLinkList, so the success callback can notify
     * it.
     */
    private lateinit var mAdapter: ChangeNetEnvAdapter

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.talviren.ttzclib.R.layout.activity_change_net_env)

        SystemBarModeUtils.immersive(this)
        SystemBarModeUtils.setPaddingTop(this, llRoot)

        initUI()
        getLinkList()
    }

    private fun initUI() {

        rvLines.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list instance, so rows change only through clear/addAll on
        // mDataList followed by notifyDataSetChanged.
        mAdapter = ChangeNetEnvAdapter(this, mDataList)
        rvLines.adapter = mAdapter

        RvItemClickSupport.addTo(rvLines).setOnItemClickListener(ChangeNetEnvItemClickListener(this))

    }


    internal val mDataList = ArrayList<Link>()


    private fun getLinkList() {

        tvMessage.setText("正在查询线路...")

        // The URL is the toggle root plus the domain key. Decoding and JSON parsing run inside
        // flatMap, so they happen on the I/O thread.
        HttpHelper.create(CommonApi::class.java)
                .loadDomainList(CommonLib.MODEL.toggleRootUrl + CommonLib.MODEL.domainKey)
                .flatMap { toggleResource ->


                    if (toggleResource.code == 1111) {

                        val gson = Gson()
                        // toggle2Json converts the payload into DomainLinks, whose line and def
                        // fields each hold a JSON array of Link parsed below.
                        val domainLinks = CompanyUtils.toggle2Json(toggleResource.data, DomainLinks::class.java)
                        val lines = gson.fromJson<List<Link>>(domainLinks.getLine(), object : TypeToken<List<Link>>() {

                        }.type)

                        val defLinks = gson.fromJson<List<Link>>(domainLinks.getDef(), object : TypeToken<List<Link>>() {

                        }.type)

                        // default lines are always listed and never pinged
                        defLinks.forEach { it.needPing = false }

                        // Default links come first, then the regular lines, and the list shows
                        // them in this order.
                        Observable.just(defLinks + lines)


                    } else {
                        // Any code other than 1111 yields an empty list, so the subscriber clears
                        // the rows and pingLinks runs over nothing.
                        Observable.just(ArrayList<Link>())
                    }

                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ lines ->
                    mDataList.clear()
                    mDataList.addAll(lines)
                    mAdapter.notifyDataSetChanged()
                    pingLinks()
                }, { throwable ->
                    loge(throwable.message)
                    tvMessage.setText("查询线路失败")
                })

    }

    @SuppressLint("SetTextI18n")
    private fun pingLinks() {

        tvMessage.setText("正在检查线路")


        // A copy, since a refresh refills mDataList on the main thread while this runs.
        Observable.fromIterable(mDataList.toList())
                .doOnNext { bean ->

                    loge(Thread.currentThread().name + "    -----------")

                    // Default links have needPing false, so they keep their ping value and are
                    // never marked as errors.
                    if (bean.needPing) {
                        bean.ping = onPing(bean.url)

                        // A negative result from onPing marks the row as failed, and the
                        // main-thread callback then skips its radar dot.
                        if (bean.ping < 0) {
                            bean.isOnError = true
                        }
                    }


                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ bean ->
                    mAdapter.notifyDataSetChanged()
                    // Each link that did not fail, including unpinged defaults, adds one dot; a
                    // failed ping adds none.
                    if (!bean.isOnError) {
                        findViewById<RandomTextView>(R.id.randomTextView).addSinglePoint()
                    }

                }, { throwable ->
                    mAdapter.notifyDataSetChanged()
                }) {
                    // Runs on completion, after every link has been emitted, stopping the sweep
                    // and showing the final hint.
                    findViewById<RadarScanView>(R.id.radarView).stop()
                    tvMessage.setText("检查完毕\n您可以选择毫秒数最低的线路进行切换，切换将重启应用")
                }
    }


    /**
     * Returns the average ping time in ms, -3 if no average was reported, -2 on I/O failure.
     */
    private fun onPing(domain: String): Int {

        loge("ping $domain")

        try {
            // Runs the system ping binary with a single echo request. The reader below waits for
            // its output.
            val p = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "100", domain))

            BufferedReader(InputStreamReader(p.inputStream)).use { reader ->

                val avgStr = reader.lineSequence().filter { it.contains("avg") }.firstOrNull()
                        ?: return -3

                // Take a summary line like "rtt min/avg/max/mdev = 10.123/12.456/14.000/0.800 ms".
                // Searching from index 20 skips the label's slashes and finds the slash after the
                // min value. The next "." ends the avg's integer part, so this returns 12. The
                // fraction is dropped, not rounded.
                val startIndex = avgStr.indexOf("/", 20)

                val endIndex = avgStr.indexOf(".", startIndex)

                return avgStr.substring(startIndex + 1, endIndex).toInt()

            }

        } catch (e: IOException) {
            e.printStackTrace()

            // Only IOException maps to -2.
            return -2
        }

    }


    companion object {

        /**
         * No extras are passed, so the activity always starts by querying the lines.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangeNetEnvActivity::class.java))
        }
    }

}
