/*
 * Robolectric tests of the main screen's four bottom tabs: switching, recreation, late answers,
 * the college and interest lists, the home web page, and news paging and refresh. Each test starts
 * a fresh MainActivity. The helpers select a tab, read a tab strip's titles and find the list of
 * the visible pager page.
 */
package com.talviren.ttzc

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.commonlib.base.BaseFragment
import com.talviren.standin.StandInServer
import com.talviren.ttzc.activity.MainActivity
import com.talviren.ttzc.activity.PlayVideoActivity
import com.talviren.ttzc.activity.ZiXunDetailsActivity
import com.talviren.ttzc.fragment.XingQuFragConetnt
import com.talviren.ttzc.fragment.XingQuFragment
import com.talviren.ttzc.fragment.ZiXunFragConetnt
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        StandInServer.port
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    private fun showTab(position: Int): Fragment {
        activity.findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).selectTab(position)
        // Idling the main looper lets the fragment transaction and queued posts run before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab's screen is expected under its position as text.
        return activity.supportFragmentManager.findFragmentByTag(position.toString())!!
    }

    private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    private fun Fragment.tabTitles(): List<String> {
        val tabs = find<TabLayout>(R.id.tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** The shown page of a tab screen's ViewPager, and its list once it has rows. */
    private fun Fragment.shownList(): RecyclerView {
        // The pager page with the user-visible hint is the one on screen; the others have it off.
        val page = childFragmentManager.fragments.first { it.userVisibleHint }
        val list = page.find<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        return list
    }

    /**
     * Only BaseFragment instances count, so other fragments in the manager do not skew the counts.
     */
    private fun tabScreens() = activity.supportFragmentManager.fragments.filter { it is BaseFragment }

    @Test
    fun eachTabShowsItsScreenAndHidesTheOneBefore() {
        for (tab in listOf(1, 2, 3, 0, 3, 1)) {
            showTab(tab)
            // Six selections over four tabs, revisits included: each time exactly one screen, the
            // selected one, is shown.
            assertEquals(listOf(tab.toString()), tabScreens().filter { !it.isHidden }.map { it.tag })
        }
        // Revisiting tabs 3 and 1 reuses their screens, so only four exist.
        assertEquals(4, tabScreens().size)
    }

    @Test
    fun aRecreatedScreenShowsOneTabAndKeepsTheNewsCategories() {
        val news = showTab(3)
        waitFor { news.tabTitles() == listOf("养老政策", "健康养生") }
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation tab 0 is shown, and only two screens exist: tab 0's and the restored
        // news screen.
        assertEquals(listOf("0"), tabScreens().filter { !it.isHidden }.map { it.tag })
        assertEquals(2, tabScreens().size)
        val pages = activity.supportFragmentManager.findFragmentByTag("3")!!.childFragmentManager.fragments
        // The restored news pages keep their category ids.
        assertEquals(listOf("1", "2"), pages.map { (it as ZiXunFragConetnt).mId })
    }

    @Test
    fun aResponseAfterTheScreenLostItsViewLeavesItAlone() {
        val errors = mutableListOf<Throwable>()
        // Errors that reach RxJava's global handler instead of a subscriber are collected, and the
        // list must stay empty.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // Trampoline schedulers make each request during the add itself, leaving its answer queued
        // for the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            for (screen in listOf(XingQuFragment(), ZiXunFragConetnt.newInstance("1"), XingQuFragConetnt.newInstance(21))) {
                activity.supportFragmentManager.beginTransaction().add(R.id.frameLayout, screen).commitNow()
                // Detaching destroys the view but keeps the fragment, the case in which answers
                // bound to DESTROY still arrive.
                activity.supportFragmentManager.beginTransaction().detach(screen).commitNow()
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            // Reset in finally so the swapped schedulers and handler do not leak into other tests.
            RxJavaPlugins.reset()
        }
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun collegeShowsItsGroupsWithTheirVideos() {
        val college = showTab(0)
        waitFor { college.tabTitles() == listOf("书法课", "太极拳") }
        val row = college.shownList().getChildAt(0)
        assertEquals("书法入门", row.findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun interestsRetryAfterAFailedLoadThenTurnTheBannerAndPlayAVideo() {
        val port = System.getProperty("http.proxyPort")
        // ServerSocket(0) takes a free port and closes it at once, so nothing listens there and
        // requests through the proxy fail.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        val interests = showTab(1)
        val refresh = interests.find<ImageView>(R.id.ivShuaXin)
        waitFor { refresh.visibility == View.VISIBLE }
        System.setProperty("http.proxyPort", port)
        // With the port put back, tapping refresh retries, the tabs arrive and the icon hides
        // again.
        refresh.performClick()
        waitFor { interests.tabTitles() == listOf("摄影", "手工") }
        assertEquals(View.GONE, refresh.visibility)

        val caption = interests.find<TextView>(R.id.tvInfo)
        assertEquals("摄影教学", caption.text)
        // Within three seconds of looper time the banner turns to the next page's caption.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("情趣手工", caption.text)

        // Tapping play on the first video starts PlayVideoActivity with that video's address and
        // name as extras.
        interests.shownList().getChildAt(0).findViewById<View>(R.id.ivPlay).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayVideoActivity::class.java.name, started.component!!.className)
        assertEquals("http://video.example/v21a.mp4", started.getStringExtra("videoUrl"))
        assertEquals("构图基础", started.getStringExtra("videoName"))
    }

    @Test
    fun homeWebPageFollowsLinksAndGoesBack() {
        val home = showTab(2)
        val web = home.find<WebView>(R.id.webView)
        val back = home.find<ImageView>(R.id.ivBack)
        assertEquals("http://web.example/yanglao/_webrowser_class111.wml", shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, back.visibility)
        // A followed link loads into the same WebView.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://web.example/yanglao/a.wml")
        assertEquals("http://web.example/yanglao/a.wml", shadowOf(web).lastLoadedUrl)
        // The back icon shows once a finished page can go back, and tapping it calls goBack once.
        shadowOf(web).setCanGoBack(true)
        shadowOf(web).webViewClient.onPageFinished(web, "http://web.example/yanglao/a.wml")
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    @Test
    fun newsPagesLoadOnScrollUntilAShortPageAndRefreshReloadsPageOne() {
        val news = showTab(3)
        waitFor { news.tabTitles() == listOf("养老政策", "健康养生") }
        val list = news.shownList()
        val page = news.childFragmentManager.fragments.first { it.userVisibleHint } as ZiXunFragConetnt
        assertEquals(10, page.data.size)

        val holder = list.findViewHolderForAdapterPosition(0) as BaseViewHolder
        val image = holder.getView<ImageView>(R.id.ivImg)
        // A red ColorDrawable marks the image; binding item 3 onto the same holder must replace
        // it, so a reused row does not keep the earlier row's picture.
        image.setImageDrawable(ColorDrawable(Color.RED))
        page.adapter.onBindViewHolder(holder, 3)
        assertFalse(image.drawable is ColorDrawable)

        list.scrollToPosition(9)
        // Scrolling to the tenth row asks for page two, which holds one item: 10 + 1 = 11.
        waitFor { page.data.size == 11 }
        list.scrollToPosition(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A short page ends loading: reaching row 11 and waiting 100 ms asks for nothing more, so
        // the counter stays at 2.
        assertEquals(2, page.page)

        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        val swipe = page.find<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.isRefreshing = true
        // SwipeRefreshLayout keeps its listener private, so reflection fetches it to run a refresh
        // as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing }
        // The refresh puts page one in place of all rows: 11 becomes 10.
        assertEquals(10, page.data.size)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ZiXunDetailsActivity::class.java.name, started.component!!.className)
        // Row 0 is item 101, and its id travels as the itemid extra.
        assertEquals("101", started.getStringExtra("itemid"))

        // The refresh let load-more ask again; a failed ask stops and keeps the page to ask again.
        val port = System.getProperty("http.proxyPort")
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        list.scrollToPosition(9)
        waitFor { ShadowLog.getLogsForTag("MyBaseObserver").isNotEmpty() }
        System.setProperty("http.proxyPort", port)
        // The refresh had set the counter back to 1; the failure leaves it there and clears the
        // loading flag.
        assertEquals(1, page.page)
        assertFalse(page.adapter.isLoading)
    }
}
