/*
 * Shows a looping banner of three local images with a caption for each page, and below it tabs
 * whose titles and ids come from a JSON list fetched over HTTP. onViewCreated sets up the refresh
 * icon and the banner, then calls getHttpData. On success, the body is parsed with Gson and passed
 * to setupViewPager. setupViewPager rebuilds titles and titlesAndId through getTabTitles, creates
 * one XingQuFragConetnt per title, binds them to the ViewPager and TabLayout, and starts the
 * banner turning. On failure, the refresh icon appears, and tapping it hides the icon and repeats
 * the request.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.adapter.BaseFragmentAdapter
import com.talviren.ttzc.entity.toggle.XingQuTabBean
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper

import okhttp3.ResponseBody

class XingQuFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated; setupViewPager dereferences it with !!, so it must be set before
     * any response arrives.
     */
    var convenientBanner: ConvenientBanner<Int>? = null // 顶部广告栏

    /**
     * The order matters: indexes 0 to 2 in onPageSelected pick the caption for these three images
     * in this order.
     */
    private val bannerList = listOf(R.mipmap.sheying, R.mipmap.shougong, R.mipmap.chahua) // 本地广告栏图片
    /**
     * Holds the id for each tab title; with duplicate titles the last id wins, while titles keeps
     * both entries.
     */
    val titlesAndId: MutableMap<String, Int> = mutableMapOf()
    /**
     * Ordered tab titles; this order sets both the tab order and the order of the page fragments.
     */
    private val titles: MutableList<String> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_xingqu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The refresh icon starts hidden and is shown only by onError.
        requireView().findViewById<ImageView>(R.id.ivShuaXin).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivShuaXin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getHttpData()
                requireView().findViewById<ImageView>(R.id.ivShuaXin).visibility = View.GONE
            }
        })

        convenientBanner = view.findViewById(R.id.convenientBanner)
        convenientBanner!!.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

            }

            // Any index outside 0 to 2 leaves the caption empty.
            override fun onPageSelected(index: Int) {
                var s = ""
                when (index) {
                    0 -> {
                        s = "摄影教学"
                    }
                    1 -> {
                        s = "情趣手工"
                    }
                    2 -> {
                        s = "插花艺术"
                    }
                }
                requireView().findViewById<TextView>(R.id.tvInfo).text = s
            }
        })
        // The indicator drawables are the unselected dot first and the focused dot second.
        convenientBanner!!.setPages(XingQuHolderCreator(), bannerList).setPageIndicator(intArrayOf(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused))

        getHttpData()
    }

    private fun getHttpData() {
        val url = "http://app.example/api/content/groups?id=2"
        // Network work runs on an I/O thread and callbacks on the main thread, so views can be
        // touched. The subscription is disposed on DESTROY_VIEW, so late responses never reach a
        // destroyed view; a new view loads again in onViewCreated.
        MyHttpHelper.mApi.getHttpData(url).compose(RxSchedulers.io_main()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(object : MyBaseObserver<ResponseBody>() {
            override fun onHandlerSuccess(value: ResponseBody?) {
                // string() reads and consumes the whole body, so it can be read only once.
                val res = value!!.string()
                val gson = Gson()
                // The TypeToken subclass keeps the generic List element type for Gson; fromJson
                // returns null for an empty body.
                val xingQuTabBeans: List<XingQuTabBean>? = gson.fromJson(res, XingQuTabListType().getType())
                setupViewPager(xingQuTabBeans)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                requireView().findViewById<ImageView>(R.id.ivShuaXin).visibility = View.VISIBLE
            }

        })
    }

    private fun setupViewPager(xingQuTabBean: List<XingQuTabBean>?) {
        // A null list leaves the content hidden and the banner not turning.
        if (xingQuTabBean == null) return

        // Must run before the loop below, which reads titles and titlesAndId.
        getTabTitles(xingQuTabBean)

        requireView().findViewById<CoordinatorLayout>(R.id.main_content).visibility = View.VISIBLE
        val fragments = mutableListOf<Fragment>()
        titles.forEach {
            val id = titlesAndId.get(it)
            // getTabTitles fills both collections from the same beans, so each title has an id for
            // the !! lookup.
            fragments.add(XingQuFragConetnt.newInstance(id!!))
        }
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)
        // childFragmentManager makes the page fragments children of this fragment.
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<TabLayout>(R.id.tabs).setTabTextColors(resources.getColor(R.color.gray), resources.getColor(R.color.white))
        requireView().findViewById<TabLayout>(R.id.tabs).setBackgroundColor(resources.getColor(R.color.tab_bg_color))
        // Runs after the adapter is set, so the tabs take their labels from the adapter's titles.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))

        convenientBanner!!.startTurning()
    }

    private fun getTabTitles(xingQuTabBean: List<XingQuTabBean>) {
        // Clearing makes a repeated load after refresh replace the tabs instead of appending to
        // them.
        titles.clear()
        titlesAndId.clear()
        xingQuTabBean.forEach {
            titles.add(it.title)
            titlesAndId.put(it.title, it.id)
        }
    }

}
